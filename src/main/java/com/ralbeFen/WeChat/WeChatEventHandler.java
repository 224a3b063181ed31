package com.ralbeFen.WeChat;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/** Hands WeChat's answers to the agent: an auth response to login, any other to share. */
class WeChatEventHandler implements IWXAPIEventHandler {
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			WXAgent.getInstance().handleLoginResp(resp);
		} else {
			WXAgent.getInstance().handleShareResp(resp);
		}
	}
}
