/*
 * Groups a notice list with a showNum count; both are read-only.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

public class DrinkHintData {
    private List<DrinkHintVo> noticeList;
    private int showNum;

    public List<DrinkHintVo> getNoticeList() {
        return noticeList;
    }

    public int getShowNum() {
        return showNum;
    }
}
