/*
 * Builds one parameter map per event and stamps it with the event name and the current time. It
 * then posts the map from the shared two-thread pool, without waiting for the reply or reading it.
 * Page open and start calls record a timestamp in a static map. The matching close and end calls
 * remove that timestamp to report the elapsed time, so open/close and start/end must be paired for
 * each page name.
 */
package com.dranero.buryingpoint;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranero.util.net.RequestUrl;
import com.dranero.util.net.RetrofitRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's own event reporting: clicks, views shown, pages opened and closed, exit and logout.
 * Each event is posted to the app's server (RequestUrl.oldBuryingPoint) from a background thread,
 * and its answer is ignored.
 */
public class BuryingPointConstantUtils {
    /** When each page was opened or started, by page name, to report how long it stayed. */
    private static final Map<String, Long> PAGE_START_TIMES = new ConcurrentHashMap<>();

    /**
     * Copies every click field into the map, with blank strings for fields never set. The page is
     * the simple class name, or an empty string when no page class was given.
     */
    public static void buttonClick(Context context, BusyPointForClickVo vo) {
        Map<String, Object> params = event("button_click");
        params.put("referer", vo.referer);
        params.put("source", vo.source);
        params.put("buttonType", vo.buttonType);
        params.put("itemId", vo.itemId);
        params.put("itemName", vo.itemName);
        params.put("des", vo.des);
        params.put("rawX", vo.rawX);
        params.put("rawY", vo.rawY);
        params.put("pressure", vo.pressure);
        params.put("size", vo.size);
        params.put("page", vo.pageClazz == null ? "" : vo.pageClazz.getSimpleName());
        send(params);
    }

    public static void viewShow(Context context, BusyPointForViewShow vo) {
        Map<String, Object> params = event("view_show");
        params.put("viewName", vo.viewName);
        params.put("pageName", vo.pageName);
        params.put("itemId", vo.itemId);
        params.put("itemName", vo.itemName);
        params.put("referer", vo.referer);
        params.put("source", vo.source);
        // The parent page's simple class name, empty when there is none; pageName above is the
        // caller's own string.
        params.put("page", vo.parentPageClazz == null ? "" : vo.parentPageClazz.getSimpleName());
        send(params);
    }

    /** A page (the fragment, or the activity when there is none) came to the front. */
    public static void pageOpen(FragmentActivity activity, Fragment fragment, String referer, String pageName) {
        // The open_ prefix keeps this timer apart from onPageStart's start_ timer for the same
        // page name. A second open before a close overwrites the earlier time.
        PAGE_START_TIMES.put("open_" + pageName, System.currentTimeMillis());
        Map<String, Object> params = event("page_open");
        params.put("referer", referer);
        params.put("pageName", pageName);
        send(params);
    }

    /** The page left the front; reports how long it was there. */
    public static void pageClose(FragmentActivity activity, Fragment fragment, String referer, String pageName) {
        Map<String, Object> params = event("page_close");
        params.put("referer", referer);
        params.put("pageName", pageName);
        // The start time is removed here, so a repeated close, or a close without an open, reports
        // 0.
        params.put("duration", duration("open_" + pageName));
        send(params);
    }

    public static void onPageStart(String pageName) {
        PAGE_START_TIMES.put("start_" + pageName, System.currentTimeMillis());
        Map<String, Object> params = event("page_start");
        params.put("pageName", pageName);
        send(params);
    }

    public static void onPageEnd(String pageName) {
        Map<String, Object> params = event("page_end");
        params.put("pageName", pageName);
        params.put("duration", duration("start_" + pageName));
        send(params);
    }

    public static void onPageResume(Activity activity) {
        Map<String, Object> params = event("page_resume");
        // Uses the activity's simple class name, so activities with the same simple name in
        // different packages report the same page.
        params.put("pageName", activity.getClass().getSimpleName());
        send(params);
    }

    public static void onPagePause(Activity activity) {
        Map<String, Object> params = event("page_pause");
        params.put("pageName", activity.getClass().getSimpleName());
        send(params);
    }

    /** The user closes the app from the home screen. */
    public static void close_app(Context context) {
        send(event("close_app"));
    }

    public static void userLogoutEvent() {
        send(event("user_logout"));
    }

    private static Map<String, Object> event(String eventName) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", eventName);
        // The event time is taken here on the caller's thread, before queuing, so delays in the
        // pool do not shift it.
        params.put("time", System.currentTimeMillis());
        return params;
    }

    /** Milliseconds since the page's start was recorded (0 when it was not). */
    private static long duration(String key) {
        // Example: a start recorded at 10,000 ms and an end at 25,000 ms gives 15,000. Because
        // remove is used, each start counts only once.
        Long start = PAGE_START_TIMES.remove(key);
        return start == null ? 0 : System.currentTimeMillis() - start;
    }

    private static void send(final Map<String, Object> params) {
        // Runs the post on a pool thread so the caller never blocks on the network; nothing is
        // returned to the caller.
        AppExecutors.getInstance().executeShortWork(
                () -> RetrofitRequest.INSTANCE.sendPostRequest(RequestUrl.oldBuryingPoint, params, null));
    }
}
