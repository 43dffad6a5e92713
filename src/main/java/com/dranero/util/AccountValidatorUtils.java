/*
 * Checks only that a string has the shape of an ID card number: the digit counts and an optional
 * final X. There is no checksum or date check.
 */
package com.dranero.util;

import java.util.regex.Pattern;

public class AccountValidatorUtils {
    /** 15 digits, or 17 digits and a digit or X (second-generation ID card). */
    private static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";

    public static boolean isIDCard(String idCard) {
        return idCard != null && Pattern.matches(REGEX_ID_CARD, idCard);
    }
}
