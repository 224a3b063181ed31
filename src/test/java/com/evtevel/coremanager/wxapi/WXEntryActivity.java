package com.evtevel.coremanager.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeFen.WeChat.WeChatActivityHandler;

/** The game's entry activity for WeChat's sign-in and share answers, as WeChat requires it. */
public class WXEntryActivity extends Activity {
    private final WeChatActivityHandler handler = new WeChatActivityHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.handleActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handler.handleNewIntent(intent);
    }
}
