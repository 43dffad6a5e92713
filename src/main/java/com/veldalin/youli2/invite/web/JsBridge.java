/*
 * Exposes methods to JavaScript in a WebView: once an instance is registered with the WebView,
 * page script can call each public @JavascriptInterface method, and only those. Pages use it to
 * close the hosting BaseActivity, read the user token, device details and the stored UMDeviceToken
 * preference, get the value from Des, and forward view and click events to the app's analytics
 * reporter. The only state is the activity given at construction, whose class labels the events
 * and which serves as their reporting context. Script calls arrive on a WebView background thread,
 * not the main thread.
 */
package com.veldalin.youli2.invite.web;

import android.webkit.JavascriptInterface;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.Des;
import com.dranero.util.DeviceUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.Utils;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    private BaseActivity activity;

    public JsBridge(BaseActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onfinish(){
        activity.finish();
    }

    @JavascriptInterface
    public String getToken() {
        return McnApplication.getInstance().getUserToken();
    }

    @JavascriptInterface
    public String getDeviceInfo(){
        // Builds a flat JSON object and returns it as text for script to parse, with appPlatform
        // always 1. If a put throws JSONException, the stack trace is printed and the keys added
        // before the failure are still returned.
        JSONObject jo = new JSONObject();
        try {
            jo.put("appChannel", Utils.getAppChannel());
            jo.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getInstance()));
            jo.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getInstance()));
            jo.put("appPlatform", 1);
            jo.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getInstance()));
            // phoneId is always sent as an empty string, so the key is present even though it
            // carries no value.
            jo.put("phoneId", "");
            jo.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getInstance()));
            jo.put("UMDeviceToken", SharedPreferencesUtils.getString("UMDeviceToken", ""));
            jo.put("appPackage",DeviceUtils.getPackageName(McnApplication.getInstance()));
            jo.put("designVersion","1.1.2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @JavascriptInterface
    public String getDeviceShuMeiId(){
        return "";
    }

    @JavascriptInterface
    public String getDeviceToken() {
        return SharedPreferencesUtils.getString("UMDeviceToken", "");
    }

    @JavascriptInterface
    public String getEncryValue(){
        return Des.getEncryValue();
    }

    @JavascriptInterface
    public void viewShowEventAllParams(String viewName, String pageName,
                                             String itemId, String itemName) {
        // Returns without logging when no activity is held, because both the page name and the
        // parent page class come from it.
        if (this
                .activity == null) {
            return;
        }
        BusyPointForViewShow busyPointForClickVo = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForClickVo.setViewName(viewName);
        // Uses the fully qualified class name as the page name, whereas the come-back dialog uses
        // the simple name.
        busyPointForClickVo.setPageName(activity.getClass().getName());
        busyPointForClickVo.setItemId(itemId);
        busyPointForClickVo.setItemName(itemName);
        busyPointForClickVo.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(activity, busyPointForClickVo);
    }
    @JavascriptInterface
    public void buttonEventAllParams(String referer, String source,
                                           String buttonType, String pageName, String itemId, String itemName,
                                           String fub_ceng_id, String fub_ceng_name,
                                           String fub_itemid, String fub_itemname,
                                           String awardTypeId, String awardTypeName, String awardNumber) {

        BusyPointForClickVo busyPointForClickVo =
                BusyPointForClickVo.createBusyPointForClickVo();
        busyPointForClickVo.setButtonType(buttonType);
        busyPointForClickVo.setReferer(referer);
        busyPointForClickVo.setSource(referer);
        busyPointForClickVo.setItemId(itemId);
        busyPointForClickVo.setItemName(itemName);

        // Packs the three award arguments into one description string: "3", "coin" and "10" give
        // awardTypeId:3,awardTypeName:coin,awardNumber:10, and a null argument appears as the text
        // null.
        busyPointForClickVo.setDes("awardTypeId:"+awardTypeId+",awardTypeName:"+awardTypeName+",awardNumber:"+awardNumber);

        busyPointForClickVo.setPageClazz(activity.getClass());
        BuryingPointConstantUtils
                .buttonClick(activity,busyPointForClickVo);
    }
}
