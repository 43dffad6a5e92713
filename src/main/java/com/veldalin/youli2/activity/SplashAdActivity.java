/*
 * Shows the splash layout for one second, then close() either starts MainActivity with the
 * "bodyJson" extra of the launching intent or only finishes, which leaves the screen below in
 * view.
 */
package com.veldalin.youli2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.veldalin.youli2.R;

/**
 * 开屏广告：从后台回到前台时展示，结束后回到原页面
 * The app has no ad SDK, so this is a stand-in for the splash ad: it shows the splash, no ad.
 */
public class SplashAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The app has no ad SDK, so the splash ad slot stays empty: the splash shows for a moment,
        // then the screen closes onto the one the user left, or opens a pending push.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 1000);
    }

    /**
     * Runs on the main thread, from the Handler that onCreate posts. finish() runs in both cases,
     * so with a missing or empty bodyJson the user is simply back on the previous screen.
     */
    private void close() {
        String bodyJson = getIntent().getStringExtra("bodyJson");
        if (!TextUtils.isEmpty(bodyJson)) {
            startActivity(MainActivity.createBodyJsonIntent(this, bodyJson));
        }
        finish();
    }
}
