/*
 * A mutable holder for one click event, which BuryingPointConstantUtils.buttonClick reads field by
 * field. The factories chain from fewest to most arguments, and setters fill the rest. Every
 * string field starts blank, so an unset value is sent as an empty string, not null.
 */
package com.dranero.buryingpoint;

import android.view.MotionEvent;

/**
 * A click event: where it happened (referer page, source), what was clicked (button type, item) and
 * the touch that did it.
 */
public class BusyPointForClickVo {
    /**
     * Package-private so the reporter in this package can read the fields directly, without
     * getters.
     */
    String referer = "";
    String source = "";
    String rawX = "";
    String rawY = "";
    String pressure = "";
    String size = "";
    String buttonType = "";
    String itemId = "";
    String itemName = "";
    String des = "";
    /**
     * Null means the report carries an empty page name.
     */
    Class<?> pageClazz;

    /**
     * Every field at its default, to be filled by setters.
     */
    public static BusyPointForClickVo createBusyPointForClickVo() {
        return new BusyPointForClickVo();
    }

    /**
     * Fills the location and touch fields and leaves item id, item name, description and page
     * class at their defaults.
     */
    public static BusyPointForClickVo createBusyPointForClickVo(String referer, String source, String rawX, String rawY,
                                                                String pressure, String size, String buttonType) {
        BusyPointForClickVo vo = new BusyPointForClickVo();
        vo.referer = referer;
        vo.source = source;
        vo.rawX = rawX;
        vo.rawY = rawY;
        vo.pressure = pressure;
        vo.size = size;
        vo.buttonType = buttonType;
        return vo;
    }

    public static BusyPointForClickVo createBusyPointForClickVo(String referer, String source, String rawX, String rawY,
                                                                String pressure, String size, String buttonType,
                                                                Class<?> pageClazz) {
        BusyPointForClickVo vo = createBusyPointForClickVo(referer, source, rawX, rawY, pressure, size, buttonType);
        vo.pageClazz = pageClazz;
        return vo;
    }

    /**
     * For clicks without touch data; position, pressure and size are sent as blank strings.
     */
    public static BusyPointForClickVo createBusyPointForClickVo(String referer, String source, String buttonType,
                                                                Class<?> pageClazz) {
        return createBusyPointForClickVo(referer, source, "", "", "", "", buttonType, pageClazz);
    }

    /** Takes the touch position, pressure and size from the event (none when it is null). */
    public void setClickMotionEvent(MotionEvent event) {
        // A null event leaves earlier touch values in place rather than clearing them. The floats
        // become text, so a rawX of 540 is sent as "540.0".
        if (event != null) {
            rawX = String.valueOf(event.getRawX());
            rawY = String.valueOf(event.getRawY());
            pressure = String.valueOf(event.getPressure());
            size = String.valueOf(event.getSize());
        }
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRawX(String rawX) {
        this.rawX = rawX;
    }

    public void setRawY(String rawY) {
        this.rawY = rawY;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setPageClazz(Class<?> pageClazz) {
        this.pageClazz = pageClazz;
    }
}
