package com.norneVio;

import java.util.HashMap;

/**
 * An ad source: the app id it knows the game by, and its other settings by name (e.g. ApiUrl).
 */
public class AdSourceConfig {
    private String mAppId;
    private HashMap<String, String> mConfigs;

    public AdSourceConfig(String appId, HashMap<String, String> configs) {
        mAppId = appId;
        mConfigs = configs;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getConfig(String key) {
        return mConfigs.get(key);
    }
}
