/*
 * Declares a broadcast receiver whose onReceive ignores the context and the intent it is given.
 */
package com.veldalin.youli2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AddAppWidgetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
