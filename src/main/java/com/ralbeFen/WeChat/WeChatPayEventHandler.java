/*
 * Passes each WeChat response it receives to WeChatPayApi's single instance; requests from WeChat
 * are ignored.
 */
package com.ralbeFen.WeChat;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

class WeChatPayEventHandler implements IWXAPIEventHandler {
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WeChatPayApi.getInstance().handleResponse(resp);
	}
}
