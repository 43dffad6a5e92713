/*
 * Caches the mapping from reward ad names to ad ids in a single shared instance. Lookups lazily
 * fill the cache from rewardAdIdList.json. A network fetch replaces both the file and the
 * in-memory list through saveAdConfigs. A null or empty list from the server is ignored, so the
 * previous cache survives.
 */
package com.veldalin.youli2.ad;

import android.text.TextUtils;

import com.dranero.util.JsonUtils;
import com.dranero.util.SdcardUtil;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.Vo.AdConfig;
import com.veldalin.youli2.Vo.AdObj;
import com.veldalin.youli2.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class RewardAdConfigManager {

    private static final RewardAdConfigManager instance = new RewardAdConfigManager();

    /**
     * Null until loaded. saveAdConfigs only replaces it with non-empty lists, while
     * loadLocalConfigs takes whatever list the file holds.
     */
    private List<AdConfig> adConfigs;

    private RewardAdConfigManager() {
    }

    public static RewardAdConfigManager getInstance() {
        return instance;
    }

    /**
     * 获取激励视频的id
     */
    public String getAdId(String adName) {
        if (TextUtils.isEmpty(adName)) {
            return "";
        }
        // While the cache is empty, every lookup tries the disk again.
        if (adConfigs == null || adConfigs.size() <= 0) {
            loadLocalConfigs();
        }

        if (adConfigs != null && adConfigs.size() > 0) {
            for (AdConfig adConf : adConfigs) {
                // Calling equals on adName tolerates a config whose name is null. With duplicate
                // names, the first match in list order wins.
                if ((adName).equals(adConf.getAdName())) {
                    return adConf.getAdId();
                }
            }
        }

        // Returns "" for an empty name, an empty cache or no match.
        return "";
    }

    /**
     * 从本地中加载广告配置信息
     */
    public void loadLocalConfigs() {
        try {
            String filePath = SdcardUtil.getAppExternalPath() + "rewardAdIdList.json";
            File file = new File(filePath);
            // A missing file leaves the cache unchanged. Any exception while reading, including a
            // null parse result, is logged and also leaves it unchanged.
            if (file.exists()) {
                AdObj adObj = JsonUtils.getJsonBeanFromPath(filePath, AdObj.class);
                adConfigs = adObj.getList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过网络请求获取广告配置信息, 成功后保存在本地
     */
    public void fetchAdConfigs(final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendPostRequest("/setting/new/getAdDataList", params, new Subscriber<List<AdConfig>>(){
            @Override
            public void onResult(List<AdConfig> adConfigs) {
                // The callback gets the server list as-is, even when saveAdConfigs ignores it for
                // being null or empty.
                saveAdConfigs(adConfigs);
                if (callback != null) {
                    callback.onResult(adConfigs);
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

    public void saveAdConfigs(List<AdConfig> adConfigs) {
        if (adConfigs != null && adConfigs.size() > 0) {
            try {
                // The list is wrapped with the current time before being written. If the write
                // fails, the in-memory list is still replaced below.
                JsonUtils.saveJsonBeanToFile(new AdObj(adConfigs, System.currentTimeMillis()), new File(SdcardUtil.getAppExternalPath() + "rewardAdIdList.json"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.adConfigs = adConfigs;
        }
    }

}
