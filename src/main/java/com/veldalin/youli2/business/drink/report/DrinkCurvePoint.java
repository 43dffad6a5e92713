/*
 * Holds one point of the drink curve: a date string and the drink count for it, serializable so it
 * can be stored or passed inside DrinkRecordData.
 */
package com.veldalin.youli2.business.drink.report;

import java.io.Serializable;

public class DrinkCurvePoint implements Serializable {
    private String date;
    private int drinkNum;

    public String getDate() {
        return date;
    }

    public int getDrinkNum() {
        return drinkNum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrinkNum(int drinkNum) {
        this.drinkNum = drinkNum;
    }

    @Override
    public String toString() {
        // Prints both fields under the WaterCurveVo label, e.g. date='x', drinkNum=3.
        return "WaterCurveVo{" +
                "date='" + date + '\'' +
                ", drinkNum=" + drinkNum +
                '}';
    }
}
