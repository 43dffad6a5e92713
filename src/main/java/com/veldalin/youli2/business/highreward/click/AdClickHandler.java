/*
 * Reports an ad click to the server, then opens the ad's page in AdWebviewActivity. The ad URL
 * gets an extra i_enc parameter: the device IMEI is encrypted with the app_key taken from that
 * same URL, then URL-encoded. The page opens only after the report succeeds. On failure, the
 * server's message, if it has one, is shown as a toast and nothing opens.
 */
package com.veldalin.youli2.business.highreward.click;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dranero.util.Des3Utils;
import com.dranero.util.DeviceUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.activity.AdWebviewActivity;
import com.veldalin.youli2.util.navigation.JumpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理广告点击的相关逻辑
 */
public class AdClickHandler {

    /**
     * 上报点击后打开广告页
     * @param context 用于跳转和提示的上下文
     * @param adId 广告id
     * @param url 广告链接
     */
    public static void openAdPage(Context context, String adId, String url) {
        String appKey = JumpUtils.getUrlParam(url, "app_key");
        String deviceImei = DeviceUtils.getDeviceIMEI(McnApplication.getInstance());
        String i_enc_origin = Des3Utils.hudongEncryt(deviceImei, appKey);
        try {
            // URL-encoding keeps any reserved characters in the encrypted text inside the
            // parameter value.
            String i_enc = "i_enc=" + URLEncoder.encode(i_enc_origin, "UTF-8");
            // Appending with "&" requires url to already have a query part; for example,
            // "...?app_key=k" becomes "...?app_key=k&i_enc=...".
            String adUrl = url+"&"+i_enc;

            Intent intent = new Intent(context, AdWebviewActivity.class);
            intent.putExtra("webViewPageUrl", adUrl);

            // 上报服务器
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("adId", adId);
            reqMap.put("imei", deviceImei);
            RetrofitRequest.INSTANCE.sendPostRequest("/withDrawTask/saveClickAdInfo", reqMap, new Subscriber<Object>() {
                @Override
                public void onAfterFailure(int errorCode, String errorMsg) {
                    super.onAfterFailure(errorCode, errorMsg);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(context, errorMsg);
                    }
                }

                @Override
                public void onResult(Object result) {
                    // Runs only when the report succeeds, so a failed report leaves the user on
                    // the current screen; context must still be able to start activities when the
                    // response arrives.
                    context.startActivity(intent);
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
