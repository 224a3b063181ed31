/*
 * WeChat's auth answer to a login; its code is swapped for an access token.
 */
package com.ralbeFen;

public class WeChatLoginAuthParam extends ResultParam {
	public String code;
	public String state;
	public String url;
	public String lang;
	public String country;
}
