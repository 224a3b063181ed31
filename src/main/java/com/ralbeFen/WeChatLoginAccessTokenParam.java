/*
 * WeChat's token answer for a login. parseFrom fills it from the access_token or refresh_token
 * reply, and localRetCode tells how the last parse or fetch ended.
 */
package com.ralbeFen;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginAccessTokenParam extends ResultParam {
	public enum LocalRetCode {
		ERR_OK, ERR_HTTP, ERR_JSON, ERR_WX
	}

	public LocalRetCode localRetCode = LocalRetCode.ERR_OK;
	public String accessToken;
	public String refreshToken;
	public String openid;
	public int expiresIn;
	public long loginTimeMillis;

	/** Reads WeChat's token answer; an answer without access_token, such as an errcode, is ERR_WX. */
	public void parseFrom(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (!obj.has("access_token")) {
				localRetCode = LocalRetCode.ERR_WX;
				return;
			}
			accessToken = obj.getString("access_token");
			refreshToken = obj.getString("refresh_token");
			openid = obj.getString("openid");
			expiresIn = obj.getInt("expires_in");
			// Stamped when the token is read, as the start from which expiresIn counts.
			loginTimeMillis = System.currentTimeMillis();
			localRetCode = LocalRetCode.ERR_OK;
		} catch (JSONException e) {
			// A missing refresh_token, openid or expires_in ends up here, and accessToken may
			// already have been overwritten by then.
			localRetCode = LocalRetCode.ERR_JSON;
		}
	}
}
