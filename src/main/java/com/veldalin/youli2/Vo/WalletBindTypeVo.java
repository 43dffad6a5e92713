/*
 * An id paired with a type int; read-only.
 */
package com.veldalin.youli2.Vo;

public class WalletBindTypeVo {
    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
