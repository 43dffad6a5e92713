/*
 * Wraps a list of StepRankItemVo rows with accessors and two constructors. The list is stored by
 * reference and is null until set.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

public class StepRankVo {

    private List<StepRankItemVo> list;

    public List<StepRankItemVo> getList() {
        return list;
    }

    public void setList(List<StepRankItemVo> list) {
        this.list = list;
    }

    public StepRankVo() {
    }

    public StepRankVo(List<StepRankItemVo> list) {
        this.list = list;
    }

}
