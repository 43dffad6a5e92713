/*
 * Layout choices for where the share dialog places its extra row.
 */
package com.dranero.util.enums;

/** Where the share dialog shows its extra row. */
public enum ShareLayoutType {
    SHARE_LAYOUT_NORMAL,
    SHARE_LAYOUT_TOP,
    SHARE_LAYOUT_BOTTOM,
    SHARE_LAYOUT_TOP_WITH_REPORT
}
