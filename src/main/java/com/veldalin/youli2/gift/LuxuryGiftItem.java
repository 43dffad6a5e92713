/*
 * Serializable gift record: its id can only be read, while status can be changed through
 * setStatus.
 */
package com.veldalin.youli2.gift;

import java.io.Serializable;

public class LuxuryGiftItem implements Serializable {
    private int id;
    private int status;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
