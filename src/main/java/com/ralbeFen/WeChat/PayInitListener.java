/*
 * Notified by WXInitCallbackAdapter after the pay API is marked initialized.
 */
package com.ralbeFen.WeChat;

public interface PayInitListener {

	public void onInitComplete();
	
}
