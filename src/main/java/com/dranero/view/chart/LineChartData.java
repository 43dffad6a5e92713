/*
 * Immutable value for one chart point, read by LineChartView in the same package.
 */
package com.dranero.view.chart;

/**
 * One point of a LineChartView: a date label and a count out of max.
 */
public class LineChartData {
    private final String date;
    private final int curCount;
    private final int max;

    public LineChartData(String date, int curCount, int max) {
        this.date = date;
        this.curCount = curCount;
        this.max = max;
    }

    public String getDate() {
        return date;
    }

    public int getCurCount() {
        return curCount;
    }

    /**
     * Package-private, so only chart code here scales by it; a max of zero or less puts the point
     * on the bottom line.
     */
    int getMax() {
        return max;
    }
}
