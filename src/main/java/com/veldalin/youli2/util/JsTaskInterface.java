/*
 * Exposes native Android features to a web page's JavaScript through @JavascriptInterface methods,
 * which the WebView calls on its own background thread, so anything touching views, dialogs or the
 * WebView is posted with runOnUiThread. The calls fall into groups: opening app screens and web
 * pages, recording button clicks with BuryingPointConstantUtils, building share content, returning
 * device and user data, and driving reward dialogs and ad requests. Results go back to the page by
 * loading "javascript:" URLs into the same WebView, with ad ids escaped by toJsArgument. State is
 * shared across calls: a DoubleCoinController must be created by one JS call before later calls
 * can show its dialogs, the main and sub activity settings are loaded lazily from remote config,
 * and destroy() releases everything and destroys the WebView last.
 */
package com.veldalin.youli2.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.update.DownloadService;
import com.dranero.util.BaseUtils;
import com.dranero.util.CalendarReminderUtils;
import com.dranero.util.Des;
import com.dranero.util.DeviceUtils;
import com.dranero.util.NotificationUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.ShareContentVo;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;
import com.dranero.util.enums.ShareLayoutType;
import com.dranero.util.enums.VideoAdStatus;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.energyball.WaterModel;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.ActiveEventVo;
import com.veldalin.youli2.Vo.EventBusMsgVo;
import com.veldalin.youli2.Vo.TaskRewardVo;
import com.veldalin.youli2.activity.ActWebActivity;
import com.veldalin.youli2.activity.AdWebviewActivity;
import com.veldalin.youli2.activity.BaseActivity;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.activity.CmGameActivity;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.MyWalletActivity;
import com.veldalin.youli2.activity.WebviewActivity;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.viewmodel.UserViewModel;
import com.veldalin.youli2.reward.DoubleCoinController;
import com.veldalin.youli2.util.navigation.JumpUtils;
import com.veldalin.youli2.videoad2.AdDisplayHelper;
import com.veldalin.youli2.videoad2.AdSessionManager;
import com.veldalin.youli2.view.InvitationRewardHintDialog;
import com.veldalin.youli2.view.ShareDialog;
import com.veldalin.youli2.webad.WebAdBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is tied to one Activity and one WebView; the fields below carry state from one JS
 * call to the next, so it should not be shared between pages.
 */
public class JsTaskInterface {

	protected Activity context;
	protected WebView webView;
	/**
	 * Selects the branch taken by exit(); nothing here assigns it after it is initialised, so
	 * exit() finishes the activity.
	 */
	private boolean isExit = true;
	private boolean isCanRequestBottomAd = true;
	/**
	 * Only dismissed here, in closeBottomAd() and destroy(); destroy() also clears the reference.
	 */
	private PopupWindow bottomAdPop;
	private boolean isCanClick = true;
	/**
	 * Container given to the ad bridge for full-screen ads; it stays null until the host calls
	 * setAdLayoutRoot, and showFullScreenAdDialog132 passes it along either way.
	 */
	private ViewGroup root;
	protected UserViewModel userModel;
	/**
	 * Empty means the reward ad id has not been resolved yet; showRewardAd fills it from
	 * RewardAdConfigManager on first use and keeps it after that.
	 */
	private String rewardAdId = "";
	protected AtomicBoolean isReportClickMark = new AtomicBoolean(false);

	/**
	 * mainAction and subAction start null so that the first share or jump call loads them from
	 * remote config; the ad bridge is created now, and later ad entry points rebuild it if it is
	 * null.
	 */
	public JsTaskInterface(Activity context, WebView webView, UserViewModel userModel) {
		this.context = context;
		this.userModel = userModel;
		mainAction = null;
		subAction = null;
		this.webView = webView;
		adService = new WebAdBridge(context, webView);
	}

	/**
	 * Call this before any full-screen ad request if the ad needs a parent view, because the value
	 * is read when the request arrives.
	 */
	public void setAdLayoutRoot(ViewGroup root) {
		this.root = root;
	}

	/***
	 * Js Interface
	 */
	@JavascriptInterface
	public void hideBottomAd() {
		// Thin JS entry point over closeBottomAd so the close button and the page share one
		// dismissal path.
		closeBottomAd();
	}

	/**
	 * 关闭底部广告
	 */
	private void closeBottomAd() {
		// Any exception from dismissing the popup is printed and swallowed, so a bad window state
		// cannot escape back to the JavaScript caller.
		try {
			if (bottomAdPop != null) {
				bottomAdPop.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param adId
	 * @param position 0：顶部；1：底部
	 */
	@JavascriptInterface
	public void showBottomAd(final String adId, int position) {
		// Delegates with y = 0 and opacity = 0, so both bottom-ad entry points end in the same
		// handling.
		showBottomAd132(adId, position, 0, 0);

	}

	/**
	 * @param adId
	 * @param position 1：底部；0：顶部
	 * @param y
	 * @param opacity
	 */
	@JavascriptInterface
	public void showBottomAd132(final String adId, int position, final int y, final float opacity) {
		// Position, y and opacity are not read; the page is told at once, through adFail with this
		// id, that no ad will be shown.
		notifyAdFail(adId);
	}

	/**
	 * A single close button is created once and moved between containers instead of being rebuilt
	 * for each ad.
	 */
	private ImageView iv_ad_close;

	/**
	 * 显示关闭按钮
	 *
	 * @param context
	 * @param position          0：顶部；1：底部
	 * @param adContainerLayout
	 */
	private void addAdCloseBtn(Context context, int position, RelativeLayout adContainerLayout) {
		// The button is 14dp square, and its click closes the bottom ad popup.
		if (iv_ad_close == null) {
			iv_ad_close = new ImageView(context);
			iv_ad_close.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.dip2px(context, 14),
					ScreenUtils.dip2px(context, 14)));
			iv_ad_close.setImageDrawable(context.getResources().getDrawable(R.drawable.clear_icon));

			iv_ad_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeBottomAd();
				}
			});
		}
		// A View can have only one parent, and addView throws IllegalStateException if it still
		// has one, so the button is detached from its previous container first.
		ViewGroup parent = (ViewGroup) iv_ad_close.getParent();
		if (parent != null) {
			parent.removeView(iv_ad_close);
		}
		// Copies the 14dp size from the stored params and adds a 4dp margin on all sides, so the
		// stored params are never changed.
		RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(iv_ad_close.getLayoutParams());
		newLayoutParams.topMargin = ScreenUtils.dip2px(context, 4);
		newLayoutParams.rightMargin = ScreenUtils.dip2px(context, 4);
		newLayoutParams.leftMargin = ScreenUtils.dip2px(context, 4);
		newLayoutParams.bottomMargin = ScreenUtils.dip2px(context, 4);
		// Position 0 pins the button to the top-right corner of fl_bottom_ad_container; any other
		// value pins it to the bottom-left corner.
		if (position == 0) {
			newLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.fl_bottom_ad_container);
			newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.fl_bottom_ad_container);
		} else {
			newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.fl_bottom_ad_container);
			newLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_bottom_ad_container);
		}
		// With a null container the button is still detached from its old parent but is not placed
		// anywhere.
		if (adContainerLayout != null) {
			adContainerLayout.addView(iv_ad_close, newLayoutParams);
		}
	}

	/**
	 * Written by the one-argument showRewardAdWithTask after its empty-id check.
	 */
	private String adIdWithTask;
	private String curTime;

	@JavascriptInterface
	public void alertPushTip() {
	}

	/***
	 * show push
	 *
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void toNotificationSetting(String rawX, String rawY) {
		// Posted to the UI thread because it starts a settings screen; the click is recorded with
		// the raw touch coordinates the page passes as strings.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NotificationUtils.toNotificationSetting(context);
				BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
						.createBusyPointForClickVo("task_page", "task_page", rawX, rawY, "", "", "web_push_btn", context.getClass()));
			}
		});

	}

	/**
	 * Returned straight to the JavaScript caller, running on the bridge thread.
	 */
	@JavascriptInterface
	public boolean getNotificationStatus() {
		return NotificationUtils.isNotificationEnabled(context);
	}

	/**
	 * 进入钱包页面
	 */
	@JavascriptInterface
	public void toWallet() {
		// Startinganother activity from the bridge thread is avoided by posting the intent to the
		// UI thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, MyWalletActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 回首页页面
	 */
	@JavascriptInterface
	public void toHomePage() {
		// Posted on the EventBus from the bridge thread; the thread on which MainActivity receives
		// it depends on how its subscriber is declared.
		EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
	}

	/**
	 * 跳转至视频界面
	 */
	@JavascriptInterface
	public void toVideoPage(String rawX, String rawY, int position) {
		// Switches MainActivity with event code 2, then records the click. Position 1 is logged as
		// web_towatch_btn and every other value as web_towatch3_btn.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 2));
				if (position == 1) {
					BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
							.createBusyPointForClickVo("task_page", "video_channel", rawX, rawY, "", "", "web_towatch_btn", context.getClass()));
				} else {
					BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
							.createBusyPointForClickVo("task_page", "video_channel", rawX, rawY, "", "", "web_towatch3_btn", context.getClass()));

				}

			}
		});
	}

	/**
	 * Teardown order: dismiss and drop the popup, release the ad bridge and both coin controllers,
	 * close any loading dialogs, and destroy the WebView last, because every earlier step may
	 * still post callbacks into it. Any exception stops the sequence and is only printed.
	 */
	@JavascriptInterface
	public void destroy() {
		try {
			if (bottomAdPop != null) {
				bottomAdPop.dismiss();
				bottomAdPop = null;
			}
			if (adService != null) {
				adService.onRelease();
			}
			if (videoAdDialogUseManager != null) {
				videoAdDialogUseManager.release();
			}
			if (videoAdDialogUseManagerInLoad != null) {
				videoAdDialogUseManagerInLoad.release();
			}
			if (rewardAdProgressDialog132 != null) {
				DialogUtils.dismissLoading(rewardAdProgressDialog132);
			}
			if (rewardAdProgressDialog != null) {
				DialogUtils.dismissLoading(rewardAdProgressDialog);
			}
			BaseUtils.webViewDestroy(webView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * close activity
	 */
	@JavascriptInterface
	public void exit() {
		// With isExit true, a BaseActivity goes back home through finishToHome and any other
		// activity simply finishes.
		if (isExit) {
			if (context instanceof BaseActivity) {
				((BaseActivity) context).finishToHome();
			} else {
				context.finish();
			}
		} else {
			// Otherwise only a BaseBusinessActivity reacts, by posting its main-activity event;
			// other activity types do nothing.
			if (context != null && context instanceof BaseBusinessActivity) {
				((BaseBusinessActivity) context).postMainActivityEvent();
			}
		}

	}

	/**
	 * Hands RESULT_OK with editInvitationOk=true to whichever activity started this one for a
	 * result, then closes this one.
	 */
	@JavascriptInterface
	public void exitSetResult() {
		Intent intent = new Intent();
		intent.putExtra("editInvitationOk", true);
		context.setResult(Activity.RESULT_OK, intent);
		context.finish();
	}

	/**
	 * The page's type string is passed unchanged to JumpUtils, which picks the native screen; the
	 * jump runs on the UI thread.
	 */
	@JavascriptInterface
	public void jumpNativePage1693(final String type) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JumpUtils.jump(context, type);
			}
		});
	}

	/**
	 * 底部和顶部tab切换
	 */
	@JavascriptInterface
	public void selectedBottomAndTopTab124(int tabIndex, String rewardId, String rawX, String rawY) {
		// Maps the tab index to the source recorded with the click: 1 home_channel, 2
		// video_channel, 4 task_page, 5 my_page, and any other value, 3 included, im_enter_page.
		BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
		busyPointForClickVo.setRawX(rawX);
		busyPointForClickVo.setRawY(rawY);
		busyPointForClickVo.setReferer("task_page");
		if (tabIndex == 1) {
			busyPointForClickVo.setSource("home_channel");

		} else if (tabIndex == 2) {
			busyPointForClickVo.setSource("video_channel");

		} else if (tabIndex == 4) {
			busyPointForClickVo.setSource("task_page");

		} else if (tabIndex == 5) {
			busyPointForClickVo.setSource("my_page");

		} else {
			busyPointForClickVo.setSource("im_enter_page");
		}
		busyPointForClickVo.setItemId(rewardId);
		busyPointForClickVo.setPageClazz(context.getClass());
		BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
		// Tab 3 is only recorded. For example tabIndex 3 logs source im_enter_page and starts no
		// intent, while tabIndex 2 logs video_channel and opens MainActivity on that tab with
		// rewardId.
		if (tabIndex != 3) {
			context.startActivity(MainActivity.createTabJumpIntent(context, tabIndex, rewardId));
		}
	}


	/**
	 * 底部和顶部tab切换
	 */
	@JavascriptInterface
	public void selectedBottomAndTopTab137(int tabIndex, String rewardId, String rawX, String rawY, int tab) {
		// Only indexes 1 and 2 set a source; any other index keeps whatever
		// createBusyPointForClickVo() filled in. The extra tab argument goes to
		// createTabJumpIntentWithIndex to pick a sub-tab.
		BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
		busyPointForClickVo.setRawX(rawX);
		busyPointForClickVo.setRawY(rawY);
		busyPointForClickVo.setReferer("task_page");
		if (tabIndex == 1) {
			busyPointForClickVo.setSource("home_channel");

		} else if (tabIndex == 2) {
			busyPointForClickVo.setSource("video_channel");
		}
		busyPointForClickVo.setItemId(rewardId);
		busyPointForClickVo.setPageClazz(context.getClass());
		BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
		if (tabIndex != 3) {
			context.startActivity(MainActivity.createTabJumpIntentWithIndex(context, tabIndex, rewardId, tab));
		}
	}

	/***
	 * 点击分享事件
	 *
	 * @param url
	 * @param title
	 */
	@JavascriptInterface
	public void shareInvitation(final String url, final String title) {

		// A null context ends the call before anything is posted.
		if (context == null) {
			return;
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The host must be a FragmentActivity, because the cast throws for any other
				// Activity.
				final ShareDialog shareDialog = new ShareDialog((FragmentActivity) context,
						ShareLayoutType.SHARE_LAYOUT_TOP);
				shareDialog.setShareContent(createShareContentVo(url, title));
				shareDialog.setTaskId(10);
				// The dialog is built even when the activity is finishing, but it is shown only
				// while the activity is still alive.
				if (!context.isFinishing()) {
					shareDialog.show();
				}
			}
		});

	}

	/***
	 * share to weChat
	 *
	 * @param type
	 * @param channel
	 * @param url
	 * @param title
	 * @param desc
	 * @param thumbUrl
	 */
	@JavascriptInterface
	public void shareAction2Wechat(final int type, final String channel, final String url,
								   final String title, final String desc, final String thumbUrl) {
		// Runs on the UI thread and returns silently when the channel or url is empty, before any
		// tracking is sent.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(channel)) {
					return;
				}
				if (TextUtils.isEmpty(url)) {
					return;
				}
				String typeValue = "";
				// Types 1 and 2 are replaced by the configured activity id through getType, and
				// any other type is recorded as its number. For example type 7 becomes "7", and
				// type 1 with a main activity whose id is 15 becomes "15"; with no remote config
				// it becomes "".
				if (type == 1 || type == 2) {
					typeValue = getType(type);
				} else {
					typeValue = String.valueOf(type);
				}
				String tempDesc = "";
				if(TextUtils.isEmpty(desc)) {
					tempDesc = getActionDes(type);
				} else {
					tempDesc = desc;
				}
				String tempTitle = "";
				if (TextUtils.isEmpty(title)) {
					tempTitle = getActionTitle(type);
				} else {
					tempTitle = title;
				}
				String tempUrl = "";
				if (TextUtils.isEmpty(thumbUrl)) {
					tempUrl = getActionThumbUrl(type);
				} else {
					tempUrl = thumbUrl;
				}

				String postUrl;
				if (url.contains("?")) {
					postUrl = url + "&urlImg=" + (McnApplication.getInstance().getUserVo() == null ? "" : McnApplication.getInstance().getUserVo().headurl)
							+ "&userId=" + McnApplication.getInstance().getUserId() + "&token=" + McnApplication.getInstance().getUserToken()
							+ "&type=" + typeValue
							+ "&shareTitle=" + tempTitle
							+ "&shareDesc=" + tempDesc
							+ "&shareThumbUrl=" + tempUrl;
				} else {
					postUrl = url + "?urlImg=" + (McnApplication.getInstance().getUserVo() == null ? "" : McnApplication.getInstance().getUserVo().headurl)
							+ "&userId=" + McnApplication.getInstance().getUserId() + "&token=" + McnApplication.getInstance().getUserToken()
							+ "&type=" + typeValue
							+ "&shareTitle=" + tempTitle
							+ "&shareDesc=" + tempDesc
							+ "&shareThumbUrl=" + tempUrl;
				}
				//上报气质分
				String shareToTrancking = "";
				// Only the two listed channel values are translated for tracking; any other
				// channel leaves shareToTrancking empty.
				switch (channel) {
					case "wechat":
						shareToTrancking = "weixin";
						break;
					case "wechat_circle":
						shareToTrancking = "pengyouquan";
						break;
				}
				// Sent as a separate GET whose result is ignored, so a failure here does not stop
				// the click report below.
				updateSentiment();
				BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo
						.createBusyPointForClickVo("act_main_page", "", "", "", "", "", "share_to_weixin");
				// Combines the resolved type and channel, for example "15, shareTo:weixin".
				busyPointForClickVo.setItemId(typeValue + ", shareTo:" + shareToTrancking);
				busyPointForClickVo.setItemName("itemType: " + ShareContentVo.ShareContentType.ACTION.getValue());
				busyPointForClickVo.setPageClazz(context.getClass());
				BuryingPointConstantUtils.buttonClick(McnApplication.getInstance(), busyPointForClickVo);
			}
		});
	}

	/**
	 * Type 1 reads the main activity and every other type reads the sub activity; a missing
	 * activity gives "". getActionDes and getActionThumbUrl below use the same rule for the
	 * description and the cover.
	 */
	private String getActionTitle(int type) {
		getActionData();
		if (type == 1) {
			if (mainAction != null) {
				return mainAction.getActiveName();
			}
		} else {
			if (subAction != null) {
				return subAction.getActiveName();
			}
		}
		return "";
	}

	/**
	 * Same type-to-activity rule as getActionTitle, but returns the description.
	 */
	private String getActionDes(int type) {
		getActionData();
		if (type == 1) {
			if (mainAction != null) {
				return mainAction.getActiveDes();
			}
		} else {
			if (subAction != null) {
				return subAction.getActiveDes();
			}
		}
		return "";
	}

	/**
	 * Same rule again, returning the cover image used as the share thumbnail.
	 */
	private String getActionThumbUrl(int type) {
		getActionData();
		if (type == 1) {
			if (mainAction != null) {
				return mainAction.getActiveCover();
			}
		} else {
			if (subAction != null) {
				return subAction.getActiveCover();
			}
		}
		return "";
	}

	@JavascriptInterface
	public void shareBase64Img(final int type, final String path) {

	}

	@JavascriptInterface
	public void shareQqOrWeChat(String shareUrl, String title, String shareIcon) {

	}

	@JavascriptInterface
	public void shareText2Wechat(String shareUrl) {
	}

	/***
	 * 签到按钮点击上报
	 *
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void signInPopWithBuryingPoint(String rawX, String rawY) {
		// Records only the sign-in click; the page runs the sign-in itself.
		BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
				.createBusyPointForClickVo("task_page", "task_page", rawX, rawY, "", "", "web_signin_btn", context.getClass()));
	}

	@JavascriptInterface
	public void goLoginActivity() {
		// Starts the login screen with source task_page on the UI thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.startActivity(LoginHomeActivity.newIntent(context, "task_page", 0));
			}
		});
	}

	/***
	 * 登录按钮点击上报
	 *
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void goLoginActivityWithBuryingPoint(String rawX, String rawY) {
		// Records the login click only and opens nothing; goLoginActivity does the navigation.
		BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
				.createBusyPointForClickVo("task_page", "login_page", rawX, rawY, "", "", "web_login_btn", context.getClass()));
	}

	/**
	 * synchronized so two calls on this instance cannot insert reminders at the same moment; the
	 * "FREQ=DAILY" rule makes the reminder repeat every day. A toast reports the outcome, and the
	 * same boolean is returned to the page.
	 */
	@JavascriptInterface
	public synchronized boolean addEventToCalendar() {
		boolean isOk = CalendarReminderUtils.addEventToCalendar(context, 9, "FREQ=DAILY", "签到金币别忘了领【西瓜计步温馨提示】", "签到提醒");
		if (isOk) {
			ToastUtils.show(context, "添加日历提醒成功");

		} else {
			ToastUtils.show(context, "添加日历提醒失败");
		}
		return isOk;

	}

	@JavascriptInterface
	public boolean applyCalandarPermission() {
		return false;
	}

	@JavascriptInterface
	public void androidToastTest(String msg) {
		ToastUtils.show(context, msg);
	}

	/**
	 * Returns an int instead of a boolean for the page: 1 only when a user is loaded and its pid
	 * is non-null and positive, otherwise 0, including when nobody is logged in.
	 */
	@JavascriptInterface
	public int isInvited() {
		if (McnApplication.getInstance().getUserVo() != null && McnApplication.getInstance().getUserVo().pid != null
				&& McnApplication.getInstance().getUserVo().pid > 0) {
			return 1;
		}
		return 0;
	}

	/***
	 * 填写邀请码点击上报
	 *
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void webFillCode(String rawX, String rawY) {
		// Click report only; the page handles the invitation-code entry.
		BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
				.createBusyPointForClickVo("task_page", "page_web_fill_code", rawX, rawY, "", "", "web_fill_code", context.getClass()));
	}

	/***
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void webSubmitInvitation(String rawX, String rawY) {
		// Click report only, recorded with source invite_page.
		BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
				.createBusyPointForClickVo("task_page", "invite_page", rawX, rawY, "", "", "web_submit_invitation", context.getClass()));
	}

	/***
	 * 邀请点击上报
	 *
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void webToInvitation(String rawX, String rawY) {
		// Same source as webSubmitInvitation, but with button name web_invite.
		BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
				.createBusyPointForClickVo("task_page", "invite_page", rawX, rawY, "", "", "web_invite", context.getClass()));
	}

	/***
	 * 邀请好友点击上报
	 *
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void webToInviteFriend(String rawX, String rawY) {
		// Click report only; the share popup is opened by the page.
		BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
				.createBusyPointForClickVo("task_page", "page_share_pop", rawX, rawY, "", "", "web_invite_friend", context.getClass()));
	}

	/***
	 * 阅读点击上报
	 *
	 * @param rawX
	 * @param rawY
	 * @param type 1：立即阅读 3:更多阅读
	 */
	@JavascriptInterface
	public void webToReadWithEight(String rawX, String rawY, int type) {
		// Type 1 is logged as web_to_read; every other value, the documented 3 included, as
		// web_toread3_btn.
		if (type == 1) {
			BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
					.createBusyPointForClickVo("task_page", "home_recommend", rawX, rawY, "", "", "web_to_read", context.getClass()));
		} else {
			BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
					.createBusyPointForClickVo("task_page", "home_recommend", rawX, rawY, "", "", "web_toread3_btn", context.getClass()));
		}
	}

	/***
	 * 分享点击上报
	 *
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void webToShare(String rawX, String rawY) {
		// Click report only, with source home_recommend.
		BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
				.createBusyPointForClickVo("task_page", "home_recommend", rawX, rawY, "", "", "web_to_share", context.getClass()));
	}

	/***
	 * 收益点击上报
	 *
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void webShowIncome(String rawX, String rawY) {
		// Click report only; toWallet and jumpGoldDetail do the navigation.
		BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
				.createBusyPointForClickVo("task_page", "mywallet_page", rawX, rawY, "", "", "web_show_income", context.getClass()));
	}

	@JavascriptInterface
	public void toTeamMsg124(String teamId, String rawX, String rawY) {
		// Records the click and then finishes the activity hosting this page.
		BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
		busyPointForClickVo.setRawX(rawX);
		busyPointForClickVo.setRawY(rawY);
		busyPointForClickVo.setReferer("task_page");
		busyPointForClickVo.setSource("chat_team_msg_page");
		busyPointForClickVo.setPageClazz(context.getClass());
		BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
		context.finish();
	}

	/***
	 * 打开带关闭按钮的网页
	 *
	 * @param url
	 * @param title
	 */
	@JavascriptInterface
	public void goNewWebActivityHaveClose(final String url, final String title) {
		// Opens the ad web screen, which reads the extras webViewPageUrl and title.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, AdWebviewActivity.class);
				intent.putExtra("webViewPageUrl", url);
				intent.putExtra("title", title);
				context.startActivity(intent);
			}
		});
	}

	/***
	 * 获取邀请码
	 *
	 * @param url
	 * @param title
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void openNewWebView(final String url, final String title, String rawX, String rawY) {
		// Uses request code 8100, so the result comes back to this activity's onActivityResult;
		// the click is recorded after the launch.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, WebviewActivity.class);
				intent.putExtra("webViewPageTitle", title);
				intent.putExtra("webViewPageUrl", url);
				context.startActivityForResult(intent, 8100);
				BuryingPointConstantUtils.buttonClick(context, BusyPointForClickVo
						.createBusyPointForClickVo("task_page", "invitation_code", rawX, rawY, "", "", "web_tcode_btn", context.getClass()));
			}
		});
	}

	/***
	 * 打开网页，url附带token
	 *
	 * @param url
	 * @param title
	 */
	@JavascriptInterface
	public void goNewWebActivity(final String url, final String title) {
		// The token is joined with "&" in every case, so url must already carry a query string:
		// "page?a=1" becomes "page?a=1&token=<token>".
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, WebviewActivity.class);
				intent.putExtra("webViewPageTitle", title);
				intent.putExtra("webViewPageUrl", url + "&token=" + McnApplication.getInstance().getUserToken());
				context.startActivity(intent);
			}
		});
	}

	/***
	 * 去导流页
	 */
	@JavascriptInterface
	public void goInvitationActivity(final String url) {
		// The screen title comes from the txt_tcourse string resource, not from the page.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, WebviewActivity.class);
				intent.putExtra("webViewPageTitle", context.getString(R.string.txt_tcourse));
				intent.putExtra("webViewPageUrl", url);
				context.startActivity(intent);
			}
		});
	}

	/***
	 * 去活动页
	 */
	@JavascriptInterface
	public void jumpActWeb(final String url, final String type) {
		// The page's url and type go straight to ActWebActivity.createIntent.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.startActivity(ActWebActivity.createIntent(context, url, type));
			}
		});
	}

	/***
	 * 去钱包页
	 */
	@JavascriptInterface
	public void jumpGoldDetail() {
		// Opens the same wallet screen as toWallet.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.startActivity(new Intent(context, MyWalletActivity.class));
			}
		});

	}

	/**
	 * Starts CmGameActivity with no extras, posted to the UI thread.
	 */
	@JavascriptInterface
	public void jumpCmGameActivity136() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.startActivity(new Intent(context, CmGameActivity.class));
			}
		});
	}

	/***
	 * 去副活动页，未登录时去登录页
	 */
	@JavascriptInterface
	public void jumpSubAction() {
		// Needs a sub activity with a non-empty url and id, otherwise nothing happens. A logged-in
		// user gets "?userId=" appended, so the configured url must have no query: "act" with user
		// 42 becomes "act?userId=42". A logged-out user is sent to login instead. Exceptions are
		// printed.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					getActionData();
					String actionUrl = "";
					String actionType;
					if (subAction != null) {
						actionType = String.valueOf(subAction.getId());
						actionUrl = subAction.getActiveUrl();
					} else {
						actionType = "";
					}
					if (TextUtils.isEmpty(actionUrl) || TextUtils.isEmpty(actionType)) {
						return;
					}
					if (McnApplication.getInstance().isLogin()) {
						context.startActivity(ActWebActivity.createIntent(context,
								actionUrl + "?userId=" + McnApplication.getInstance().getUserId(), actionType));
					} else {
						context.startActivity(LoginHomeActivity.newIntent(context, "task_page", 0));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void showInvitationRewardUpdateHintDialog() {
		// Checked again on the UI thread because the activity may have started finishing after the
		// call was posted.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (context != null && !context.isFinishing()) {
					new InvitationRewardHintDialog(context).show();
				}
			}
		});
	}

	/***
	 * 按钮点击上报
	 *
	 * @param rawX
	 * @param rawY
	 */
	@JavascriptInterface
	public void buttonEvent(String rawX, String rawY, String eventname, String value,
							String type) {
		// Values are recorded exactly as the page sends them: eventname becomes the referer, value
		// the source and type the button type, with no defaults.
		BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
		busyPointForClickVo.setRawX(rawX);
		busyPointForClickVo.setRawY(rawY);
		busyPointForClickVo.setReferer(eventname);
		busyPointForClickVo.setSource(value);
		busyPointForClickVo.setButtonType(type);
		busyPointForClickVo.setPageClazz(context.getClass());
		BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
	}

	@JavascriptInterface
	public void buttonEventAllParams(String rawX, String rawY, String eventname, String value,
									 String type, String itemId, String itemName) {
		// Like buttonEvent but with defaults: an empty eventname becomes task_page and an empty
		// value page_reward_default, then item id and name are added.
		BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
		busyPointForClickVo.setRawX(rawX);
		busyPointForClickVo.setRawY(rawY);
		if (TextUtils.isEmpty(eventname)) {
			eventname = "task_page";
		}
		busyPointForClickVo.setReferer(eventname);
		if (TextUtils.isEmpty(value)) {
			value = "page_reward_default";
		}
		busyPointForClickVo.setSource(value);
		busyPointForClickVo.setButtonType(type);
		busyPointForClickVo.setItemName(itemName);
		busyPointForClickVo.setItemId(itemId);
		busyPointForClickVo.setPageClazz(context.getClass());
		BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
	}

	/**
	 * Created in the constructor; every ad entry point checks for null and rebuilds it against the
	 * same context and WebView.
	 */
	private WebAdBridge adService;

	/**
	 * Resets the ad bridge; nothing else is done here.
	 */
	@JavascriptInterface
	public void jumpXWan132() {
		if (adService == null) {
			adService = new WebAdBridge(context, webView);
		}
		adService.onReset();
	}

	/**
	 * The ad bridge opens the web page using the page's url and title.
	 */
	@JavascriptInterface
	public void jumpKKZWeb132(String url, String title) {
		if (adService == null) {
			adService = new WebAdBridge(context, webView);
		}
		adService.openWebPage(url, title);
	}

	private final AtomicBoolean isCanLoadRewardAd = new AtomicBoolean(true);
	private LoadingDialog rewardAdProgressDialog;
	private boolean rewardAdWithTaskIsCanClick = true;
	protected AtomicBoolean isReportClickMark1 = new AtomicBoolean(false);

	/**
	 * 通过任务广告，初始广告id
	 */
	@JavascriptInterface
	public void showRewardAdWithTask(String adId) {
		if (TextUtils.isEmpty(adId)) {
			return;
		}
		adIdWithTask = adId;
		notifyAdFail(adId);
	}

	/**
	 * 领取任务奖励
	 */
	private void getRewardAdWithTask() {

		if (!McnApplication.getInstance().isLogin()) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("taskId", "401");
		RetrofitRequest.INSTANCE.sendGetRequest("/v1/task/taskReceive", map, new Subscriber<TaskRewardVo>() {
			@Override
			public void onResult(TaskRewardVo data) {
				if (data == null || data.getGold() <= 0) {
					return;
				}
				ToastUtils.showCustomToast(context, data.getTitle(), String.valueOf(data.getGold()));

			}
		});

	}

	/**
	 * 领取任务奖励
	 *
	 * @param taskId 任务id
	 */
	private void getRewardAdWithTask(String taskId) {

		if (!McnApplication.getInstance().isLogin()) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("taskId", taskId);
		RetrofitRequest.INSTANCE.sendGetRequest("/v1/task/taskReceive", map, new Subscriber<TaskRewardVo>() {
			@Override
			public void onResult(TaskRewardVo data) {
				if (data == null || data.getGold() <= 0) {
					return;
				}
				ToastUtils.showCustomToast(context, data.getTitle(), String.valueOf(data.getGold()));

			}
		});

	}

	private AtomicBoolean isCanLoadRewardAd132 = new AtomicBoolean(true);
	private LoadingDialog rewardAdProgressDialog132;
	private String rewardAdAdId132;
	private String rewardAdAdId;
	protected AtomicBoolean isReportClickMark2 = new AtomicBoolean(false);

	/**
	 * 显示激励视频广告
	 */
	@JavascriptInterface
	public void showRewardAd() {
		// The id is looked up under the config key rewardVideoAdNoCache only while rewardAdId is
		// empty, so an empty lookup result is retried on the next call. adFail is then sent with
		// that id.
		if (TextUtils.isEmpty(rewardAdId)) {
			rewardAdId = RewardAdConfigManager.getInstance().getAdId("rewardVideoAdNoCache");
		}
		notifyAdFail(rewardAdId);
	}

	/**
	 * 显示激励视频广告
	 *
	 * @param adId 广告id
	 */
	@JavascriptInterface
	public void showRewardAd132(String adId, int adType, String purpose) {
		// Stores the id in rewardAdAdId132 and sends adFail with it.
		rewardAdAdId132 = adId;
		notifyAdFail(adId);
	}

	/***
	 * 获取客户端版本号
	 *
	 * @return
	 */
	@JavascriptInterface
	public int getAppVersionCode() {
		// Reads the version code from the application context, so it works after the activity is
		// gone.
		return DeviceUtils.getCurrentVersionCode(McnApplication.getInstance());

	}

	/***
	 * 广告失败是type=1
	 *
	 * @param type
	 */
	private void progressDismiss(final int type) {
		// Calls the page's progressDismiss(type) on the UI thread; showCacheRewardAd135 passes 0,
		// 1 or 2 depending on how the loading progress ended.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl("javascript:progressDismiss(" + type + ")");
				}
			}
		});
	}

	/**
	 * @param adId        广告id
	 * @param adTitle     广告标题
	 * @param subTitle    广告描述
	 * @param closeText   弹框关闭按钮文本
	 * @param tipText     广告观看提示文本
	 * @param buttonText  广告按钮文本
	 * @param extraText   底部文本
	 * @param goldType    金币类型
	 * @param amount      金币额度
	 * @param dialogId
	 * @param type
	 * @param imageId
	 * @param iamgeUrl
	 * @param subImageUrl
	 * @param from
	 */
	@JavascriptInterface
	public void showGlobalTemplateThird141(final String adId, final String adTitle, final String subTitle,
										   final String closeText, final String tipText, final String buttonText,
										   final String extraText, final int goldType, final int amount,
										   final String dialogId,  final int type, final int imageId,
										   final String iamgeUrl , final String subImageUrl,final String from) {
		// Each call replaces videoAdDialogUseManager with a new controller, but only when the host
		// is a FragmentActivity that is not finishing. The dialog key is the activity's simple
		// class name plus dialogId, for example "MainActivity" and "7" give "MainActivity7".
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (context instanceof FragmentActivity && !context.isFinishing()) {

					videoAdDialogUseManager = new DoubleCoinController(context, adId, adTitle, goldType, amount, dialogId, context.getClass().getSimpleName() + dialogId);
					videoAdDialogUseManager.setWebView(webView);
					// When checkChannelSwitch() is true the controller is still created and wired
					// to the WebView, but no dialog is shown; the title is type followed by 金币,
					// for example 50 gives "50金币".
					if (!McnApplication.getInstance().checkChannelSwitch()) {
						videoAdDialogUseManager.showSignInDialog(type + "金币", imageId, iamgeUrl,subImageUrl ,from);
					}
				}
			}
		});
	}

	/***
	 * 以 rewardAdStatus132 通知网页关闭进度条
	 */
	private void progressDismiss() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl("javascript:progressDismiss(" + rewardAdStatus132 + ")");
				}
			}
		});
	}

	private boolean isDismiss = false;
	protected AtomicBoolean isReportClickMark3 = new AtomicBoolean(false);
	private final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			isDismiss = true;
			isCanLoadRewardAd.set(true);
			progressDismiss();
		}
	};
	private boolean isDismiss132 = false;
	private int rewardAdStatus132 = 0;
	private final DialogInterface.OnDismissListener onDismissListener132 = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			isDismiss132 = true;
			isCanLoadRewardAd132.set(true);
			progressDismiss();
		}
	};

	/**
	 * 显示插屏广告
	 *
	 * @param adId
	 * @param adType
	 * @param purpose
	 */
	@JavascriptInterface
	public void showInterAd(String adId, int adType, int purpose) {
		// The bridge reports the failure back to the page with the ad type and purpose.
		if (adService == null) {
			adService = new WebAdBridge(context, webView);
		}
		adService.reportAdFailCode(adId, adType, purpose);
	}

	/***
	 * 全屏广告
	 *
	 * @param adId
	 * @param adType
	 */
	@JavascriptInterface
	public void showFullScreenAdDialog132(String adId, int adType) {
		// root may still be null here if setAdLayoutRoot has not been called.
		if (adService == null) {
			adService = new WebAdBridge(context, webView);
		}
		adService.showFullScreenAd(adId, adType, root);
	}

	/***
	 * 全屏广告
	 *
	 * @param adId
	 */
	@JavascriptInterface
	public void showFullScreenVideoAd134(String adId) {
		// The bridge reports a failure for this id.
		if (adService == null) {
			adService = new WebAdBridge(context, webView);
		}
		adService.reportAdFail(adId);

	}

	/***
	 * 下载新版本，启动下载服务失败时用浏览器打开
	 *
	 * @param url 下载地址
	 */
	@JavascriptInterface
	public void downLoadNewVersionApp134(final String url) {
		// Tries DownloadService first with forceUpdate 0 and tells the page
		// downLoadNewVersionApp(1). If starting the service throws, the url is opened with
		// ACTION_VIEW and the page gets downLoadNewVersionApp(2).
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Intent downIntent = new Intent(context, DownloadService.class);
					downIntent.putExtra("downloadUrl", url);
					downIntent.putExtra("forceUpdate", 0);
					context.startService(downIntent);
					ToastUtils.showToast(context, "新版本下载中...");
					if (webView != null) {
						webView.loadUrl("javascript:downLoadNewVersionApp(1)");
					}
				} catch (Exception e) {

					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					context.startActivity(intent);
					if (webView != null) {
						webView.loadUrl("javascript:downLoadNewVersionApp(2)");
					}
				}

			}
		});

	}

	/***
	 * 金币弹框信息
	 *
	 * @param type        金币数
	 * @param amount      随机金币
	 * @param imageId
	 * @param imageUrl
	 * @param subImageUrl
	 */
	@JavascriptInterface
	public void showVideoAdGlobalTemplateDialog136(final int type, final int amount, final int imageId, final String imageUrl, final String subImageUrl) {
		// Does nothing unless videoAdDialogUseManager was already created by
		// initVideoAdGlobalTemplateDialog134 or showGlobalTemplateThird141. A positive amount
		// replaces the controller's gold type code, while zero or less keeps the one it was built
		// with.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (context instanceof FragmentActivity && !context.isFinishing()) {
					if (videoAdDialogUseManager != null) {
						if (amount > 0) {
							videoAdDialogUseManager.setGoldTypeCode(amount);
						}
						videoAdDialogUseManager.setWebView(webView);
						if (!McnApplication.getInstance().checkChannelSwitch()) {
							videoAdDialogUseManager.showLuckyGoldDialog("恭喜获得" + type + "金币", imageId, imageUrl, subImageUrl);
						}
					}

				}
			}
		});
	}

	/**
	 * 显示随机金币弹框
	 *
	 * @param adId
	 * @param goldAmount
	 * @param imageId
	 * @param imageUrl
	 */
	@JavascriptInterface
	public void showAfterDialogWithGlobalTemplate136(final String adId, final int goldAmount, final String imageId, final String imageUrl) {
		// Depends on videoAdDialogUseManagerInLoad, which only
		// showInLoadVideoAdWithGlobalTemplate136 creates; before that call this does nothing. The
		// dialog key is the activity's simple class name plus imageUrl.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!McnApplication.getInstance().checkChannelSwitch()) {
					if (videoAdDialogUseManagerInLoad != null) {
						videoAdDialogUseManagerInLoad.showRandomGoldDialog(adId, goldAmount, context.getClass().getSimpleName() + imageUrl);
					}
				}

			}
		});
	}


	// 上次调用时间，2秒内的重复调用被忽略
	long showInLoadVideoAdWithGlobalTemplate136Time;

	/**
	 * Calls within 2000 ms of the last accepted one are dropped: accepted at t=10000, a call at
	 * 11500 (difference 1500) is ignored and one at 12100 goes through. The first call skips the
	 * check because the stored time is still 0.
	 */
	@JavascriptInterface
	public void showInLoadVideoAdWithGlobalTemplate136(final String adId) {
		if (showInLoadVideoAdWithGlobalTemplate136Time > 0) {
			if (System.currentTimeMillis() - showInLoadVideoAdWithGlobalTemplate136Time < 2000) {
				return;
			}
		}
		// The timestamp is taken before the UI-thread work, so a call suppressed by
		// checkChannelSwitch still starts a new 2-second window.
		showInLoadVideoAdWithGlobalTemplate136Time = System.currentTimeMillis();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!McnApplication.getInstance().checkChannelSwitch()) {
					ToastUtils.debugShow(context, "H5调用了方法弹激励视频...");
					// Every accepted call builds a new controller and replaces the previous one,
					// which showAfterDialogWithGlobalTemplate136 later reuses.
					videoAdDialogUseManagerInLoad = new DoubleCoinController(context, context.getClass().getSimpleName() + adId);

					videoAdDialogUseManagerInLoad.setWebView(webView);
					// The model tags the request source as H5_InLoad_Video and carries the page's
					// ad id into openDoubleCoinTarget.
					WaterModel waterModel = new WaterModel();
					waterModel.setWhereIsDoubleCoin("H5_InLoad_Video");
					waterModel.setAdId(adId);
					videoAdDialogUseManagerInLoad.openDoubleCoinTarget(waterModel, 1);
				}
			}
		});
	}

	/**
	 * Cached entries from the remote config's active-setting list: activeType "1" fills mainAction
	 * and "2" fills subAction.
	 */
	private ActiveEventVo mainAction;
	private ActiveEventVo subAction;

	/**
	 * 获取活动关联配置
	 */
	private void getActionData() {
		// The list is rescanned while either entry is still missing, so a config with only a type
		// "1" entry is scanned on every call. When several entries share a type, the last one in
		// the list wins; null entries and other types are skipped.
		if (mainAction == null || subAction == null) {
			if (McnApplication.getInstance().loadRemoteConfig() != null) {
				List<ActiveEventVo> activeSettingList = McnApplication.getInstance().loadRemoteConfig().getActiveSettingList();
				if (activeSettingList != null && activeSettingList.size() > 0) {
					for (ActiveEventVo activeEventVo : activeSettingList) {
						if (activeEventVo != null) {
							switch (activeEventVo.getActiveType()) {
								case "1":
									mainAction = activeEventVo;
									break;
								case "2":
									subAction = activeEventVo;
									break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the main activity id for type 1 and the sub activity id for any other type, or ""
	 * when that entry is missing.
	 */
	private String getType(int type) {
		getActionData();
		if (type == 1) {
			if (mainAction != null) {
				return String.valueOf(mainAction.getId());
			}
		} else {
			if (subAction != null) {
				return String.valueOf(subAction.getId());
			}
		}
		return "";
	}

	@JavascriptInterface
	public String getDeviceIMEI124() {
		// Returned as given by DeviceUtils for the page to use.
		return DeviceUtils.getDeviceIMEI(context);
	}

	@JavascriptInterface
	public String getDeviceInfo127() {
		// Built as a JSON object and returned as a string. If a put throws, the exception is
		// printed and the fields added so far are still returned. appPlatform is always 1 and
		// phoneId always empty.
		JSONObject deviceInfo = new JSONObject();
		try {
			deviceInfo.put("appChannel", Utils.getAppChannel());
			deviceInfo.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getInstance()));
			deviceInfo.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getInstance()));
			deviceInfo.put("appPlatform", 1);
			deviceInfo.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getInstance()));
			deviceInfo.put("phoneId", "");
			deviceInfo.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getInstance()));
			deviceInfo.put("UMDeviceToken", SharedPreferencesUtils.getString("UMDeviceToken", ""));
			deviceInfo.put("appPackage", DeviceUtils.getPackageName(McnApplication.getInstance()));
			deviceInfo.put("designVersion", "1.1.2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceInfo.toString();
	}

	@JavascriptInterface
	public String getDeviceShuMeiId130() {
		return "";
	}

	@JavascriptInterface
	public int SystemSDKVersion() {
		// Lets the page branch on the Android API level.
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Unlike the one-argument form, an empty id is not filtered out; the id goes into rewardAdAdId
	 * and adFail is sent.
	 */
	@JavascriptInterface
	public void showRewardAdWithTask(String adId, int adType, String purpose) {
		this.rewardAdAdId = adId;
		notifyAdFail(adId);
	}

	@JavascriptInterface
	public String getEncryValue() {
		return Des.getEncryValue();
	}

	@JavascriptInterface
	public String getToken() {
		// Hands the logged-in user's token straight to the page.
		return McnApplication.getInstance().getUserToken();
	}

	/***
	 * 获取共享sp中的adid
	 *
	 * @param key 字段名
	 * @return 广告id
	 */
	@JavascriptInterface
	public String getAdIdValue(String key) {
		// A null or empty key returns "" without querying RewardAdConfigManager.
		if (!TextUtils.isEmpty(key)) {
			return RewardAdConfigManager.getInstance().getAdId(key);
		} else {
			return "";
		}
	}

	/**
	 * 通知网页广告失败
	 *
	 * @param adId
	 */
	private void notifyAdFail(final String adId) {

		// WebView calls must run on the UI thread, so the callback is posted there. The page must
		// define a global adFail; for example an id of 945 loads "javascript:adFail(945)" and null
		// loads adFail(null).
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl("javascript:adFail(" + toJsArgument(adId) + ")");
				}
			}
		});
	}

	/**
	 * 通知网页广告关闭
	 *
	 * @param adId
	 */
	private void notifyAdClose(final String adId) {

		// Same pattern as notifyAdFail, calling the page's adClose.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl("javascript:adClose(" + toJsArgument(adId) + ")");
				}
			}
		});
	}

	/**
	 * 通知网页广告展示
	 *
	 * @param adId
	 */
	private void notifyAdShow(final String adId) {

		// Same pattern, calling the page's adShow once the ad view appears.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl("javascript:adShow(" + toJsArgument(adId) + ")");
				}
			}
		});
	}

	/**
	 * 通知网页广告播放完成
	 *
	 * @param adId
	 */
	private void notifyAdPlayComplete(final String adId) {

		// Same pattern, calling adPlayComplete when the reward is verified.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl("javascript:adPlayComplete(" + toJsArgument(adId) + ")");
				}
			}
		});
	}

	/**
	 * 通知网页广告点击
	 *
	 * @param adId
	 */
	private void notifyAdClick(final String adId) {

		// Same pattern, calling adClick; showCacheRewardAd135 sends it at most once per show.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl("javascript:adClick(" + toJsArgument(adId) + ")");
				}
			}
		});
	}

	/**
	 * 将广告id写成js参数：数字原样传递，其他内容作为字符串字面量
	 *
	 * @param value
	 * @return
	 */
	private static String toJsArgument(String value) {
		// null becomes the JS literal null, so the page receives null instead of the text "null".
		if (value == null) {
			return "null";
		}
		// Whole integers with an optional minus sign are passed as bare numbers, so "1024" arrives
		// as the number 1024 and "-3" as -3.
		if (value.matches("-?\\d+")) {
			return value;
		}
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	private void reportAdOperational(int type) {
		// Sent only for logged-in users, as a POST with no subscriber, so the response is ignored.
		// Type 1 is sent on ad show and 2 on ad click.
		if (!McnApplication.getInstance().isLogin()) {
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("type", type);
		RetrofitRequest.INSTANCE.sendPostRequest("/ad/reportAdOperational", map, null);
	}

	/***
	 * 直接显示缓存的激励视频
	 */
	@JavascriptInterface
	public void showCacheRewardAd135() {
		// Returns early when the activity is gone. The try only covers posting the runnable;
		// exceptions thrown inside it run later on the UI thread and are not caught here.
		try {
			if (context == null || context.isFinishing()) return;

			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The mark is a one-at-a-time gate: the first call flips it to false and later
					// calls return until a terminal status or a full failure sets it back to true.
					if (!showCacheRewardAd135Mark.compareAndSet(true, false)) {
						return;
					}
					final String adId = AdSessionManager.getInstance().peekFirst();
					// Re-armed for each show so that only the first click of this ad is reported.
					showCacheRewardAd135_adClickMark.set(true);
					AdDisplayHelper.showLoadingAd(context, adId, true, new AdCallback() {
						@Override
						public void onAdResult(String adId, boolean success, boolean adLoadSuccess, boolean componentInitializeSuccess) {
							// The gate is reopened here only when the ad, its load and its
							// component setup all failed; partial failures rely on the status
							// callbacks below.
							if (!success && !adLoadSuccess && !componentInitializeSuccess) {
								showCacheRewardAd135Mark.set(true);
								return;
							}
						}

						@Override
						public void onAdStatus(VideoAdStatus adStatus) {
							super.onAdStatus(adStatus);
							// Every status reopens the gate. Show reports type 1 and calls adShow,
							// a first click reports type 2 and calls adClick, close calls adClose,
							// error calls adFail, and reward verification calls adPlayComplete.
							// The three progress statuses call progressDismiss with 0, 2 and 1.
							if (adStatus == VideoAdStatus.AD_VIEW_SHOW) {
								reportAdOperational(1);
								showCacheRewardAd135Mark.set(true);
								notifyAdShow(adId);
							} else if (adStatus == VideoAdStatus.AD_VIEW_CLICK) {
								if (showCacheRewardAd135_adClickMark.compareAndSet(true, false)) {
									reportAdOperational(2);
									showCacheRewardAd135Mark.set(true);
									notifyAdClick(adId);
								}
							} else if (adStatus == VideoAdStatus.AD_CLOSE) {
								showCacheRewardAd135Mark.set(true);
								notifyAdClose(adId);
							} else if (adStatus == VideoAdStatus.AD_ERROR) {
								showCacheRewardAd135Mark.set(true);
								notifyAdFail(adId);
							} else if (adStatus == VideoAdStatus.REWARD_VERIFY) {
								showCacheRewardAd135Mark.set(true);
								notifyAdPlayComplete(adId);
							} else if (adStatus == VideoAdStatus.RESET) {
								showCacheRewardAd135Mark.set(true);
							} else if (adStatus == VideoAdStatus.PROGRESS_CLOSE_SELF) {
								showCacheRewardAd135Mark.set(true);
								progressDismiss(0);
							} else if (adStatus == VideoAdStatus.PROGRESS_CLOSE_AD_NORMAL) {
								showCacheRewardAd135Mark.set(true);
								progressDismiss(2);
							} else if (adStatus == VideoAdStatus.PROGRESS_CLOSE_AD_ERROR) {
								showCacheRewardAd135Mark.set(true);
								progressDismiss(1);
							}
						}

					});

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gate for showCacheRewardAd135, true while no cached reward ad is being shown.
	 */
	private final AtomicBoolean showCacheRewardAd135Mark = new AtomicBoolean(true);
	/**
	 * Allows one click report per show; re-armed each time a show starts.
	 */
	private final AtomicBoolean showCacheRewardAd135_adClickMark = new AtomicBoolean(true);

	@JavascriptInterface
	public void showVideoAdGlobalTemplateDialog134(final int goldAmount, final int randomGold, final int imageId) {
		// Works like the 136 variant but with empty image URLs. A positive randomGold replaces the
		// controller's gold type code, and goldAmount only forms the title.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (context instanceof FragmentActivity && !context.isFinishing()) {
					if (videoAdDialogUseManager != null) {
						if (randomGold > 0) {
							videoAdDialogUseManager.setGoldTypeCode(randomGold);
						}
						videoAdDialogUseManager.setWebView(webView);
						if (!McnApplication.getInstance().checkChannelSwitch()) {
							videoAdDialogUseManager.showLuckyGoldDialog("恭喜获得" + goldAmount + "金币", imageId, "","");
						}
					}

				}
			}
		});
	}

	/**
	 * Sends the user id as a string with sentimentType 2 through a GET; the empty subscriber means
	 * the result is not used.
	 */
	private void updateSentiment() {
		String uid = String.valueOf(McnApplication.getInstance().getUserId());
		Map<String, Object> map = new HashMap<>();
		map.put("uid", uid);
		map.put("sentimentType", 2);
		RetrofitRequest.INSTANCE.sendGetRequest("/mcn/active/updateSentiment", map, new Subscriber<Object>() {
			@Override
			public void onResult(Object result) {

			}
		});

	}

	/**
	 * "userImg=" is appended with no separator, so url must already end in "?" or "&": "page?"
	 * becomes "page?userImg=…&userName=…&invitationCode=…". With no user loaded all three values
	 * are empty, and the description comes from the share_des string resource.
	 */
	private ShareContentVo createShareContentVo(String url, String title) {
		ShareContentVo shareContentVo = new ShareContentVo();
		shareContentVo.setTitle(title);
		shareContentVo.setDes(context.getString(R.string.share_des));
		shareContentVo.setShareType(ShareContentVo.ShareContentType.INVIATION);
		String urlValue = url + "userImg=" + (McnApplication.getInstance().getUserVo() == null
				? "" : McnApplication.getInstance().getUserVo().headurl) + "&userName=" +
				(McnApplication.getInstance().getUserVo() == null ? "" :
						McnApplication.getInstance().getUserVo().nickName) + "&invitationCode=" +
				(McnApplication.getInstance().getUserVo() == null ? "" :
						McnApplication.getInstance().getUserVo().invitationCode);
		shareContentVo.setUrl(urlValue);
		return shareContentVo;
	}

	// Video Ad
	protected DoubleCoinController videoAdDialogUseManager;

	/**
	 * Owned by the preload flow: created by showInLoadVideoAdWithGlobalTemplate136, read by
	 * showAfterDialogWithGlobalTemplate136, released in destroy().
	 */
	private DoubleCoinController videoAdDialogUseManagerInLoad;

	/**
	 * 初始化金币弹窗
	 *
	 * @param adId       广告id
	 * @param subTitle   广告描述
	 * @param closeText  弹框关闭按钮文本
	 * @param tipText    广告观看提示文本
	 * @param buttonText 广告按钮文本
	 * @param extraText  底部文本
	 * @param goldType   金币类型
	 * @param amount     金币额度
	 * @param dialogId
	 */

	@JavascriptInterface
	public void initVideoAdGlobalTemplateDialog134(final String adId, final String subTitle,
												   final String closeText, final String tipText, final String buttonText,
												   final String extraText, final int goldType, final int amount, final String dialogId) {
		// Must run before showVideoAdGlobalTemplateDialog134 or 136, which do nothing without a
		// controller. Creation is skipped when the host is not a FragmentActivity or is finishing,
		// and each call replaces the previous controller.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (context instanceof FragmentActivity && !context.isFinishing()) {

					videoAdDialogUseManager = new DoubleCoinController(context, adId, goldType, amount, dialogId, context.getClass().getSimpleName() + dialogId);
				}
			}
		});
	}

	/**
	 * 显示奖励提示
	 */
	@JavascriptInterface
	public void showRewardToast(String text, String coin) {
		// Posted to the UI thread; text and coin are passed to the custom toast as received.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showCustomToast(context, text, coin);
			}
		});
	}

	@JavascriptInterface
	public void showActionRedPacketDialog130(String adId, String title, int amount, String subTitle,
											 String closeText, String buttonText, String extraText) {
	}
}
