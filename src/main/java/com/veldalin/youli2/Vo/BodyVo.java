/*
 * Serializable holder of one activity string, with a getter only.
 */
package com.veldalin.youli2.Vo;

import java.io.Serializable;

public class BodyVo implements Serializable {
    private String activity;

    public String getActivity() {
        return activity;
    }
}
