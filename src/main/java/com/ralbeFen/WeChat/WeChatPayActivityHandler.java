/*
 * Dispatches the WeChat pay entry activity's intents either to a registered delegate or, with none
 * set, to the WeChat SDK with a WeChatPayEventHandler. On the SDK path handlePayActivity must run
 * before handlePayNewIntent, since it creates the api used there.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralbeFen.SocialManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPayActivityHandler {

    private IWXAPI api;
    /**
     * Static, so setting it reroutes the intents of every handler instance at once.
     */
    public static WXActivityHandler delegate = null;

    public WeChatPayActivityHandler() {
    }

    public void handlePayActivity(Context context) {
        if (delegate == null) {
            WXAgent wxagent = (WXAgent) SocialManager.getInstance().getAgent(SocialManager.AGENT_WECHAT);
            api = WXAPIFactory.createWXAPI(context, WXAgent.appId);
            api.handleIntent(((Activity) context).getIntent(), new WeChatPayEventHandler());
        } else {
            delegate.handleContext(context);
        }
    }

    public void handlePayNewIntent(Intent intent) {
        if (delegate == null) {
            api.handleIntent(intent, new WeChatPayEventHandler());
        } else {
            delegate.handleIntent(intent);
        }
    }
}
