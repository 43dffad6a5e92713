/*
 * Wraps a single String goTab with accessors, two constructors and a toString, and is Serializable
 * with a JVM-derived serialVersionUID.
 */
package com.veldalin.youli2.Vo;

import java.io.Serializable;

public class RegisterJumpConfigVo implements Serializable {

    public RegisterJumpConfigVo(){}

    private String goTab;

    public String getGoTab() {
        return goTab;
    }

    public void setGoTab(String goTab) {
        this.goTab = goTab;
    }

    @Override
    public String toString() {
        // Prints goTab='null' when the field was never set.
        return "RegisterJumpConfigVo{" +
                "goTab='" + goTab + '\'' +
                '}';
    }

    public RegisterJumpConfigVo(String goTab) {
        this.goTab = goTab;
    }
}
