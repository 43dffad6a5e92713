/*
 * Wraps a list of HomeJumpVo entries; the list starts null.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

public class HomeJumpDataVo {
    private List<HomeJumpVo> configList;

    public List<HomeJumpVo> getConfigList() {
        return configList;
    }
}
