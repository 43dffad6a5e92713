package com.dranero.util.helper;

import com.dranero.base.entity.LocalApkInfoVo;

/**
 * Lets the caller classify a scanned apk; the returned int is stored as the apk's platform.
 */
public interface OnDefinePlatformListener {

    /**
     * 回调平台类型
     *
     * @param apkInfo 应用本地信息
     * @return 平台类型
     */
    int definePlatform(LocalApkInfoVo apkInfo);
}
