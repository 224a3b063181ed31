/*
 * Gets a prepay order for the payment that pay() set up, using the payParam and resultListener
 * fields it stored. onPreExecute shows a progress dialog on the UI thread. doInBackground posts
 * the XML built by WeChatPayApi and returns the reply text, or null. onPostExecute dismisses the
 * dialog, then either reports failure or passes the reply to sendPayRequest.
 */
package com.ralbeFen.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralbeFen.Util;

import java.util.Map;

class PrepayOrderTask extends AsyncTask<Void, Void, String> {
	final WeChatPayApi payApi;
	Context context;
	private ProgressDialog progressDialog;

	PrepayOrderTask(WeChatPayApi payApi ) {
		this.payApi = payApi;
		this.context = payApi.context;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected String doInBackground(Void... orderInfo) {

		String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
		String xml = this.payApi.buildUnifiedOrderXml();
		Log.d("WeChatApi", xml);
		byte[] buf = Util.httpPost(url, xml);

		String content = null;

		if (buf != null) {
			content = new String(buf);
			Log.d("WeChatApi", content);
		}

		return content;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String xml) {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		

		Map<String, String> mapxml = xml != null ? Util.decodeXml(xml) : null;

		// A null reply, unparsable XML or a return_code other than SUCCESS (in any letter case)
		// all end in result 0 with a failure reason.
		if (mapxml == null || !"SUCCESS".equalsIgnoreCase(mapxml.get("return_code"))) {
			this.payApi.payParam.setResult(0);
			this.payApi.payParam.setReason("支付失败，获取订单信息失败，请稍后再试");
			if (this.payApi.resultListener != null)
				this.payApi.resultListener.onPayResult(this.payApi.payParam);
		} else {
			this.payApi.sendPayRequest(xml);
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(context, "提示", "正在获取预支付订单...");
	}
}
