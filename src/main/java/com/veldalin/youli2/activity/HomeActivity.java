/*
 * Runs the home screen, which hosts a single HomeFragment and drives a chain of start-up dialogs.
 * The chain starts when onResume first builds the fragment. checkVersion then leads to the update
 * dialog or to showUpdateOrPopup; the popup's dismissal runs loadNotice, then the notice dialog,
 * and finally checkComeBackDialog. Step counts arrive from StepService through a bound AIDL
 * callback, are written into currentStep, and are pushed to the fragment on the UI thread and to
 * EventBus. Back presses either exit at once or show an exit dialog with a reward-ad option,
 * capped per day. Shared fields such as activeEvent, activeListItem, loginRequested and
 * actionEnterShown carry state between lifecycle callbacks and network replies.
 */
package com.veldalin.youli2.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.update.ApkUtils;
import com.dranero.update.DownloadService;
import com.dranero.util.CanClearSpUtils;
import com.dranero.util.DateUtils;
import com.dranero.util.DeviceUtils;
import com.dranero.util.NotificationUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.SpUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.buryingpoint.TouchImageView;
import com.dranero.view.energyball.WaterModel;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.ActionEnterVo;
import com.veldalin.youli2.Vo.ActiveEventVo;
import com.veldalin.youli2.Vo.ActiveListVo;
import com.veldalin.youli2.Vo.DrinkVo;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.Vo.EventBusLogoutVo;
import com.veldalin.youli2.Vo.EventBusMsgVo;
import com.veldalin.youli2.Vo.EventBusStepVo;
import com.veldalin.youli2.Vo.EventBusUIVo;
import com.veldalin.youli2.Vo.TaskRewardVo;
import com.veldalin.youli2.Vo.UpdateVo;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.aidl.IStepCallBack;
import com.veldalin.youli2.aidl.IStepManager;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.assdk.ylb.YlbHelper;
import com.veldalin.youli2.assdk.ylb.YlbTipInstallOrOpenView;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.dialog.ComeBackReward;
import com.veldalin.youli2.dialog.ComeBackRewardDialog;
import com.veldalin.youli2.fragment.main.HomeFragment;
import com.veldalin.youli2.gold.SuperGoldTaskManager;
import com.veldalin.youli2.fragment.LazyLoadFragment;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.DoubleCoinController;
import com.veldalin.youli2.step.StepService;
import com.veldalin.youli2.step.StepUtil;
import com.veldalin.youli2.util.VideoAdLoader;
import com.veldalin.youli2.view.ActionEnterDialog;
import com.veldalin.youli2.view.ExitDialog;
import com.veldalin.youli2.view.UpdateDialog;
import com.veldalin.youli2.viewmodel.UserViewModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomeActivity extends BaseBusinessActivity implements UpdateDialog.UpdateClickListener{

	protected void initData() {
	}

	/**
	 * Injected by ButterKnife; the floating entry image that opens the login popup when tapped.
	 */
	@BindView(R.id.iv_view_gif)
	ImageView iv_view_gif;
    @BindView(R.id.home_red_bag_guide)
    ImageView home_red_bag_guide;
    @BindView(R.id.view_gif_layout)
    LinearLayout view_gif_layout;
	@BindView(R.id.iv_view_action)
	ImageView iv_view_action;
	@BindView(R.id.fl_home_icon)
	ViewGroup fl_home_icon;

	/**
	 * The full-screen popup built in showPopup; reused only to check whether one is already
	 * showing.
	 */
	private PopupWindow popupWindow;
	/**
	 * Set when the user taps the floating entry or the popup image. onResume reads it to open the
	 * pending activity page, then clears it at its end.
	 */
	private boolean loginRequested;
	private ActiveEventVo activeEvent;// 活动内容
	/**
	 * First item from the location-2 activity list; its icon feeds the floating entry, and
	 * onResume opens its page once after a login tap.
	 */
	private ActiveListVo activeListItem;
	private String sessionId;
	/**
	 * Raw screen coordinates, pressure and size of the last ACTION_DOWN on an entry view, copied
	 * into click analytics when the click fires.
	 */
	private int touchX;
	private int touchY;
	private float touchPressure;
	private float touchSize;
	/**
	 * Touch data from the notice dialog image, reported with its click event.
	 */
	private float dialogTouchX;
	private float dialogTouchY;
	private float dialogTouchPressure;
	private float dialogTouchSize;
	private UpdateDialog updateDialog;
	private ActionEnterVo actionEnter;
	private ActionEnterDialog actionEnterDialog;
	private HomeFragment homeFragment;
	private ExitDialog exitDialog;
	private YlbTipInstallOrOpenView ylbTipView;
	/**
	 * 应用退出引导流量变现广告管理
	 */
	private DoubleCoinController exitAdManager;
	/**
	 * Set true only in onCreate and false in onPause/onStop, then handed to SuperGoldTaskManager
	 * on each resume.
	 */
	private boolean isPageVisible = true;

	/**
	 * Timestamp used by onKeyDown to require two back presses within 3 seconds.
	 */
	private long lastBackPressTime;// 上次点击返回按钮的时间

	/**
	 * Latest step count from StepService, written from the binder callback and read by
	 * refreshRunnable.
	 */
	public int currentStep = 0;

	private IStepManager stepService;
	/**
	 * Holds bindService's return value, cleared on disconnect; onDestroy unbinds only while it is
	 * true.
	 */
	private boolean serviceBound;
	private StepCallback stepCallback;
	/**
	 * On connect, wraps the binder as IStepManager and registers one StepCallback, created lazily
	 * so reconnects reuse it.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			stepService = IStepManager.Stub.asInterface(service);
			try {
				//回调监听计步数
                if (stepCallback == null) {
                    stepCallback = new StepCallback(HomeActivity.this);
                }
                stepService.registerCallback(stepCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceBound = false;
		}
	};

	/**
	 * Binds through the application context; onDestroy must unbind through the same context for
	 * the binding to be released.
	 */
	private void bindStepService() {
		Intent serviceIntent = new Intent(this, StepService.class);
		serviceBound = getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * One shared event object reused for every step post, so subscribers see a single instance
	 * whose step value changes.
	 */
	static EventBusStepVo stepEvent;
	/**
	 * AIDL callback that holds the activity weakly so the service's reference does not keep a
	 * finished activity alive. Updates arrive on a binder thread, so the UI refresh is routed
	 * through runOnUiThread. The EventBus post happens even when the activity is gone.
	 */
	static class StepCallback extends IStepCallBack.Stub {
        private WeakReference<HomeActivity> activityRef;

        public StepCallback(HomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStepUpdated(int stepCount) throws RemoteException {
            HomeActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.currentStep = stepCount;
                // 刷新UI
                activity.refreshStep();
            }

            // 发送EventBus事件
            if (stepEvent == null) {
                stepEvent = new EventBusStepVo();
            }
            stepEvent.setStep(stepCount);
            EventBus.getDefault().post(stepEvent);
        }

        @Override
        public void onAliveChanged(boolean alive) throws RemoteException {
        }
    };



	/**
	 * Hands currentStep to the fragment; posted to the UI thread by refreshStep.
	 */
	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {

			if (homeFragment != null) {
				homeFragment.onStepCountChanged(currentStep);
				homeFragment.refreshWalkData(currentStep);
			}

		}
	};

	/**
	 * Replaces the frame content with a fresh HomeFragment and re-reads the active event from
	 * remote config. It then starts the version check, which begins the dialog chain. Called from
	 * onResume while homeFragment is null, and again from onOtherClick.
	 */
	protected void initFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		homeFragment = LazyLoadFragment.newFragment(HomeFragment.class, "5", "推荐");
		homeFragment.setPageName("home_fragment_" + "推荐");
		transaction.replace(R.id.home_frame_layout, homeFragment);
		transaction.commit();
		activeEvent = pickActiveEvent();
		if (activeEvent != null) {
			handleActiveEvent();// 处理活动
		}
        checkVersion();
	}

    /**
     * Sends the device IMEI to the version endpoint and caches the reply on the application. On
     * failure it skips the update step and goes straight to showUpdateOrPopup, so the rest of the
     * dialog chain still runs.
     */
    private void checkVersion() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceUtils.getDeviceIMEI(this));
        RetrofitRequest.INSTANCE.sendGetRequest("/setting/version", params, new Subscriber<UpdateVo>(){
            @Override
            public void onResult(UpdateVo response) {
                McnApplication.getInstance().setUpdateInfo(response);
                handleUpdate(response);
            }
            @Override
            public void onAfterFailure(int errorCode, String errorMsg) {
                super.onAfterFailure(errorCode, errorMsg);
                showMessage(errorMsg);
                showUpdateOrPopup();
            }
        });
    }

    @Override
    protected void onOtherClick(View v) {
        super.onOtherClick(v);
        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        userViewModel.loadData();
        initFragment();
    }

    @Override
    public void onCancel(int less2H) {
        showLongToast("现有版本已不可用，请更新到最新版！");
    }

    private void showTypeThreeEntry() {
    }

    /**
     * Acts only when isNewUser() is true. Type "3" routes to showTypeThreeEntry; any other type
     * shows the activity entry.
     */
    private void handleActiveEvent() {// 处理活动
        if (McnApplication.getInstance().isNewUser()) {// 是否是新用户
            if (activeEvent.getActiveType().equals("3")) {
                showTypeThreeEntry();
            } else {
                showActiveEntry();
            }
        }
    }

    public void refreshStep() {
        // 步数同步
        runOnUiThread(refreshRunnable);
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void logout(EventBusLogoutVo bean) {
		if (bean != null && bean.getActionType() == 1){
			logoutRequest();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 999) {
			Log.i(simpleName, "...");
		} else if (requestCode == 8004) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!McnApplication.getInstance().isNewUser()) {
                        return;
                    }

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("taskId", "303");
                    RetrofitRequest.INSTANCE.sendGetRequest("/v1/task/taskReceive", params, new Subscriber<TaskRewardVo>() {
                        @Override
                        public void onResult(TaskRewardVo response) {
                            if (response != null) {
                                if (response.getGold() > 0) {
                                    ToastUtils.showCustomToast(activity, response.getTitle(), String.valueOf(response.getGold()));
                                }
                            }
                        }
                    });
                }
            }, 2000);
        } else if (requestCode == 9000) {
			if (!McnApplication.getInstance().isNewUser()) {
				return;
			}
			checkComeBackDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionEnterShown.set(false);
		isPageVisible = true;
		todayDate = DateUtils.formatNow("yyyyMMdd");
		hideBack = true;
		setContentView(R.layout.x_home_act, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.veldalin.youli2.DOWNLOAD_APK");
		ContextCompat.registerReceiver(this, downloadReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		ylbTipView = findViewById(R.id.ylb_tip_view);
		ylbTipView.setCallBack(new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				if ("toLogin".equals(obj)) {
					// 未登录，启动登录流程
					startLoginForResult(8000);
				}
			}
		});
		initData();
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
        exitAdManager = new DoubleCoinController(this, 3,"HomeAppExitDialog");
        // 绑定步数服务
        bindStepService();
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
        if (exitAdManager != null) {
            exitAdManager.release();
        }
		try {
			if (updateDialog != null) {
				updateDialog.dismiss();
				updateDialog = null;
			}
			if (actionEnterDialog != null) {
				actionEnterDialog.dismiss();
				actionEnterDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		// 解绑服务
        if (serviceBound) {
            getApplicationContext().unbindService(serviceConnection);
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                lastBackPressTime = System.currentTimeMillis();
                showToast("再点击一次退出");
                return true;
            }

			if (McnApplication.getInstance().checkChannelSwitch()) {
				BuryingPointConstantUtils.close_app(this);
				exitApp();
			} else {
				String adIdForRewardVideo = RewardAdConfigManager.getInstance().getAdId("rewardVideoAdNoCache");
				if (TextUtils.isEmpty(adIdForRewardVideo)) {
					BuryingPointConstantUtils.close_app(this);
					exitApp();
				} else {
					// The exit dialog count is stored under a key suffixed with todayDate. A zero
					// count clears the whole store, dropping earlier days' keys. At 10 or more the
					// app exits without the dialog.
					final int appExitCount = CanClearSpUtils.getInstance(getApplicationContext(), "appExitCountSpName").getInt("appExitCount" + todayDate, 0);
					if (appExitCount == 0) {
						CanClearSpUtils.getInstance(getApplicationContext(), "appExitCountSpName").clearAll();
					}

					if (appExitCount >= 10) {
						BuryingPointConstantUtils.close_app(this);
						exitApp();
					} else {
						// The dialog is kept while it exists and nulled on dismiss, so repeated
						// presses reuse one instance. Action 1 exits; action 2 opens the reward ad
						// through exitAdManager.
						if (exitDialog == null) {
							exitDialog = new ExitDialog(this, appExitCount);
							exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									exitDialog = null;
								}
							});

							exitDialog.setOnExitListener(new ExitDialog.OnExitListener() {
								@Override
								public void onExitAction(int type) {
									if (type == 1) {
										BuryingPointConstantUtils.close_app(HomeActivity.this);
										exitApp();
									} else if (type == 2) {
										final WaterModel model = new WaterModel("appExitDialog");
										model.setAdId(adIdForRewardVideo);
		                                exitAdManager.openDoubleCoinTarget(model, 1);
									}
								}
							});
						}

						// Returning true consumes the key. If the dialog is already showing or the
						// activity is finishing, control falls through to the default back
						// handling.
						if (!isFinishing() && !exitDialog.isShowing()) {
							exitDialog.show();
							return true;
						}
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPageVisible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SuperGoldTaskManager.getInstance().checkPendingReward(this,isPageVisible);
		ylbTipView.requestTaskConfig();
        YlbHelper.showRewardToast();
		if (homeFragment == null) {
			initFragment();
		}

		UserViewModel userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
		userViewModel.refreshData();
       	loadActivityLocations();


		if (!McnApplication.getInstance().isNewUser()) {
			if (McnApplication.getInstance().checkChannelSwitch()) {
				iv_view_gif.setVisibility(View.GONE);
				view_gif_layout.setVisibility(View.GONE);
				return;
			}

			if (activeEvent != null) {// 活动入口存在
				if (!activeEvent.getActiveType().equals("3")) {
					iv_view_gif.setVisibility(View.GONE);
					view_gif_layout.setVisibility(View.VISIBLE);
				} else {
					iv_view_gif.setVisibility(View.VISIBLE);
					view_gif_layout.setVisibility(View.GONE);
				}
			} else {// 活动入口不存在
				iv_view_gif.setVisibility(View.VISIBLE);
				view_gif_layout.setVisibility(View.GONE);
			}
			iv_view_action.setVisibility(View.GONE);
		} else {// 新用户
			activeEvent = pickActiveEvent();
			if (activeEvent != null) {
				if (activeEvent.getActiveType().equals("3")) {
					showTypeThreeEntry();
				} else {
					view_gif_layout.setVisibility(View.GONE);
					iv_view_gif.setVisibility(View.VISIBLE);
				}
			} else {
				iv_view_gif.setVisibility(View.GONE);
			}
		}
		// Task 302 is claimed when notifications are enabled now but the last stored status was 2
		// (not allowed), i.e. the user turned them on while away. The status is re-stored
		// afterwards so the claim fires once per change.
		int oldStatus = SharedPreferencesUtils.getInt("notificationStatus", 0);
        boolean enabled = NotificationUtils.isNotificationEnabled(activity);
        if (enabled && oldStatus == 2 && McnApplication.getInstance().isNewUser()) {
            if (!McnApplication.getInstance().isNewUser()) {
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("taskId", "302");
            RetrofitRequest.INSTANCE.sendGetRequest("/v1/task/taskReceive", params, new Subscriber<TaskRewardVo>() {
                @Override
                public void onResult(TaskRewardVo response) {
                    if (response != null) {
                        if (response.getGold() > 0) {
                            ToastUtils.showCustomToast(activity, response.getTitle(), String.valueOf(response.getGold()));
                        }
                    }
                }
            });
        }

        // 重新判断通知栏是否打开，1为允许，2是不允许
        int newStatus = NotificationUtils.isNotificationEnabled(activity) ? 1 : 2;
        SharedPreferencesUtils.putIntWithApply("notificationStatus", newStatus);
        boolean isForegroud = SharedPreferencesUtils.getBoolean("isForeground", true);
        if (isForegroud) {
            SharedPreferencesUtils.putBooleanWithApply("isForeground", false);
        }

        // Once the notice dialog stage has finished, each resume checks the come-back dialog. When
        // activityPhase moves from 4 to 1, it goes through onActionEnterFinished instead.
        if (actionEnterShown.get()) {
            if (McnApplication.activityPhase.compareAndSet(4, 1)) {
                onActionEnterFinished();
            } else {
                checkComeBackDialog();
            }
        }

        // After a login tap, opens the saved activity page with the user id appended as a query
        // parameter, then clears the item so it opens only once.
        if (McnApplication.getInstance().isNewUser()) {
            if (activeListItem != null && loginRequested) {
                Intent intent = ActWebActivity.createIntent(this, activeListItem.getActiveSetting().getActiveUrl() + "?userId=" + McnApplication.getInstance().getUserId(), String.valueOf(activeListItem.getActivyId()));
                startActivity(intent);
                activeListItem = null;
            }
            if (iv_view_gif != null) {
                iv_view_gif.setVisibility(View.GONE);
            }
        }
        loginRequested = false;
        loadDrinkInfo();
	}

    /**
     * drinkProgress holds done and total. A null list gives 0/8. Status 2 counts every entry as
     * done; otherwise done is the id minus one. Example: 8 entries with id 3 gives "2/8". On
     * failure both values become 0 and no event is posted.
     */
    private void loadDrinkInfo() {
        HashMap<String, Object> map = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/drinkWater/select/info", map, new Subscriber<DrinkVo>() {
            @Override
            public void onResult(DrinkVo response) {
                if (response.getList() == null) {
                    drinkProgress[0] = 0;
                    drinkProgress[1] = 8;
                } else {
                    drinkProgress[1] = response.getList().size();
                    if (response.getStatus() == 2) {
                        drinkProgress[0] = response.getList().size();
                    } else {
                        drinkProgress[0] = response.getId() - 1;
                    }
                }
                EventBus.getDefault().post(new EventBusHomeVo(3));
                String content = drinkProgress[0] + "/" + drinkProgress[1];
                StepUtil.setDrinkProgressContent(HomeActivity.this, content);
            }

            @Override
            public void onAfterFailure(int errorCode, String errorMsg) {
                super.onAfterFailure(errorCode, errorMsg);
                drinkProgress[0] = 0;
                drinkProgress[1] = 0;
            }
        });
    }

	@Override
	protected void onStop() {
		super.onStop();
		isPageVisible = false;
	}

	/**
	 * 滚动到列表顶部
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refurbish(EventBusUIVo bean) {
		if (bean != null && bean.getActionType() == 1){
			if (homeFragment != null) {
				homeFragment.scrollToTop();
			}
		}
	}

	/**
	 * 检查版本信息
	 */
	private void handleUpdate(UpdateVo updateVo) {
		try {
			if (updateDialog != null) {
				updateDialog.dismiss();
				updateDialog = null;
			}
			if(updateVo != null) {
				if(updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(activity)) {// 更新
					MainActivity.suppressTabJump = true;
					EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_update_point", 8));
					updateDialog = new UpdateDialog(activity, updateVo);
					updateDialog.setOnUpdateClickListener(this);
					updateDialog.setOnDismissListener(updateDismissListener);
					if(!isFinishing()) {
						updateDialog.show();
					}
				} else {// 不更新
					MainActivity.suppressTabJump = false;
					EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_hide_update_point", 9));
					showUpdateOrPopup();
				}
			} else {
				showUpdateOrPopup();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadMsgCount();
	}
	/**
	 * Resumes the dialog chain when the update dialog closes, unless the channel switch is on.
	 */
	private DialogInterface.OnDismissListener updateDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (!McnApplication.getInstance().checkChannelSwitch()) {
				showUpdateOrPopup();
			}
		}
	};


	/**
	 * Taken with compareAndSet around the ad load call and released right after it returns, so it
	 * only blocks re-entry during that call.
	 */
	private AtomicBoolean dialogShowLock = new AtomicBoolean(true);
	/**
	 * With isNewUser() true, loads the reward video on the parent activity, which exists only when
	 * this activity is embedded in another. Otherwise it starts login with request 9000, and
	 * onActivityResult then re-checks the dialog.
	 */
	private ComeBackRewardDialog.RewardCallback comeBackCallback = new ComeBackRewardDialog.RewardCallback() {
		@Override
		public void onReward(String adId) {
			if (McnApplication.getInstance().isNewUser()) {
				if (getParent() != null && !getParent().isFinishing()) {
					if (dialogShowLock.compareAndSet(true, false)) {
						VideoAdLoader.loadAd(getParent(), adId, welcomeBackListener);
						dialogShowLock.set(true);
					}
				}
			} else {
				startLoginForResult(9000);
			}
		}
	};

	/**
	 * Because && binds tighter than ||, the reward claim (type 2) is sent when the ad was full and
	 * closed, or whenever isLoadSucc is true.
	 */
	private final AdCallback welcomeBackListener = new AdCallback() {
		@Override
		public void onAdResult(String codeId, boolean isFull, boolean isClose, boolean isLoadSucc) {
			if (isFull && isClose || isLoadSucc) {
				Map<String , Object> map = new HashMap<>();
				map.put("type", 2);
				RetrofitRequest.INSTANCE.sendPostRequest("/step/welcomeBack/draw", map, new Subscriber<ComeBackReward>(){
					@Override
					public void onResult(ComeBackReward response) {
						if (response != null) {
							if (response.getType() == 2) {
								if (response.getGold() > 0) {
									ToastUtils.showToast(HomeActivity.this, "奖励领取成功!");
								} else {
									ToastUtils.showToast(HomeActivity.this, "程序开小差了, 请稍后再试!");
								}
							}
						}
					}

				});
			}
		}
	};

	/**
	 * 检查回流弹窗
	 */
	private ComeBackRewardDialog comeBackDialog;
	private long backgroundTimestamp;
	private String todayDate;
	boolean isNewDay;
	private CanClearSpUtils spUtils;
	/**
	 * Reads today's background timestamp. A missing record clears the store, dropping older days,
	 * and returns. It proceeds only when today's compare flag is true, and clears that flag when
	 * isNewUser() is true. It then asks the server for the type-1 reward threshold.
	 */
	private void checkComeBackDialog() {
		if (McnApplication.getInstance().checkChannelSwitch()) {
			return;
		}

		if (spUtils == null) {
			spUtils = CanClearSpUtils.getInstance(getApplicationContext(), "ComeBackDialogTimeRecordSpName");
		}

		backgroundTimestamp = spUtils.getLong("ComeBackDialogTimeRecordKeyName" + todayDate, 0);
		if (backgroundTimestamp <= 0) {
			// 当天无退后台记录，清空缓存
			spUtils.clearAll();
			return;
		}

		if (!spUtils.getBoolean("ComeBackDialogCompareKeyName" + todayDate, false)) {
			// 已回流过，
			return;
		}

		// 移除回流的对比标志
		if (McnApplication.getInstance().isNewUser()) {
			spUtils.putBooleanWithApply("ComeBackDialogCompareKeyName" + todayDate, false);
		}

		// 判断回流弹窗是否在显示中
		if (comeBackDialog != null && comeBackDialog.isShowing()) {
			return;
		}

		HashMap<String, Object> params = new HashMap<>();
		params.put("type", 1);
		RetrofitRequest.INSTANCE.sendPostRequest("/step/welcomeBack/draw", params, new Subscriber<ComeBackReward>(){
			@Override
			public void onResult(ComeBackReward response) {
				if (response != null) {
					// Seconds since the stored background time. Example: a timestamp 600000 ms ago
					// gives 600, so with a server second value of 300 the dialog is shown. The
					// showing and finishing checks are repeated because the reply arrives later.
					int duration = (int) ((System.currentTimeMillis() - backgroundTimestamp) / 1000L);
					ToastUtils.debugShow(getApplicationContext(), "距离上次应用进入后台的时间: " + duration + "秒");
					if (duration > response.getSecond()) {
						if (comeBackDialog != null && comeBackDialog.isShowing()) {
							return;
						}
						if (isFinishing()) {
							return;
						}
						comeBackDialog = new ComeBackRewardDialog(HomeActivity.this, response);
						comeBackDialog.setListener(comeBackCallback);
						comeBackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
						if (!isFinishing()) {
							comeBackDialog.show();
						}
					}
				}
			}

		});
	}

	/**
	 * Marks that the notice dialog stage has ended, either skipped or dismissed; onResume uses it
	 * to decide on the come-back check.
	 */
	private final AtomicBoolean actionEnterShown = new AtomicBoolean(false);
	/**
	 * A null notice skips straight to the finish step. Show method 1 shows once ever, because the
	 * flag is written false after the first read. Method 2 shows once per todayDate. Any other
	 * value always shows. Without a live parent activity it returns without marking the stage
	 * finished.
	 */
	private void showActionEnterDialog() {
		if (actionEnter == null) {
			actionEnterShown.set(true);
			onActionEnterFinished();
			return;
		}

		boolean isShow = true;
		int showMethod = actionEnter.getShowMethod();
		switch (showMethod) {
			case 1:
				isShow = (boolean)SpUtils.get(getApplicationContext(), "action_enter_dialog_show_status1", true);
				SpUtils.put(getApplicationContext(), "action_enter_dialog_show_status1", false);
				break;
			case 2:
				String lastShowTime = (String)SpUtils.get(getApplicationContext(), "action_enter_dialog_show_status2", "");
				if (!todayDate.equals(lastShowTime)) {
					SpUtils.put(getApplicationContext(), "action_enter_dialog_show_status2", todayDate);
				}
				isShow = !todayDate.equals(lastShowTime);
				break;
		}
		if (!isShow) {
			actionEnterShown.set(true);
			onActionEnterFinished();
			return;
		}
		if (getParent() == null || getParent().isFinishing()) {
			return;
		}

		View view = LayoutInflater.from(getParent()).inflate(R.layout.x_dialog_common_image_self_close, null);
		TouchImageView iv_img = view.findViewById(R.id.iv_self_close);
		// URLs ending in ".gif" go through the GIF loader so they animate; anything else loads as
		// a still image.
		if (!TextUtils.isEmpty(actionEnter.getImgUrl()) && actionEnter.getImgUrl().endsWith(".gif")) {
			GlideLoadUtils.getInstance().glideLoadGif(getParent(), actionEnter.getImgUrl(), iv_img);
		} else {
			GlideLoadUtils.getInstance().glideLoadImg(getParent(), actionEnter.getImgUrl(), iv_img, new RequestOptions());
		}

		// One random session id per activity instance, kept once set.
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = UUID.randomUUID().toString();
		}

		actionEnterDialog = new ActionEnterDialog(getParent(), view);
		actionEnterDialog.setCanceledOnTouchOutside(false);
		actionEnterDialog.setDialogWidth(ScreenUtils.getScreenRealWidth(getApplicationContext()));
		// Every path out of the dialog (image tap, close button, back) passes through dismiss, so
		// the finish step runs once per shown dialog.
		actionEnterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				actionEnterShown.set(true);
				onActionEnterFinished();
			}
		});
		actionEnterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				BusyPointForViewShow vo = BusyPointForViewShow.createBusyPointForClickVo();
				vo.setViewName("home_action_enter_dialog");
				vo.setPageName("page_home");
				vo.setParentPageClazz(HomeActivity.this.getClass());
				if (actionEnter != null) {
					vo.setItemName(actionEnter.getName());
					vo.setItemId(actionEnter.getActionId());
				}
				BuryingPointConstantUtils.viewShow(getApplicationContext(), vo);
			}
		});
		iv_img.setOnTouchDataListener(new TouchImageView.onTouchDataListener() {
			@Override
			public void touchData(View v, MotionEvent event, float touchX, float touchY, float pressure, float size) {
				dialogTouchX = touchX;
				dialogTouchY = touchY;
				dialogTouchPressure = pressure;
				dialogTouchSize = size;
			}
		});
		iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Opens the notice's action URL only when one is set and logs the click with
					// the captured touch data. The dialog is dismissed either way.
					if (actionEnter != null && !TextUtils.isEmpty(actionEnter.getActionUrl())) {
						Intent intent = ActWebActivity.createIntent(HomeActivity.this, actionEnter.getActionUrl(), actionEnter.getActionId());
						startActivity(intent);
						BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo("home_action_enter_dialog", "page_act_web", String.valueOf(dialogTouchX), String.valueOf(dialogTouchY), String.valueOf(dialogTouchPressure), String.valueOf(dialogTouchSize), "home_action_enter_dialog_guide");
						vo.setItemId(actionEnter.getActionId());
						vo.setItemName(actionEnter.getName());
						vo.setPageClazz(getClass());
						BuryingPointConstantUtils.buttonClick(getApplicationContext(), vo);
					}

					if (actionEnterDialog != null) {
						actionEnterDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (actionEnterDialog != null) {
						actionEnterDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		if (!isFinishing()) {
			actionEnterDialog.show();
		}
	}

	/**
	 * Both branches end in checkComeBackDialog.
	 */
	private void onActionEnterFinished() {
		if (!McnApplication.getInstance().isNewUser()) {
			checkComeBackDialog();
			return;
		}

		checkComeBackDialog();
	}

	/**
	 * isNewUser() true leads to showPopup(false), the daily-check path; false leads to
	 * showPopup(true), the login popup.
	 */
	private void showUpdateOrPopup() {
	    if (McnApplication.getInstance().isNewUser()) {
			showPopup(false);
		} else {
			showPopup(true);
		}
	}
	@Override
	public void onStartUpdate(UpdateVo updateVo) {
		try {
			Intent intent = new Intent(activity.getApplicationContext(), DownloadService.class);
			intent.putExtra("downloadUrl", updateVo.getDownloadUrl());
			intent.putExtra("forceUpdate", updateVo.getForceUpdate());
			activity.startService(intent);
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(updateVo.getDownloadUrl());
			intent.setData(content_url);
			startActivity(intent);
		}

		if (updateVo.getForceUpdate() == 0) {
			updateDialog.dismiss();
		} else {
			showLongToast("新版本下载中...");
		}
	}
	/**
	 * Forwards download progress to the update dialog only while it is showing. A progress of -1
	 * marks completion, closing the dialog and installing the APK from the reported path.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.veldalin.youli2.DOWNLOAD_APK".equals(action)) {
				int curProgress = intent.getIntExtra("curProgress", 0);

				if (updateDialog != null && updateDialog.isShowing()) {
					if (curProgress == -1) {// 更新完毕
						updateDialog.handleClose();
						installApk(intent.getStringExtra("apkFile"));
					} else {
						updateDialog.setProgress(curProgress);
					}
				}
			}
		}

		private void installApk(String apkFile) {
			if (!TextUtils.isEmpty(apkFile)) {
				ApkUtils.installAPk(HomeActivity.this, new File(apkFile));
			}
		}
	};

	/**
	 * Runs only when isNewUser() is false. It fetches location-2 activities and uses the first
	 * one's icon for the floating entry, or the bundled GIF when the list is empty or the request
	 * fails. Listeners are attached right away, without waiting for the reply.
	 */
	private void loadActivityLocations() {
		if (!McnApplication.getInstance().isNewUser()) {
			Map<String, Object> request = new HashMap<>();
			request.put("location", "2");
			RetrofitRequest.INSTANCE.sendPostRequest("/activity/getActivityLocations", request, new Subscriber<ArrayList<ActiveListVo>>() {
				@Override
				public void onResult(ArrayList<ActiveListVo> response) {
					if (response != null) {
						if (response.size() > 0) {
							activeListItem = response.get(0);
							if (activeListItem != null) {
								loadImage(iv_view_gif, activeListItem.getIcon());
							} else {
								showDefaultGif();
							}
						} else {
							showDefaultGif();
						}
					} else {
						showDefaultGif();
					}
				}

				@Override
				public void onAfterFailure(int errorCode, String errorMsg) {
					super.onAfterFailure(errorCode, errorMsg);
					showDefaultGif();
				}
			});
			setupGifListeners();
		}


	}

	/**
	 * Skips null views and empty URLs, leaving the current image in place.
	 */
	private void loadImage(ImageView imageView, String imageUrl) {
		if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
			GlideLoadUtils.getInstance().glideLoadImg(this, imageUrl, imageView);
		}
	}

	private void showDefaultGif() {
		GlideLoadUtils.getInstance().glideLoadGif(HomeActivity.this, R.mipmap.xsqd_boy, iv_view_gif);
	}

	/**
	 * On success, returns -1 (RESULT_OK) as the result and posts logout events to the home and
	 * main screens.
	 */
	private void logoutRequest() {// 退出登录
		HashMap<String, Object> params = new HashMap<>();
		RetrofitRequest.INSTANCE.sendPostRequest("/login/v1/logout", params, new Subscriber<Object>(){
			@Override
			public void onResult(Object response) {
				setResult(-1);
				EventBus.getDefault().post(new EventBusHomeVo(4));
				EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
				BuryingPointConstantUtils.userLogoutEvent();
			}
		});
	}

	/**
	 * Returns the first remote-config event that is non-null, not type "1", and has both a URL and
	 * an icon, or null if none qualifies or the config is absent.
	 */
	private ActiveEventVo pickActiveEvent() {
		ActiveEventVo activeEvent = null;
		if (McnApplication.getInstance().loadRemoteConfig() != null) {
			List<ActiveEventVo> list = McnApplication.getInstance().loadRemoteConfig().getActiveSettingList();
			if (list != null && list.size() > 0) {
				for (ActiveEventVo item : list) {
					if (item == null || "1".equals(item.getActiveType()) || TextUtils.isEmpty(item.getActiveUrl()) || TextUtils.isEmpty(item.getActiveIcon())) {
						continue;
					}
					activeEvent = item;
					break;
				}
			}
		}
		return activeEvent;
	}

	private void startLoginForResult(final int requestCode) {
		startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), requestCode);
	}

	/**
	 * Compares the server message count with the per-user stored count. A higher server count sets
	 * suppressJumpAll and posts code 8; an equal or lower count clears it and posts code 9. A null
	 * reply changes nothing.
	 */
	private void loadMsgCount() {
		Map<String , Object> map = new HashMap<String, Object>();
		RetrofitRequest.INSTANCE.sendPostRequest("/sysEnt/getMsgCount", map, new Subscriber<Integer>(){
			@Override
			public void onResult(Integer response) {
				if (response != null) {
					int count = SharedPreferencesUtils.getInt(McnApplication.getInstance().getUserId() + "SysNotifyNum", 0);
					if (response > count) {
						// 有新消息
						MainActivity.suppressJumpAll = true;
						EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_point", 8));
					}else{
						MainActivity.suppressJumpAll = false;
						EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_point", 9));
					}
				}
			}
		});
	}

	/**
	 * Shows the activity entry image and hides the gif. An empty icon or URL hides the entry
	 * again. A click re-reads the event from config at that moment and opens its URL with the user
	 * id appended.
	 */
	private void showActiveEntry() {
		iv_view_action.setVisibility(View.VISIBLE);
		iv_view_gif.setVisibility(View.GONE);
		view_gif_layout.setVisibility(View.VISIBLE);
		String activeIcon = activeEvent.getActiveIcon();
		String activeUrl = activeEvent.getActiveUrl();
		if (TextUtils.isEmpty(activeIcon) || TextUtils.isEmpty(activeUrl)) {
			iv_view_action.setVisibility(View.GONE);
		} else {
			// 加载活动入口
			loadImage(iv_view_action, activeIcon);
			// Returns false so the touch still reaches the click listener after the coordinates
			// are recorded.
			iv_view_action.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchX = (int) event.getRawX();
						touchY = (int) event.getRawY();
						touchPressure = event.getPressure();
						touchSize = event.getSize();
					}
					return false;
				}
			});
			iv_view_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activeEvent = pickActiveEvent();
					if(activeEvent != null) {
						Intent intent = ActWebActivity.createIntent(HomeActivity.this, activeEvent.getActiveUrl() + "?userId=" + McnApplication.getInstance().getUserId(), String.valueOf(activeEvent.getId()));
						startActivity(intent);
						BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo("home_recommend", "login_page", String.valueOf(touchX), String.valueOf(touchY), "" + touchPressure, "" + touchSize, "float_window", getClass());
						BuryingPointConstantUtils.buttonClick(getApplicationContext(), vo);
					}
				}
			});
		}
	}
	/**
	 * Restores the floating gif entry after the popup closes. With the channel switch on it only
	 * hides the views, and only when isNewUser() is false. Otherwise it shows the gif with the
	 * saved activity icon or the bundled GIF and reattaches its listeners.
	 */
	private void refreshGifEntry() {
		if (McnApplication.getInstance().checkChannelSwitch()) {
			if (!McnApplication.getInstance().isNewUser()) {
				iv_view_gif.setVisibility(View.GONE);
				view_gif_layout.setVisibility(View.GONE);
			}
			return;
		}
		if (iv_view_action != null) {
			iv_view_action.setVisibility(View.GONE);
		}
		if (iv_view_gif != null) {
			iv_view_gif.setVisibility(View.VISIBLE);
		}
		if (view_gif_layout != null) {
			view_gif_layout.setVisibility(View.GONE);
		}
		loginRequested = false;
		try {
			if(activeListItem != null && !TextUtils.isEmpty(activeListItem.getIcon())) {
				loadImage(iv_view_gif, activeListItem.getIcon());
			} else {
				showDefaultGif();
			}
			if (iv_view_gif != null) {
				iv_view_gif.setVisibility(View.VISIBLE);
			}
			setupGifListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupGifListeners() {
		if(iv_view_gif != null) {
			iv_view_gif.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchX = (int) event.getRawX();
						touchY = (int) event.getRawY();
						touchPressure = event.getPressure();
						touchSize = event.getSize();
					}
					return false;
				}
			});
			// A tap marks loginRequested, so the next resume can open the saved activity, then
			// shows the login popup and hides the entry.
			iv_view_gif.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginRequested = true;
					showPopup(true);
					iv_view_gif.setVisibility(View.GONE);
					BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo("home_recommend", "login_page", String.valueOf(touchX), String.valueOf(touchY), "" + touchPressure, "" + touchSize, "float_window", getClass());
					BuryingPointConstantUtils.buttonClick(getApplicationContext(), vo);
				}
			});
		}

	}

	/**
	 * Index 0 holds the completed count and index 1 the total, both filled by loadDrinkInfo.
	 */
	private int[] drinkProgress = new int[2];
	private void hideActiveViews() {
		if (iv_view_gif != null) {
			iv_view_gif.setVisibility(View.GONE);
		}
		if (view_gif_layout != null) {
			view_gif_layout.setVisibility(View.GONE);
		}
		if (iv_view_action != null) {
			iv_view_action.setVisibility(View.GONE);
		}
	}
	/**
	 * The content is inflated before the showing check, but the window is replaced only when not
	 * finishing, so a stale popupWindow may be used otherwise. Dismissing the popup always
	 * continues to loadNotice; with isNewUser() false it first restores the gif entry.
	 */
	private void showPopup(final boolean showAlert) {
		try {
			View contentView = LayoutInflater.from(activity).inflate(R.layout.alert_popup, null);
			ImageView ivAlert = contentView.findViewById(R.id.iv_login_purl);
			TextView tvGet = contentView.findViewById(R.id.tv_get_it);
			if(popupWindow != null && popupWindow.isShowing()) return;
			if(!isFinishing()) {
				popupWindow = new PopupWindow(contentView);
				popupWindow.setWidth(ScreenUtils.getScreenRealWidth(getApplicationContext()));
				popupWindow.setHeight(ScreenUtils.getScreenRealHeight(getApplicationContext()));
				popupWindow.setFocusable(true);
				popupWindow.setClippingEnabled(false); //设置是否允许弹窗穿过状态栏，去除状态栏区域
				popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (!McnApplication.getInstance().isNewUser()) {
							loginRequested = false;
							refreshGifEntry();
						}
						loadNotice();
					}
				});
			}

			if (showAlert) {

				// With the channel switch on, no popup appears and the chain moves on to the
				// notice.
				if (McnApplication.getInstance().checkChannelSwitch()) {
					loadNotice();
					return;
				}
				UserVo user = McnApplication.getInstance().getUserVo();
				String img = "";
				if(user !=null)
				{
					img = user.defaultImage;
				}
				GlideLoadUtils.getInstance().glideLoadImg(this, img, ivAlert);
				tvGet.setVisibility(View.VISIBLE);
				tvGet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
						vo.setReferer("page_home");
						vo.setSource("page_home");
						vo.setButtonType("button_pop_new_user_award_no_login_look");
						vo.setPageClazz(getClass());
						BuryingPointConstantUtils.buttonClick(activity, vo);
					}
				});
				ivAlert.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							touchX = (int) event.getRawX();
							touchY = (int) event.getRawY();
							touchPressure = event.getPressure();
							touchSize = event.getSize();
						}
						return false;
					}
				});
				ivAlert.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!McnApplication.getInstance().isNewUser()) {
							startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), 8004);
						}
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						loginRequested = true;
						BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
						vo.setReferer("page_home");
						vo.setSource("page_home");
						vo.setButtonType("button_pop_new_user_award_no_login_make_money");
						vo.setPageClazz(getClass());
						BuryingPointConstantUtils.buttonClick(activity, vo);
					}
				});
				// The popup is posted 100 ms later and shown only if the screen is still resumed
				// then; the entry views are hidden while it covers the screen. If the screen is
				// not resumed now, the popup is skipped and the chain continues.
				if (isScreenResumed()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								// 显示前再次检查页面状态
								if (!isFinishing() && isScreenResumed()) {
									if (popupWindow != null) {
										popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
									}
									hideActiveViews();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							BusyPointForViewShow vo = BusyPointForViewShow.createBusyPointForClickVo();
							vo.setViewName("view_pop_new_user_award_no_login");
							vo.setPageName("page_home");
							vo.setParentPageClazz(HomeActivity.this.getClass());
							if (actionEnter != null) {
								vo.setItemName(actionEnter.getName());
								vo.setItemId(actionEnter.getActionId());
							}
							BuryingPointConstantUtils.viewShow(activity, vo);
						}
					}, 100);
				} else {
					loadNotice();
				}
			} else {
					// Continues to the notice when no popup date was ever stored (returned 0) or
					// the stored date is today. On the first call of a later day it stops here.
					long action_enter_dialog_show_status1 = getEveryDayIsPopupAd();
					if (action_enter_dialog_show_status1 == 0 || !isNewDay) {
						loadNotice();
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the stored per-user timestamp's year, month and day with now. Any difference marks
	 * a new day and stores the current time; the old value is returned. Example: a stored value of
	 * 0 falls in 1970, so isNewDay is true and 0 is returned.
	 */
	private long getEveryDayIsPopupAd() {
		long start = SharedPreferencesUtils.getLong("user_local_config" + McnApplication.getInstance().getUserId(), 0L);
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(start);
		Calendar endCalendar = Calendar.getInstance();
		int year = endCalendar.get(Calendar.YEAR);
		int month = endCalendar.get(Calendar.MONTH);
		int date = endCalendar.get(Calendar.DATE);
		if(year == startCalendar.get(Calendar.YEAR)){
			if(month == startCalendar.get(Calendar.MONTH)){
				if(date == startCalendar.get(Calendar.DATE)){
					isNewDay = false;
				}else{
					isNewDay = true;
					SharedPreferencesUtils.putLongWithApply("user_local_config" + McnApplication.getInstance().getUserId(), System.currentTimeMillis());
				}
			}else{
				isNewDay = true;
				SharedPreferencesUtils.putLongWithApply("user_local_config" + McnApplication.getInstance().getUserId(), System.currentTimeMillis());
			}
		}else{
			isNewDay = true;
			SharedPreferencesUtils.putLongWithApply("user_local_config" + McnApplication.getInstance().getUserId(), System.currentTimeMillis());
		}
		return start;
	}

	/**
	 * Fetches the page-1 notice; on success or failure it calls showActionEnterDialog. A failure
	 * passes null, which skips straight to the finish step.
	 */
	private void loadNotice() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("pageType", 1);
		RetrofitRequest.INSTANCE.sendGetRequest("/notice/get", params, new Subscriber<ActionEnterVo>() {
			@Override
			public void onResult(ActionEnterVo response) {
				actionEnter = response;
				showActionEnterDialog();
			}

			@Override
			public void onAfterFailure(int errorCode, String errorMsg) {
				super.onAfterFailure(errorCode, errorMsg);
				actionEnter = null;
				showActionEnterDialog();
			}
		});
	}

}
