/*
 * Serializable wrapper that pairs a register-dialog text configuration with a channel string, and
 * adds a toString for logging; both fields are null after the no-arg constructor.
 */
package com.veldalin.youli2.dialog.register.data;

import java.io.Serializable;

public class RegisterDialogData implements Serializable {

    /**
     * May be null; in that case toString prints "data=null", and otherwise it prints the nested
     * object's own toString.
     */
    private RegisterDialogTextConfigData data;
    private String channel;

    public RegisterDialogData() {
    }


    public String getChannel() {
        return channel;
    }

    public RegisterDialogTextConfigData getData() {
        return data;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(RegisterDialogTextConfigData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RegisterDialogData{" +
                "data=" + data +
                ", channel='" + channel + '\'' +
                '}';
    }

    public RegisterDialogData(RegisterDialogTextConfigData data, String channel) {
        this.data = data;
        this.channel = channel;
    }
}
