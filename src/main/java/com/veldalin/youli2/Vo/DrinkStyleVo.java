/*
 * Lists cup configs along with selectNum; the list is null unless filled from outside.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

public class DrinkStyleVo {
    private int selectNum;
    private List<DrinkConfigVo> configList;

    public int getSelectNum() {
        return selectNum;
    }

    public List<DrinkConfigVo> getConfigList() {
        return configList;
    }
}
