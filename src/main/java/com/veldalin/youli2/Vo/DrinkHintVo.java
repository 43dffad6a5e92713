/*
 * One notice: an id, its text, and a showTime kept as a plain string.
 */
package com.veldalin.youli2.Vo;

public class DrinkHintVo {
    private int id;
    private String content;
    private String showTime;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getShowTime() {
        return showTime;
    }
}
