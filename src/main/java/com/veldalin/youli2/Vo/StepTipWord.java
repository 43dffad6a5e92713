/*
 * Holds one tip word, readable only.
 */
package com.veldalin.youli2.Vo;

public class StepTipWord {
    private String word;

    public String getWord() {
        return word;
    }
}
