/*
 * Keeps the step feature's persisted state (default and test bonus steps, adjustment ratio, step
 * cap, yesterday's steps, widget click and guide flags, exchange count) through StepPrefsHelper,
 * and combines it with the count from StepUtils into displayed totals. Setters write one key each,
 * while some methods read before writing so that they only change state, and only ask StepService
 * to refresh the UI, when the value actually differs. Every read passes a default, so absent keys
 * yield zero, false, a 1.0 ratio or a 20000 cap.
 */
package com.veldalin.youli2.step;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dranero.util.LogUtils;
import com.dranero.util.StringUtils;

public class StepUtil {

    /**
     * Preference keys for the two bonus step amounts that both total methods add on top of the
     * counted steps.
     */
    private static String defaultKey = "step_default";
    private static String testKey = "step_test";

    /**
     * 清空所有步数
     *
     * @param context 上下文
     */
    public static void resetSteps(Context context) {
        // Writes Integer zeros, so later (int) reads of these keys unbox cleanly.
        StepPrefsHelper.put(context, defaultKey, 0);
        StepPrefsHelper.put(context, testKey, 0);
    }

    /**
     * 清空默认步数
     *
     * @param context 上下文
     */
    public static void clearDefaultStep(Context context) {
        // Only a non-zero value is cleared, which avoids starting the service when there is
        // nothing to change.
        if ((Integer) StepPrefsHelper.get(context, defaultKey, 0) != 0) {
            StepPrefsHelper.put(context, defaultKey, 0);
            notifyUI2(context);
        }
    }

    /**
     * 重置今日兑换记录
     *
     * @param context 上下文
     */
    public static void clearTodayExchanged(Context context) {
        setTodayExchanged(context, 0);
    }

    /**
     * 获取额外增加的步数（默认步数、测试步数及按比例调整多出的步数）
     *
     * @param context 上下文
     * @return 步数
     */
    public static int getAdjustedTotalStep(Context context) {
        int nDefault = (int) StepPrefsHelper.get(context, defaultKey, 0);
        int stepTest = (int) StepPrefsHelper.get(context, testKey, 0);
        int totalStep = (int) StepUtils.getStepCount(context);
        float proportion = getProportion(context);
        // Ratios below 1 are raised to 1, so the adjustment can only add steps, never remove them.
        if (proportion < 1)
            proportion = 1;
        int totalAfterAdjust = (int) (totalStep * proportion);
        // Example: default 1000, test 0, counted 5000 and ratio 1.2 give 6000 after adjusting,
        // extra 1000 and a result of 2000, which equals getTotalStep minus the counted steps.
        int extra = totalAfterAdjust - totalStep;

        return nDefault + stepTest + extra;
    }

    /**
     * 获取步数上限
     *
     * @param context 上下文
     * @return 上限
     */
    public static int getMaxStep(Context context) {
        return (int) StepPrefsHelper.get(context, "step_max", 20000);
    }

    /**
     * 获取步数调整比例
     *
     * @param context 上下文
     * @return 比例
     */
    public static float getProportion(Context context) {
        return (float) StepPrefsHelper.get(context, "step_proportion", 1f);
    }

    /**
     * 获取总步数
     *
     * @param context 上下文
     * @return 步数
     */
    public static int getTotalStep(Context context) {
        int nDefault = (int) StepPrefsHelper.get(context, defaultKey, 0);
        int stepTest = (int) StepPrefsHelper.get(context, testKey, 0);
        int totalStep = (int) StepUtils.getStepCount(context);
        float proportion = getProportion(context);
        if (proportion < 1)
            proportion = 1;

        // With default 1000, test 0, counted 5000 and ratio 1.2 this returns 7000; the (int) cast
        // truncates, so 5001 steps at ratio 1.5 scale to 7501, not 7501.5.
        return nDefault + stepTest + (int) (totalStep * proportion);
    }

    /**
     * 获取昨日步数（含补充步数）
     *
     * @param context 上下文
     * @return 步数
     */
    public static int getYesterdaySteps(Context context) {
        int lastSteps = (int) StepPrefsHelper.get(context, "yesterday_step", 0);
        int extra = (int) StepPrefsHelper.get(context, "step_yesterday_extra", 0);
        // Adds the separately stored supplement to the recorded count; both default to 0 when
        // absent.
        return lastSteps + extra;
    }

    /**
     * 如果从未添加过默认步数 , 则加1000
     *
     * @param context 上下文
     */
    public static void initDefaultStep(Context context) {
        // Zero also counts as never added, so after clearDefaultStep or resetSteps the next call
        // grants the 1000 again.
        if ((int) StepPrefsHelper.get(context, defaultKey, 0) == 0) {
            StepPrefsHelper.put(context, defaultKey, 1000);
            notifyUI2(context);
        }
    }

    /**
     * 消耗桌面点击
     *
     * @param context 上下文
     * @return 是否被点击过
     */
    public static boolean consumeWidgetClicked(Context context) {
        boolean widgetClicked = (boolean) StepPrefsHelper.get(context, "step_widget_clicked", false);
        // Read-and-clear: a true value is reported once and then reset, so a second call returns
        // false until setWidgetClicked stores true again.
        if (widgetClicked) {
            StepPrefsHelper.put(context, "step_widget_clicked", false);
        }
        return widgetClicked;
    }

    /**
     * 是否需要显示引导（只显示一次）
     *
     * @param context 上下文
     * @return 是否显示
     */
    public static boolean needShowGuide(Context context) {
        boolean shown = (boolean) StepPrefsHelper.get(context, "step_guide_shown", false);
        // Marks the guide as shown on the first call, so only that call returns true.
        if (!shown) {
            StepPrefsHelper.put(context, "step_guide_shown", true);
        }
        return !shown;
    }

    /**
     * 通知并更新UI
     *
     * @param context 上下文
     */
    public static void notifyUI2(Context context) {
        if (context == null) {
            return;
        }

        LogUtils.d("StepUtil", "notifyUI() 准备启动service");
        Intent service = new Intent(context, StepService.class);
        service.putExtra("step_notify_ui", true);
        try {
            // From Android O, a background app must use startForegroundService, and the started
            // service then has to call startForeground promptly; failures to start are printed and
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进度内容
     *
     * @param context 上下文
     * @param content 内容
     */
    public static void setDrinkProgressContent(Context context, String content) {
        // Writes only when the content differs from the stored text, which defaults to "0/8" when
        // absent.
        if (!((String) StepPrefsHelper.get(context, "drink_progress_content", "0/8")).equals(content)) {
            StepPrefsHelper.put(context, "drink_progress_content", content);
        }
    }

    /**
     * 设置步数上限
     *
     * @param context 上下文
     * @param max     上限
     */
    public static void setMaxStep(Context context, int max) {
        StepPrefsHelper.put(context, "step_max", max);
    }

    /**
     * 坚持天数++
     *
     * @param context 上下文
     */
    public static void incrementDays(Context context) {
        // An absent counter is treated as 1, so the first call stores 2.
        int days = (int) StepPrefsHelper.get(context, "step_days", 1);
        StepPrefsHelper.put(context, "step_days", days + 1);
    }

    /**
     * 设置1金币的步数
     *
     * @param context 上下文
     * @param step    步数
     */
    public static void setStepOfOneGold(Context context, int step) {
        StepPrefsHelper.put(context, "step_of_one_gold", step);
    }

    /**
     * 设置步数调整比例
     *
     * @param context 上下文
     * @param ratio   比例
     */
    public static void setProportion(Context context, float ratio) {
        StepPrefsHelper.put(context, "step_proportion", ratio);
    }

    /**
     * 设置桌面点击（每天只记录一次）
     *
     * @param context 上下文
     * @param clicked 是否点击
     */
    public static void setWidgetClicked(Context context, boolean clicked) {
        String clickedTime = (String) StepPrefsHelper.get(context, "step_widget_clicked_time", "");
        String toDayStr = StringUtils.getDateString4(System.currentTimeMillis());
        // Compares the stored day string with today's; once a day has been recorded, further calls
        // that day change nothing, including a call with clicked set to false.
        if (!TextUtils.isEmpty(clickedTime) && clickedTime.equals(toDayStr)) {
            return;
        }
        StepPrefsHelper.put(context, "step_widget_clicked_time", toDayStr);
        StepPrefsHelper.put(context, "step_widget_clicked", clicked);
    }

    /**
     * 设置今日兑换数
     *
     * @param context 上下文
     * @param today   数量
     */
    public static void setTodayExchanged(Context context, int today) {
        StepPrefsHelper.put(context, "step_today_exchanged", today);
    }

    /**
     * 设置昨日步数（补充的）
     *
     * @param context 上下文
     * @param extra   昨日步数（补充的）
     */
    public static void setYesterdayExtra(Context context, int extra) {
        StepPrefsHelper.put(context, "step_yesterday_extra", extra);
    }

    /**
     * 设置昨日步数
     *
     * @param context 上下文
     * @param steps   昨日步数
     */
    public static void setYesterdaySteps(Context context, int steps) {
        StepPrefsHelper.put(context, "yesterday_step", steps);
    }

}
