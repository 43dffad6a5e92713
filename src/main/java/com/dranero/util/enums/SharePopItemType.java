/*
 * The kinds of item the share dialog can show.
 */
package com.dranero.util.enums;

/** The targets of the share dialog's items. */
public enum SharePopItemType {
    WECHAT,
    WEXIN_CIRCLE,
    QQ,
    QQ_ZONE,
    COLLECT,
    DISLIKE
}
