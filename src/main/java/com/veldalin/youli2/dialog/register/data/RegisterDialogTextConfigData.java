/*
 * Serializable configuration for two register dialogs, a first and a second, each described by a
 * RegisterDialogTextConfigVo, plus two boolean flags. Because the whole object graph is
 * Serializable, any field type added here must be Serializable too, or serialization fails at
 * runtime. The no-arg constructor leaves both dialog configs null and both flags false. toString
 * embeds each nested config's own toString.
 */
package com.veldalin.youli2.dialog.register.data;

import java.io.Serializable;

public class RegisterDialogTextConfigData implements Serializable {

    /**
     * Either dialog config may be null; callers must check before reading its fields.
     */
    private RegisterDialogTextConfigVo registerFirstDialog;
    private RegisterDialogTextConfigVo registerSecondDialog;
    /**
     * Primitive boolean, so an object made with the no-arg constructor reports false until the
     * setter is called.
     */
    private boolean motivationalVideoShow;
    private boolean failReward;

    public RegisterDialogTextConfigData() {
    }

    public RegisterDialogTextConfigVo getRegisterFirstDialog() {
        return registerFirstDialog;
    }

    public RegisterDialogTextConfigVo getRegisterSecondDialog() {
        return registerSecondDialog;
    }

    public boolean isFailReward() {
        return failReward;
    }

    public boolean isMotivationalVideoShow() {
        return motivationalVideoShow;
    }

    public void setFailReward(boolean failReward) {
        this.failReward = failReward;
    }

    public void setMotivationalVideoShow(boolean motivationalVideoShow) {
        this.motivationalVideoShow = motivationalVideoShow;
    }

    public void setRegisterFirstDialog(RegisterDialogTextConfigVo registerFirstDialog) {
        this.registerFirstDialog = registerFirstDialog;
    }

    public void setRegisterSecondDialog(RegisterDialogTextConfigVo registerSecondDialog) {
        this.registerSecondDialog = registerSecondDialog;
    }

    @Override
    public String toString() {
        return "RegisterDialogTextConfigData{" +
                "registerFirstDialog=" + registerFirstDialog +
                ", registerSecondDialog=" + registerSecondDialog +
                ", motivationalVideoShow=" + motivationalVideoShow +
                ", failReward=" + failReward +
                '}';
    }

    public RegisterDialogTextConfigData(RegisterDialogTextConfigVo registerFirstDialog, RegisterDialogTextConfigVo registerSecondDialog, boolean motivationalVideoShow, boolean failReward) {
        this.registerFirstDialog = registerFirstDialog;
        this.registerSecondDialog = registerSecondDialog;
        this.motivationalVideoShow = motivationalVideoShow;
        this.failReward = failReward;
    }
}
