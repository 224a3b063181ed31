/*
 * A login's result plus two parts: the WeChat auth answer, whose code the token fetch uses, and
 * the token answer that fetch fills. Both live as long as this object.
 */
package com.ralbeFen;

public class SocialLoginParam extends ResultParam {
	private final WeChatLoginAuthParam authParam = new WeChatLoginAuthParam();
	private final WeChatLoginAccessTokenParam accessTokenParam = new WeChatLoginAccessTokenParam();

	public WeChatLoginAuthParam getWeChatLoginAuthParam() {
		return authParam;
	}

	public WeChatLoginAccessTokenParam getWeChatLoginAccessTokenParam() {
		return accessTokenParam;
	}
}
