/*
 * Links agent initialization to the pay API: on completion it sets WeChatPayApi.initialized, which
 * pay() checks first, then notifies the listener if one was given.
 */
package com.ralbeFen.WeChat;

class WXInitCallbackAdapter implements InitCallback{
	final WeChatPayApi payApi;
	final PayInitListener listener;
	WXInitCallbackAdapter(WeChatPayApi payApi, PayInitListener listener) {
		this.payApi = payApi;
		this.listener = listener;
	}
	@Override
	public void onInitDone() {
		payApi.initialized = true;
		if(listener != null) {
			listener.onInitComplete();
		}
	}
}
