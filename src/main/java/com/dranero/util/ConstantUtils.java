/*
 * Holds one static field that any code may read or overwrite at runtime.
 */
package com.dranero.util;

public class ConstantUtils {
    /** A token typed in on the server screen for testing; kept in memory only. */
    public static String TEST_TOKEN = "";
}
