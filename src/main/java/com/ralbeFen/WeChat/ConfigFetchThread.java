/*
 * Fetches payment settings on a background thread by sending the Base64-encoded query value in a
 * GET request and decoding the XML reply into a map. Only a zero resultCode with all five fields
 * present updates the static WXAgent settings and sets the agent's initState to 2. It then posts a
 * ConfigFetchedRunnable to the UI thread, so the agent's context must be an Activity. Any failed
 * step returns quietly and leaves earlier settings unchanged.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.util.Log;

import com.google.dmservice.Base64;
import com.ralbeFen.Util;

import java.util.Map;

class ConfigFetchThread extends Thread {
	final WXAgent agent;
	final String queryValue;

	ConfigFetchThread(WXAgent agent, String queryValue) {
		this.agent = agent;
		this.queryValue = queryValue;
	}

	@Override
	public void run() {
		String qStr = "http://wx.payconfig.example:8998/getWxApp?value=" + Base64.encode(this.queryValue.getBytes());

		// respByte是返回的xml
		byte[] respByte = Util.httpGet(qStr);

		if (respByte == null)
			return;

		String content = new String(respByte);
		Log.d("WXAgent", qStr);

		Map<String, String> respXml = Util.decodeXml(content);
		if (respXml == null)
			return;

		String resultCode = respXml.get("resultCode");
		if (resultCode == null || Integer.parseInt(resultCode) != 0)
			return;

		String appid = respXml.get("appid");
		String mchid = respXml.get("mchid");
		String apikey = respXml.get("apikey");
		String appsecret = respXml.get("appsecret");
		String notifyurl = respXml.get("notifyurl");

		// One missing field discards the whole reply, so the settings are never half-updated.
		if (appid == null || mchid == null || apikey == null || appsecret == null
				|| notifyurl == null)
			return;

		synchronized (this) {
			WXAgent.appId = appid;
			WXAgent.platformKey = mchid;
			WXAgent.platformSecret = apikey;
			WXAgent.appSecret = appsecret;
			WXAgent.platformUrl = notifyurl;

			this.agent.initState = 2;
		}

		((Activity) this.agent.mContext).runOnUiThread(new ConfigFetchedRunnable(
				this));
	}
}
