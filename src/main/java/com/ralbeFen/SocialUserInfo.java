package com.ralbeFen;

import org.json.JSONObject;

/** The signed-in user's profile; ret is 0 once a profile has been read, else the last error. */
public class SocialUserInfo {
	private int ret = -1;
	public String openid;
	public String nickname;
	public String headImgUrl;

	public int getRet() {
		return ret;
	}

	public void parse(JSONObject json) {
		if (json.has("errcode")) {
			ret = json.optInt("errcode", -1);
			return;
		}
		openid = json.optString("openid");
		nickname = json.optString("nickname");
		headImgUrl = json.optString("headimgurl");
		ret = 0;
	}
}
