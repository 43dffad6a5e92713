/*
 * Holds the icon URLs for a bottom navigation bar: one refresh icon, plus a normal and a selected
 * icon for each of five slots named first, second, middle, third and fourth. It has getters and
 * setters only, and nothing checks that the strings are set.
 */
package com.veldalin.youli2.Vo;

public class BottomNavigatorBean {
    /**
     * The only icon without a normal and selected pair.
     */
    private String refreshIcon;
    /**
     * Norm and Sel hold the normal and selected icon of one slot; the same pattern repeats for
     * each slot below.
     */
    private String firstIconNorm;
    private String firstIconSel;
    private String secondIconNorm;
    private String secondIconSel;
    /**
     * middle is declared between second and third, so it is the third of the five slot pairs in
     * field order.
     */
    private String middleIconNorm;
    private String middleIconSel;
    private String thirdIconNorm;
    private String thirdIconSel;
    private String fourthIconNorm;
    private String fourthIconSel;

    public String getFirstIconNorm() {
        return firstIconNorm;
    }

    public String getFirstIconSel() {
        return firstIconSel;
    }

    public String getFourthIconNorm() {
        return fourthIconNorm;
    }

    public String getFourthIconSel() {
        return fourthIconSel;
    }

    public String getMiddleIconNorm() {
        return middleIconNorm;
    }

    public String getMiddleIconSel() {
        return middleIconSel;
    }

    public String getRefreshIcon() {
        return refreshIcon;
    }

    public String getSecondIconNorm() {
        return secondIconNorm;
    }

    public String getSecondIconSel() {
        return secondIconSel;
    }

    public String getThirdIconNorm() {
        return thirdIconNorm;
    }

    public String getThirdIconSel() {
        return thirdIconSel;
    }

    /**
     * Each setter stores the value as given, null included.
     */
    public void setFirstIconNorm(String firstIconNorm) {
        this.firstIconNorm = firstIconNorm;
    }

    public void setFirstIconSel(String firstIconSel) {
        this.firstIconSel = firstIconSel;
    }

    public void setFourthIconNorm(String fourthIconNorm) {
        this.fourthIconNorm = fourthIconNorm;
    }

    public void setFourthIconSel(String fourthIconSel) {
        this.fourthIconSel = fourthIconSel;
    }

    public void setMiddleIconNorm(String middleIconNorm) {
        this.middleIconNorm = middleIconNorm;
    }

    public void setMiddleIconSel(String middleIconSel) {
        this.middleIconSel = middleIconSel;
    }

    public void setRefreshIcon(String refreshIcon) {
        this.refreshIcon = refreshIcon;
    }

    public void setSecondIconNorm(String secondIconNorm) {
        this.secondIconNorm = secondIconNorm;
    }

    public void setSecondIconSel(String secondIconSel) {
        this.secondIconSel = secondIconSel;
    }

    public void setThirdIconNorm(String thirdIconNorm) {
        this.thirdIconNorm = thirdIconNorm;
    }

    public void setThirdIconSel(String thirdIconSel) {
        this.thirdIconSel = thirdIconSel;
    }
}
