/*
 * Turns a notification broadcast into an activity launch. onReceive asks
 * AppOperationUtils.isAppAlive about this package and branches on the result. On 0 it relaunches
 * the package's launch activity. Otherwise it brings forward the activity that
 * AppOperationUtils.getTopActivity reports, or falls back to SplashActivity when none is reported.
 * Only the top-activity path records a tracking click.
 */
package com.veldalin.youli2.business.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AppOperationUtils;
import com.dranero.util.LogUtils;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.activity.SplashActivity;

public class NotificationReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("NotificationReceiver","进入到通知的receiver----");
        Intent notificationIntent;

        // Only the value 0 takes the launch-intent path; every other value goes to the
        // top-activity lookup.
        int appAliveState = AppOperationUtils.isAppAlive(context, McnApplication.getInstance().getPackageName());
        if (appAliveState == 0) {
            LogUtils.d("NotificationReceiver","isAppAlive----");
            notificationIntent =  context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // NOTIFY=true is set here and on the SplashActivity fallback, but not when the
            // reported top activity is reopened.
            notificationIntent.putExtra("NOTIFY", true);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            String topActivity = AppOperationUtils.getTopActivity(context);
            LogUtils.d("NotificationReceiver",topActivity);
            if(topActivity!=null){
                notificationIntent = new Intent();
                notificationIntent.setClassName(context,topActivity);

                // Tracking sits in try/catch, so any exception there is only printed and the
                // activity below still starts.
                try {
                    BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                    vo.setReferer("page_home");
                    vo.setSource("page_home");
                    vo.setButtonType("button_walk_notify");

                    vo.setPageClazz(context.getClass());
                    BuryingPointConstantUtils.buttonClick(context,vo);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                notificationIntent = new Intent(context, SplashActivity.class);
                notificationIntent.putExtra("NOTIFY", true);
            }
            // setFlags replaces any earlier flags, so both the top-activity and splash intents
            // carry exactly NEW_TASK and RESET_TASK_IF_NEEDED. NEW_TASK is needed when an activity
            // is started from a non-activity context such as this receiver's.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        context.startActivity(notificationIntent);
    }
}
