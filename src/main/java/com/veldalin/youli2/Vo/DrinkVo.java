/*
 * Read-only aggregate of id, status, intervalTime and bulletScreenNum, plus a DrinkItemVo list,
 * image URLs, a DrinkHintData notice block and a DrinkStyleVo style block.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

public class DrinkVo {
    private int id;
    private int status;
    private int intervalTime;
    private int bulletScreenNum;
    /**
     * Lists and nested objects start null, so readers must check each one before use.
     */
    private List<DrinkItemVo> list;
    private List<String> imageList;
    private DrinkHintData waterNotice;
    private DrinkStyleVo style;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getBulletScreenNum() {
        return bulletScreenNum;
    }

    public List<DrinkItemVo> getList() {
        return list;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public DrinkHintData getWaterNotice() {
        return waterNotice;
    }

    public DrinkStyleVo getStyle() {
        return style;
    }
}
