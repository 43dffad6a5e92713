/*
 * Serializable holder of one time string, readable only.
 */
package com.veldalin.youli2.Vo;

import java.io.Serializable;

public class SubmitForwardOkVo implements Serializable {
    private String time;

    public String getTime() {
        return time;
    }
}
