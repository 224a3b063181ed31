/*
 * Receives the WeChatPayParam of a payment attempt, with result 1 for success, 0 for failure and 2
 * for cancel.
 */
package com.ralbeFen.WeChat;

public interface PayResultListener {

	public void onPayResult(WeChatPayParam payResult);

}
