/*
 * Holds two ad settings: an integer new-user value and the splash background time, which is kept
 * as a String that callers must parse themselves.
 */
package com.veldalin.youli2.Vo;

public class AdConfigBean {
    private int newUser;
    private String splashBgTime;

    public int getNewUser() {
        return newUser;
    }

    public String getSplashBgTime() {
        return splashBgTime;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public void setSplashBgTime(String splashBgTime) {
        this.splashBgTime = splashBgTime;
    }
}
