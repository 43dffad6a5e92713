/*
 * Serializable record of one date's invite earnings, split into the disciple yield, the
 * disciple-of-disciple yield and a total, all held as strings.
 */
package com.veldalin.youli2.invite.model;

import java.io.Serializable;

public class InviteEarningRecord implements Serializable {
    private String date;
    private String discipleDiscipleYield;
    private String discipleYield;
    /**
     * The total is stored on its own; nothing here computes it from the other two yields or checks
     * it against them.
     */
    private String totalYield;

    public String getDate() {
        return date;
    }

    public String getDiscipleDiscipleYield() {
        return discipleDiscipleYield;
    }

    public String getDiscipleYield() {
        return discipleYield;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDiscipleDiscipleYield(String discipleDiscipleYield) {
        this.discipleDiscipleYield = discipleDiscipleYield;
    }

    public void setDiscipleYield(String discipleYield) {
        this.discipleYield = discipleYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }
}
