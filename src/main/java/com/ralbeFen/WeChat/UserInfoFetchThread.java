/*
 * Fetches the WeChat user profile on a background thread, using the access token and openid held
 * in the agent's login params.
 */
package com.ralbeFen.WeChat;

import android.util.Log;

import com.ralbeFen.Util;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoFetchThread extends Thread {
	final WXAgent agent;

	UserInfoFetchThread(WXAgent agent) {
		this.agent = agent;
	}

	@Override
	public void run() {
		String strUrl = String
				.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
						this.agent.mLoginParams
								.getWeChatLoginAccessTokenParam().accessToken,
						this.agent.mLoginParams
								.getWeChatLoginAccessTokenParam().openid);
		Log.d("WXAgent", "userinfoUrl = " + strUrl);

		byte[] respByte = Util.httpGet(strUrl);

		try {
			// The reply is parsed into mUserInfo only when it arrived and getRet() is non-zero. A
			// JSON error prints a trace and leaves mUserInfo as it was.
			if (respByte != null && this.agent.mUserInfo.getRet() != 0) {
				this.agent.mUserInfo
						.parse(new JSONObject(new String(respByte)));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
