/*
 * Hands WeChat pay's answers to WeChatPayActivityHandler: the activity itself when it is created,
 * and each later intent when the activity is reused.
 */
package com.evtevel.coremanager.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeFen.WeChat.WeChatPayActivityHandler;

/** The game's entry activity for WeChat pay's answers, as WeChat requires it. */
public class WXPayEntryActivity extends Activity {
    private final WeChatPayActivityHandler handler = new WeChatPayActivityHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.handlePayActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest answer, not the intent that first created
        // the activity.
        setIntent(intent);
        handler.handlePayNewIntent(intent);
    }
}
