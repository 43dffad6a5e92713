/*
 * Holds one app-wide flag, fetched from the server, that says whether a popup should be shown.
 * fetchShowConfig sends the asynchronous GET and stores the answer, and isShowPopup reads whatever
 * value has arrived so far.
 */
package com.veldalin.youli2.reward;

import com.dranero.util.PLog;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.util.HashMap;

public class AdDialogConfig {
    private boolean showPopup;

    private static AdDialogConfig instance;

    public static AdDialogConfig getInstance() {
        if (instance == null) {
            synchronized (AdDialogConfig.class) {
                if (instance == null) {
                    instance = new AdDialogConfig();
                }
            }
        }
        return instance;
    }

    private AdDialogConfig() {
    }

    public void fetchShowConfig() {
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/adDialogClickIsShow", new HashMap<>(), new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean isShow) {
                PLog.pi("通用模板关闭, 是否显示插屏: " + isShow);
                showPopup = isShow;
            }
        });
    }

    public boolean isShowPopup() {
        // Stays false until the first fetchShowConfig response arrives, so earlier reads get the
        // default.
        return showPopup;
    }
}
