/*
 * Fetches the app configuration from the server with a GET request and keeps it in three places:
 * the application singleton, a JSON file under the app's external path, and a stored server clock
 * offset. The callback receives the parsed config on success, which may be null, and null on
 * failure. A caller therefore cannot tell a null response from a failed request.
 */
package com.veldalin.youli2.ad;

import android.text.TextUtils;

import com.dranero.util.JsonUtils;
import com.dranero.util.SdcardUtil;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.Vo.RemoteAppConfigVo;
import com.veldalin.youli2.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class AppConfigLoader {

    /**
     * 拉取配置文件
     */
    public static void fetchAppConfig(final String appConfigFile, final ResultCallback callback) {
        RetrofitRequest.INSTANCE.sendGetRequest("/setting/appConfig", new HashMap<String, String>(), new Subscriber<RemoteAppConfigVo>(){
            @Override
            public void onResult(RemoteAppConfigVo remoteAppConfig) {
                // The request time is stored at hour precision in the yyyyMMddHH pattern, so a
                // response at 14:35 yields a string ending in 14. It is written before the null
                // check, so an empty response still stamps the time.
                SharedPreferencesUtils.putStringWithApply("appConfigRequestTime", new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(System.currentTimeMillis()));
                // A failed file save is only logged. The in-memory config set just before it stays
                // in place, but the clock offset below is skipped because it comes after the save.
                try {
                    if (remoteAppConfig != null) {
                        McnApplication.getInstance().setRemoteAppConfig(remoteAppConfig);
                        JsonUtils.saveJsonBeanToFile(remoteAppConfig, new File(SdcardUtil.getAppExternalPath() + appConfigFile));
                        if (!TextUtils.isEmpty(remoteAppConfig.getServerTime())) {
                            // The offset is server time minus local time in milliseconds, stored
                            // as a string. For example, a server time of 1000500 and a local time
                            // of 1000000 give "500".
                            McnApplication.getInstance().setMagicTime("" + (Long.parseLong(remoteAppConfig.getServerTime()) - System.currentTimeMillis()));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The callback runs on every success path, including a null body or a failed save.
                if (callback != null) {
                    callback.onResult(remoteAppConfig);
                }
            }

            @Override
            public void onAfterFailure(int errorCode, String errorMessage) {
                super.onAfterFailure(errorCode, errorMessage);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });

    }
}
