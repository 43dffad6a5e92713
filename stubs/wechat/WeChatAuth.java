package wechat;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for WeChat's sign-in (the SDK asks the WeChat app to authorise the app), which can't be
 * had here. It grants every request and answers, on the main thread, a one-time authorisation
 * code, which the app's server exchanges for the user at /login/v1/weixin.
 */
public class WeChatAuth {

    public interface Callback {
        void onCode(String code);
    }

    public static void authorize(final Callback callback) {
        final String code = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCode(code);
            }
        });
    }
}
