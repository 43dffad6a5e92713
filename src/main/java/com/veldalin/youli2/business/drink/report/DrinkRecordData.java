/*
 * Bundles the drink curve points and the list of drink records into one serializable object.
 */
package com.veldalin.youli2.business.drink.report;

import com.veldalin.youli2.Vo.DrinkItemVo;

import java.io.Serializable;
import java.util.List;

public class DrinkRecordData implements Serializable {
    /**
     * Fixed so that serialized copies still read back after edits that keep the fields compatible.
     */
    private static final long serialVersionUID = -6652724562577263296L;
    /**
     * 喝水曲线图
     */
    private List<DrinkCurvePoint> reportList;

    /**
     * 喝水记录
     */
    private List<DrinkItemVo> infoList;

    public List<DrinkItemVo> getInfoList() {
        return infoList;
    }

    public List<DrinkCurvePoint> getReportList() {
        return reportList;
    }

    public void setInfoList(List<DrinkItemVo> infoList) {
        this.infoList = infoList;
    }

    public void setReportList(List<DrinkCurvePoint> reportList) {
        this.reportList = reportList;
    }

    @Override
    public String toString() {
        // Prints both lists through their elements' toString, under the WaterRecordData label.
        return "WaterRecordData{" +
                "reportList=" + reportList +
                ", infoList=" + infoList +
                '}';
    }
}
