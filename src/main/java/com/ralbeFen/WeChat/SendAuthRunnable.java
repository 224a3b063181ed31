/*
 * Runs on the UI thread and sends a WeChat login request for the snsapi_userinfo scope. It
 * registers WXAgent.appId with the API just before sending, so the app id must already be set by
 * the config fetch.
 */
package com.ralbeFen.WeChat;

import com.tencent.mm.sdk.modelmsg.SendAuth;

class SendAuthRunnable implements Runnable {
	final DelayedAuthRunnable delayedTask;

	SendAuthRunnable(DelayedAuthRunnable delayedTask) {
		this.delayedTask = delayedTask;
	}

	@Override
	public void run() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		this.delayedTask.agent.api.registerApp(WXAgent.appId);
		this.delayedTask.agent.api.sendReq(req);
	}
}
