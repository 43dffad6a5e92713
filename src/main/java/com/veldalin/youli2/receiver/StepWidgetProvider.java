/*
 * On each widget update, builds one RemoteViews with the step count and the stored drink progress,
 * and wires two taps. The steps text sends ACTION_CLICK back to this provider, and the drink text
 * opens DrinkActivity directly. onReceive lets the base class dispatch updates first, then handles
 * the click broadcast by recording it and starting the app's launch activity.
 */
package com.veldalin.youli2.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.veldalin.youli2.R;
import com.veldalin.youli2.business.drink.DrinkActivity;
import com.veldalin.youli2.step.StepPrefsHelper;
import com.veldalin.youli2.step.StepUtil;

/**
 * 步数桌面挂件: today's steps and the drink progress that the home and drink screens store. A tap
 * on the steps is recorded (StepUtil.setWidgetClicked) and opens the app; a tap on the drink
 * progress opens the drink screen with from=1.
 */
public class StepWidgetProvider extends AppWidgetProvider {

    private static final String ACTION_CLICK = "com.veldalin.youli2.STEP_WIDGET_CLICK";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_step);
        // The total step count fills the placeholder in step_notify_title.
        views.setTextViewText(R.id.tv_widget_step, context.getString(R.string.step_notify_title, StepUtil.getTotalStep(context)));
        // The stored value is cast to String, so the entry must hold a string; "0/8" shows until
        // one has been saved.
        views.setTextViewText(R.id.tv_widget_drink, context.getString(R.string.widget_drink_progress,
                (String) StepPrefsHelper.get(context, "drink_progress_content", "0/8")));
        Intent click = new Intent(context, StepWidgetProvider.class).setAction(ACTION_CLICK);
        // Uses request code 0 with FLAG_IMMUTABLE, and the same views go to every id in
        // appWidgetIds.
        views.setOnClickPendingIntent(R.id.tv_widget_step, PendingIntent.getBroadcast(context, 0, click, PendingIntent.FLAG_IMMUTABLE));
        Intent drink = new Intent(context, DrinkActivity.class).putExtra("from", 1);
        views.setOnClickPendingIntent(R.id.tv_widget_drink, PendingIntent.getActivity(context, 0, drink, PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (ACTION_CLICK.equals(intent.getAction())) {
            StepUtil.setWidgetClicked(context, true);
            // The package manager's launch intent opens the app's main entry, as a launcher tap
            // would.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        }
    }
}
