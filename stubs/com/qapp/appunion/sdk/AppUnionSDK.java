// Stand-in for the AppUnion ad SDK's entry point. No networking: initSdk only keeps the api url
// it was given, quitSdk drops it, and getApiUrl tells what it holds (null when not inited).
package com.qapp.appunion.sdk;

import android.content.Context;

public class AppUnionSDK {
    private static final AppUnionSDK instance = new AppUnionSDK();
    private String apiUrl = null;

    public static AppUnionSDK getInstance() {
        return instance;
    }

    public void initSdk(Context context, String url) {
        apiUrl = url;
    }

    public void quitSdk() {
        apiUrl = null;
    }

    public String getApiUrl() {
        return apiUrl;
    }
}
