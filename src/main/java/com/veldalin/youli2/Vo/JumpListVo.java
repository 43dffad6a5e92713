/*
 * A titled list of JumpItemVo entries; the list starts null.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

public class JumpListVo {
    private String title;
    private List<JumpItemVo> taskList;

    public String getTitle() {
        return title;
    }

    public List<JumpItemVo> getTaskList() {
        return taskList;
    }
}
