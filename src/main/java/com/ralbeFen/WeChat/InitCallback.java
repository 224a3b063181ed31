/*
 * Callback for the end of WeChat agent initialization; WXInitCallbackAdapter implements it.
 */
package com.ralbeFen.WeChat;

public interface InitCallback {
	void onInitDone();
}
