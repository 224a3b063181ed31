/*
 * Dispatches the WeChat entry activity's intents either to a registered delegate or, with none
 * set, to the WeChat SDK with a WeChatEventHandler. On the SDK path handleActivity must run before
 * handleNewIntent, since it creates the api that handleNewIntent uses.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatActivityHandler {

    private IWXAPI api;
    public static WXActivityHandler delegate = null;

    public WeChatActivityHandler() {
    }

    public void handleActivity(Context context) {
        if (delegate == null) {
            api = WXAPIFactory.createWXAPI(context, WXAgent.appId);
            api.handleIntent(((Activity) context).getIntent(), new WeChatEventHandler());
        } else {
            delegate.handleContext(context);
        }
    }

    public void handleNewIntent(Intent intent) {
        if (delegate == null) {
            api.handleIntent(intent, new WeChatEventHandler());
        } else {
            delegate.handleIntent(intent);
        }
    }
}
