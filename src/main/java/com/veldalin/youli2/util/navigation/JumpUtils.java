/*
 * Turns jump URLs into screen navigation. jump and jumpWithExtras are the entry points: they send
 * a few SDK links straight to their helpers and pass every other URL to resolveIntent.
 * resolveIntent maps custom-scheme deep links to MainActivity tabs or to activities, and hands
 * other URLs to buildWebIntent for a web view. Back in jumpWithExtras, URLs containing Login=1 go
 * through startWithLoginCheck, which opens LoginHomeActivity with the URL and bundle when
 * McnApplication's isNewUser() is false. A third_ad_id query parameter sends the jump to
 * AdClickHandler instead of the built intent. All methods are static and hold no state.
 */
package com.veldalin.youli2.util.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dranero.util.JuLiYmUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.activity.ActWebActivity;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.MyWalletActivity;
import com.veldalin.youli2.activity.WalletForwardActivity;
import com.veldalin.youli2.activity.WebviewActivity;
import com.veldalin.youli2.business.drink.DrinkActivity;
import com.veldalin.youli2.business.drink.activity.DrinkCurveActivity;
import com.veldalin.youli2.business.fission.FissionRealizationActivity;
import com.veldalin.youli2.business.fuli.MeterTaskListActivity;
import com.veldalin.youli2.business.highreward.HighRewardListActivity;
import com.veldalin.youli2.business.highreward.RealNameAuthActivity;
import com.veldalin.youli2.business.rank.GoldRankActivity;
import com.veldalin.youli2.business.tixianrank.TixianGoldRankActivity;
import com.veldalin.youli2.business.wallet.WithdrawDayToSignActivity;
import com.veldalin.youli2.invite.InviteActivity;
import com.veldalin.youli2.login.LoginHomeActivity;

/**
 * 页面跳转工具类
 */
public class JumpUtils {

    /**
     * Get query parameter from URL string
     * @param urlString The URL to parse
     * @param param The parameter name to extract
     * @return The parameter value, or empty string if an input is empty or the URL cannot be parsed
     */
    public static String getUrlParam(String urlString, String param) {
        // An empty or null param or URL returns an empty string at once, and a parse exception is
        // also caught and turned into an empty string.
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(urlString);
            // Uri.getQueryParameter returns null when the key is absent, so callers here test the
            // result with TextUtils.isEmpty rather than comparing it to an empty string.
            return uri.getQueryParameter(param);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Build intent for the given URL
     * Supports both deep links (zouluyouli://) and HTTP web URLs
     */
    public static Intent resolveIntent(Context context, String url, Bundle extras) {
        // A null bundle is replaced so that later branches and buildWebIntent can read extras
        // without null checks; url itself must be non-null, since contains is called on it.
        if (extras == null) {
            extras = new Bundle();
        }

        Intent intent = null;

        if (url.contains("zouluyouli://home")) {
            // Home tab
            intent = MainActivity.createTabJumpIntent(context, 1, "");
        } else if (url.contains("zouluyouli://little_video")) {
            intent = MainActivity.createTabJumpIntent(context, 2, "");
        } else if (url.contains("zouluyouli://main_action")) {
            intent = MainActivity.createTabJumpIntent(context, 3, "");
        } else if (url.contains("zouluyouli://cmgame?Login=1")) {
            intent = MainActivity.createTabJumpIntent(context, 4, "");
        } else if (url.contains("zouluyouli://cmgame_baoqu?Login=1")) {
            intent = MainActivity.createTabJumpIntent(context, 4, "");
            // This opens the same tab as the plain cmgame link; a boolean extra keyed by the link
            // string itself lets the tab screen tell the two apart.
            intent.putExtra("zouluyouli://cmgame_baoqu?Login=1", true);
        } else if (url.contains("zouluyouli://my")) {
            // My profile tab
            intent = MainActivity.createTabJumpIntent(context, 5, "");
        } else if (url.contains("zouluyouli://wallet")) {
            // Wallet page
            intent = new Intent(context, MyWalletActivity.class);
            // Only this branch and the web branch copy the caller's extras onto the intent; the
            // other activities built here receive none of them.
            intent.putExtras(extras);
        } else if (url.contains("zouluyouli://drink?Login=1")) {
            // Drink water
            intent = new Intent(context, DrinkActivity.class);
        } else if (url.contains("zouluyouli://goldrank?Login=1")) {
            // Gold rank
            intent = new Intent(context, GoldRankActivity.class);
        } else if (url.contains("zouluyouli://tixiangoldrank?Login=1")) {
            // Cash rank
            intent = new Intent(context, TixianGoldRankActivity.class);
        } else if (url.contains("zouluyouli://healthMain?Login=1")) {
            // Health tab
            intent = MainActivity.createTabJumpIntent(context, 3, "");
        } else if (url.contains("zouluyouli://drinkWaterCurve?Login=1")) {
            // Drink water chart
            intent = new Intent(context, DrinkCurveActivity.class);
        } else if (url.contains("zouluyouli://width_draw?Login=1")) {
            // Withdrawal
            intent = new Intent(context, WalletForwardActivity.class);
        } else if (url.contains("zouluyouli://coral_list?Login=1")) {
            // Coral task list
            intent = new Intent(context, MeterTaskListActivity.class);
        } else if (url.contains("zouluyouli://high_reward?Login=1")) {
            // High reward list
            intent = new Intent(context, HighRewardListActivity.class);
        } else if (url.contains("zouluyouli://withdrawDayToSign?Login=1")) {
            // Daily withdraw signup
            intent = new Intent(context, WithdrawDayToSignActivity.class);
        } else if (url.contains("zouluyouli://duoyou?Login=1")) {
            // No intent for this link
        } else if (url.contains("zouluyouli://inviteHome?Login=1")) {
            // Invite home
            intent = new Intent(context, InviteActivity.class);
        } else if (url.contains("zouluyouli://realName?Login=1")) {
            // Real name auth
            intent = new Intent(context, RealNameAuthActivity.class);
        } else if (url.contains("zouluyouli://fissionRealization?Login=1")) {
            // Fission realization list
            intent = FissionRealizationActivity.createIntent(context);
        } else if (url.contains("zouluyouli://wechat")) {
            // WeChat mini program
            Uri uri = Uri.parse(url);
            // Query parameters win; the extras wxId and wxHome are read only when the URL has no
            // wxId, and a toast is shown when neither source has one.
            String wxId = uri.getQueryParameter("wxId");
            String wxHome = uri.getQueryParameter("wxHome");
            if (TextUtils.isEmpty(wxId)) {
                String wxId1 = extras.getString("wxId");
                String wxHome1 = extras.getString("wxHome");
                if (!TextUtils.isEmpty(wxId1)) {
                    Utils.wxMiniProgram(context, wxId1, wxHome1);
                } else {
                    ToastUtils.showToast(context, "微信小程序配置异常");
                }
            } else {
                Utils.wxMiniProgram(context, wxId, wxHome);
            }
            // The mini program is launched here, so null is returned and jumpWithExtras starts
            // nothing; the hideback handling below is also skipped for this link.
            return null;
        } else if (url.contains("zouluyouli://")) {
            // Default home for zouluyouli deep links
            intent = MainActivity.createTabJumpIntent(context, 1, "");
        } else {
            // Web URL - parse for special parameters
            intent = buildWebIntent(context, url, extras);
        }

        // Handle hideback parameter
        if (intent != null && url.contains("hideback=true")) {
            // The URL flag hideback=true becomes the camelCase extra hideBack; a null intent, as
            // from the duoyou link, gets nothing.
            intent.putExtra("hideBack", true);
        }

        return intent;
    }

    /**
     * Build intent for web URLs
     * Handles special cases like wanzhuanmohe ads
     */
    private static Intent buildWebIntent(Context context, String url, Bundle extras) {
        Intent intent = null;
        // An empty URL yields null, which jumpWithExtras treats as nothing to start.
        if (!TextUtils.isEmpty(url)) {
            // URLs containing wanzhuanmohe. open ActWebActivity; the taskId comes from the extras
            // first and from the URL's taskId key only when the extras have none.
            if (url.contains("wanzhuanmohe.")) {
                // Ad system WebView
                String taskId = extras.getString("taskId");
                if (TextUtils.isEmpty(taskId)) {
                    taskId = StringUtils.parseUrlKey(url, "taskId");
                }
                intent = ActWebActivity.createIntent(context, url, taskId);
            } else {
                // Standard web view
                String title = extras.getString("title");
                // Any other URL opens WebviewActivity titled by the extras' title, which may be
                // null.
                intent = WebviewActivity.newIntent(context, url, title);
            }
        }
        if (intent != null) {
            // The whole bundle, including taskId or title, is also copied onto the intent.
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Check if the URL requires login
     */
    private static boolean isLoginRequired(String url) {
        boolean needLogIn;
        // This is a plain substring test: any URL containing Login=1 anywhere, deep link or web,
        // counts as needing login.
        if (url.contains("Login=1")) {
            needLogIn = true;
        } else {
            needLogIn = false;
        }
        return needLogIn;
    }

    /**
     * Jump to the specified URL
     */
    public static void jump(Context context, String url) {
        // This passes a null bundle, which resolveIntent replaces with an empty one.
        jumpWithExtras(context, url, null);
    }

    /**
     * Jump to the specified URL with extras
     */
    public static void jumpWithExtras(Context context, String jumpUrl, Bundle bundle) {
        LogUtils.d("FunJumpUtils", "jumpActivity---url=" + jumpUrl);
        // URLs starting with the app package name plus .novel form the novel link family, matched
        // by prefix rather than by substring.
        final String jumpAction = context.getPackageName() + ".novel";

        // Special handling for third-party SDKs that don't need resolveIntent
        if (jumpUrl.contains("zouluyouli://moku?Login=1")
                || jumpUrl.contains("zouluyouli://juliym?Login=1")
                || jumpUrl.startsWith(jumpAction)
                || jumpUrl.contains("zouluyouli://zfby?Login=1")) {

            // Novel links need no Login=1 flag and always go through the isNewUser() check; when
            // it passes, JuLiYmUtils opens the task with the user id and the full URL.
            if (jumpUrl.startsWith(jumpAction)) {
                // Juliym novel
                if (McnApplication.getInstance().isNewUser()) {
                    JuLiYmUtils.getInstance().jumpJuLiYmOneTask(String.valueOf(McnApplication.getInstance().getUserId()), jumpUrl);
                } else {
                    // Otherwise LoginHomeActivity is started with the source tag functionJump, and
                    // the original URL and bundle are stored under jumpUrl and jumpData.
                    Intent intent = LoginHomeActivity.newIntent(context, "functionJump", 0);
                    intent.putExtra("jumpUrl", jumpUrl);
                    intent.putExtra("jumpData", bundle);
                    context.startActivity(intent);
                }
            } else if (isLoginRequired(jumpUrl)) {
                // Each remaining SDK link contains Login=1, so this path always applies to them;
                // when isNewUser() holds, each link starts its own helper without building any
                // intent.
                if (McnApplication.getInstance().isNewUser()) {
                    if (jumpUrl.contains("zouluyouli://moku?Login=1")) {
                        com.veldalin.youli2.util2.WindowUtils.initialize(context);
                    } else if (jumpUrl.contains("zouluyouli://juliym?Login=1")) {
                        JuLiYmUtils.getInstance().jumpJuLiYmHome(context, String.valueOf(McnApplication.getInstance().getUserId()));
                    } else if (jumpUrl.contains("zouluyouli://zfby?Login=1")) {
                        com.veldalin.youli2.startup.StartupHelper.init();
                    }
                } else {
                    Intent intent = LoginHomeActivity.newIntent(context, "functionJump", 0);
                    intent.putExtra("jumpUrl", jumpUrl);
                    intent.putExtra("jumpData", bundle);
                    context.startActivity(intent);
                }
            }
            // Every SDK link ends here, so none of them reaches resolveIntent.
            return;
        }

        // Normal intent resolution
        Intent intent = resolveIntent(context, jumpUrl, bundle);
        if (intent != null) {
            // Intents built in resolveIntent name an activity class, so this check normally
            // passes; the else branch starts the intent with no login or ad handling.
            if (!TextUtils.isEmpty(intent.getComponent().getClassName())) {
                try {
                    if (isLoginRequired(jumpUrl)) {
                        startWithLoginCheck(context, intent, jumpUrl, bundle);
                    } else {
                        // Handle external ad brand jump
                        String brandId = getUrlParam(jumpUrl, "third_ad_id");
                        // Without Login=1, the same third_ad_id diversion applies directly.
                        if (!TextUtils.isEmpty(brandId)) {
                            com.veldalin.youli2.business.highreward.click.AdClickHandler.openAdPage(context, brandId, jumpUrl);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Start failures are printed and swallowed, so callers get no signal that the
                    // jump failed.
                    e.printStackTrace();
                }
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Start activity with login check
     */
    private static void startWithLoginCheck(Context context, Intent intent, String jumpUrl, Bundle bundle) {
        // This makes the same ad-or-start choice as the non-login path in jumpWithExtras, but only
        // when isNewUser() is true.
        if (McnApplication.getInstance().isNewUser()) {
            // Check if external ad
            String brandId = getUrlParam(jumpUrl, "third_ad_id");
            if (!TextUtils.isEmpty(brandId)) {
                com.veldalin.youli2.business.highreward.click.AdClickHandler.openAdPage(context, brandId, jumpUrl);
            } else {
                context.startActivity(intent);
            }
        } else {
            Intent loginIntent = LoginHomeActivity.newIntent(context, "functionJump", 0);
            loginIntent.putExtra("jumpUrl", jumpUrl);
            loginIntent.putExtra("jumpData", bundle);
            context.startActivity(loginIntent);
        }
    }

}
