/*
 * Holds mutable static server addresses and links. Java runs static initializers in source order:
 * the defaults are set first, and the static block may then replace them. Only after that are the
 * page links built from TASK_URL_BASE, so the links follow whichever base was chosen. Later
 * changes to the base fields do not rebuild the links.
 */
package com.dranero.util;

import android.text.TextUtils;

import com.dranero.base.BaseDataManager;

/**
 * Server addresses, web page links and app-wide flags. The two server addresses are settings: the
 * server screen saves them under "BaseUrlKey" and "tasekUrlBaseKey", and they are read back here
 * when the app first uses them.
 */
public class BaseConstants {
    /** The API server; request paths are resolved against it. */
    public static String BaseUrl = "https://api.example.com/";
    /** The server of the app's web pages (agreements, rules, sharing). */
    public static String TASK_URL_BASE = "https://h5.example.com/";

    static {
        // Before the application has started (no context yet), the defaults above stay.
        if (BaseDataManager.getInstance().getApplicationContext() != null) {
            // The server address setting (res/values/server.xml), unless the server screen saved one.
            BaseUrl = BaseDataManager.getInstance().getApplicationContext().getString(R.string.server_base_url);
            ShareUtils shareUtils = new ShareUtils();
            // Saved values override the resource value, and an empty saved string keeps it. The
            // class initializes once, so settings saved later take effect only in a new process.
            String savedBaseUrl = shareUtils.getStringValue("BaseUrlKey");
            if (!TextUtils.isEmpty(savedBaseUrl)) {
                BaseUrl = savedBaseUrl;
            }
            // The web page base has no resource value, so without a saved one it stays at the
            // default.
            String savedTaskBase = shareUtils.getStringValue("tasekUrlBaseKey");
            if (!TextUtils.isEmpty(savedTaskBase)) {
                TASK_URL_BASE = savedTaskBase;
            }
        }
    }

    /**
     * Computed once, during class initialization, from the base chosen above.
     */
    public static String USER_AGREEMENT_CHECK = TASK_URL_BASE + "agreement/user_check.html";
    public static String CLOUD_AGREEMENT = TASK_URL_BASE + "agreement/cloud.html";
    public static String USER_PRIVACY_CHECK = TASK_URL_BASE + "agreement/privacy_check.html";
    public static String USER_PRIVACY = TASK_URL_BASE + "agreement/privacy.html";
    public static String ABOUT_US = TASK_URL_BASE + "about.html";
    public static String ACTION_KANKAN = TASK_URL_BASE + "action/kankan.html";
    public static String PLAY_RULER = TASK_URL_BASE + "invite/play_rule.html";
    public static String INVITE_RULER = TASK_URL_BASE + "invite/invite_rule.html";
    /** The wallet share page; query parameters are appended directly. */
    public static String SHARE = TASK_URL_BASE + "share/income.html?";

    /** Start of an invitation code copied to the clipboard. */
    public static final String prefix = "WzmhInvite-";

    /** When true, the daily limit of rewarded videos is reached. */
    public static boolean isTopLimit = false;
    /** How many coral tasks may be opened a day (server setting). */
    public static int allCountOfCoralOpen = 0;
    /** Size of the 16:9 cards on the home page, computed from the screen width. */
    public static float width16To9;
    /**
     * 0 until assigned.
     */
    public static float height16To9;
}
