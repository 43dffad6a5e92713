/*
 * Combines a list of SignInBoxtemVo boxes and a list of SignInNewItemVo entries, read from the
 * boxList and signInList JSON keys, plus an int signInType.
 */
package com.veldalin.youli2.Vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignInNewObj {

    /**
     * Both lists stay null when their keys are absent, so callers must check for null before
     * iterating.
     */
    @SerializedName("boxList")
    private List<SignInBoxtemVo> boxList;
    @SerializedName("signInList")
    private List<SignInNewItemVo> signInList;

    public List<SignInBoxtemVo> getBoxList() {
        return boxList;
    }

    public List<SignInNewItemVo> getSignInList() {
        return signInList;
    }


    private int signInType;

    public int getSignInType() {
        return signInType;
    }

    public void setBoxList(List<SignInBoxtemVo> boxList) {
        this.boxList = boxList;
    }

    public void setSignInList(List<SignInNewItemVo> signInList) {
        this.signInList = signInList;
    }

    public void setSignInType(int signInType) {
        this.signInType = signInType;
    }

}
