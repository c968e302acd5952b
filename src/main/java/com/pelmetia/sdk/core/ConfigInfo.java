/*
 * Lazily copies every meta-data entry of the app's manifest into a map on the first getConfigInfo
 * call, then returns that same map on later calls; HttpUtils reads SY_SERVER_URL from it. The map
 * is handed out directly, so a caller that puts into it changes what every later reader sees,
 * which the tests use to redirect the server address.
 */
package com.pelmetia.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelmetia.sdk.open.SYSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息：清单文件中的meta-data（channel_param、服务器地址等）
 */
public class ConfigInfo {
    private static final ConfigInfo instance = new ConfigInfo();
    private Map<String, Object> configInfo;

    public static ConfigInfo getInstance() {
        return instance;
    }

    /**
     * Read once from the application's meta-data, through the context that SYSDK was given.
     */
    public synchronized Map<String, Object> getConfigInfo() {
        // Together, synchronized and the null check make only the first caller load the map. A
        // lookup failure still leaves an empty map, and later calls do not retry.
        if (configInfo == null) {
            configInfo = new HashMap<String, Object>();
            // Needs SYSDK.initSdk to have run first, so that this context is set.
            Context context = SYSDK.getInstance().context;
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    for (String key : metaData.keySet()) {
                        configInfo.put(key, metaData.get(key));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return configInfo;
    }
}
