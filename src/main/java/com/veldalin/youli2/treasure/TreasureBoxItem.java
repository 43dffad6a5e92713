/*
 * Data holder with id, time and status and no setters, so its fields are filled only by
 * deserialization or reflection.
 */
package com.veldalin.youli2.treasure;

import java.io.Serializable;

public class TreasureBoxItem implements Serializable {
    private int id;
    private int time;
    private int status;

    public int getId() {
        return id;
    }

    public int getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
