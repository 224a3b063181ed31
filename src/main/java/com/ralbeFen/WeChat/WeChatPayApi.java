/*
 * Runs a WeChat app payment through a shared singleton. init() sets up the agent, whose callback
 * marks the API initialized. pay() checks readiness, stores the listener and a new WeChatPayParam,
 * and starts PrepayOrderTask. That task calls buildUnifiedOrderXml, then sendPayRequest, which
 * signs and sends a PayReq. handleResponse writes the outcome into the same payParam. Both
 * signatures use WXAgent.platformSecret as the key.
 */
package com.ralbeFen.WeChat;

import android.content.Context;
import android.util.Log;

import com.ralbeFen.MD5;
import com.ralbeFen.SocialManager;
import com.ralbeFen.Util;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeChatPayApi {
	protected Context context = null;
	protected PayResultListener resultListener = null;
	
	protected WeChatPayParam payParam = null;
	protected boolean initialized = false;

	private WXAgent wxAgent;
	
	public static WeChatPayApi getInstance() {
		if (instance == null)
			instance = new WeChatPayApi();
		return instance;
	}

	protected static WeChatPayApi instance = null;

	/**
	 * Joins name=value& for each param in the given order, then appends key=<platformSecret>; e.g.
	 * [appid=a, body=b] gives appid=a&body=b&key=S. Returns the MD5 digest in upper case.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(WXAgent.platformSecret);

		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.d("WeChatApi", appSign);
		return appSign;
	}

	/**
	 * Parses the prepay reply again to get prepay_id and fills a PayReq from the WXAgent settings,
	 * with a new nonce and a timestamp in whole seconds. It then records the prepay id on payParam
	 * before signing.
	 */
	void sendPayRequest(String xml) {

		Map<String, String> orderInfo = Util.decodeXml(xml);

		PayReq req = new PayReq();
		req.appId = WXAgent.appId;
		req.partnerId = WXAgent.platformKey;
		req.prepayId = orderInfo.get("prepay_id");
		req.packageValue = "prepay_id=" + orderInfo.get("prepay_id");
		req.nonceStr = getNonceStr();
		req.timeStamp = String.valueOf(getTimestamp());

		payParam.setPrepayId(req.prepayId);

		// The keys are added in alphabetical order, which is the order they take in the signature
		// string.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = createMd5Sign(signParams);

		Log.d("WeChatApi", signParams.toString());

		wxAgent.getApi().sendReq(req);
	}

	/**
	 * Maps the error codes: ERR_OK gives 1, ERR_COMM gives 0 and ERR_USER_CANCEL gives 2. Any
	 * other code leaves result and reason unchanged, but the listener is still called. Nothing
	 * happens while payParam is null.
	 */
	public void handleResponse(BaseResp resp) {
		if (payParam != null) {

			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				payParam.setResult(1);
				payParam.setReason("微信支付成功");
			} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				payParam.setResult(0);
				payParam.setReason("微信支付失败");
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				payParam.setResult(2);
				payParam.setReason("微信支付取消");
			}

			if (resultListener != null)
				resultListener.onPayResult(payParam);

		}
	}

	/**
	 * Builds the same string as genAppSign, but returns the digest without upper-casing it.
	 */
	private String createMd5Sign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(WXAgent.platformSecret);

		String appSign = MD5.getMessageDigest(sb.toString().getBytes());
		Log.d("WeChatApi", appSign);
		return appSign;
	}

	private long getTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	private String getNonceStr() {
		return generateRandomId();
	}

	/**
	 * Builds the nine params in alphabetical key order and appends the upper-case signature last
	 * as sign. Each call uses a new out_trade_no. Any exception is logged and null is returned.
	 */
	final String buildUnifiedOrderXml() {
		String entity = null;

		try {

			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid",WXAgent.appId));
			packageParams.add(new BasicNameValuePair("body",payParam.getDesc()+""));
			packageParams.add(new BasicNameValuePair("mch_id",WXAgent.platformKey));
			packageParams.add(new BasicNameValuePair("nonce_str",getNonceStr()));
			packageParams.add(new BasicNameValuePair("notify_url",WXAgent.platformUrl));
			packageParams.add(new BasicNameValuePair("out_trade_no",generateRandomId()));
			packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
			packageParams.add(new BasicNameValuePair("total_fee", payParam.getPrice()+""));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));
			
			String sign = genAppSign(packageParams);
			packageParams.add(new BasicNameValuePair("sign", sign));
			
			
			// Encodes with the platform default charset, then decodes as ISO8859-1, so each
			// resulting char holds one byte.
			byte[] buf = Util.toXml(packageParams).toString().getBytes();
			entity = new String(buf,"ISO8859-1");

		} catch (Exception e) {
			Log.d("WeChatApi", "genProductArgs fail, ex = " + e.getMessage());
			return null;
		}

		return entity;
	}
	
	
	/**
	 * Checks, in this order, initialized, pay entry activity, WeChat installed and API supported.
	 * The first failure reports result 0 with its reason and returns, leaving any earlier payParam
	 * and listener in place. Because it starts an AsyncTask that shows a dialog, it should be
	 * called on the UI thread.
	 */
	public void pay(int price, String desc, PayResultListener resultListener) {

		WeChatPayActivityHandler.delegate = null;
		
		WeChatPayParam errorParam = new WeChatPayParam();
		errorParam.setResult(0);

		boolean canPay = true;
		
		if (!initialized) {
			errorParam.setReason("微信支付失败，尚未初始化完成，请稍后再试！");
			canPay = false;
		} else if (!wxAgent.hasPayEntryActivity()) {
			errorParam.setReason("微信支付暂不可用，请尝试其它支付方式！");
			canPay = false;
		} else if (!wxAgent.isWeChatInstalled()) {
			errorParam.setReason("微信尚未安装，无法支付！");
			canPay = false;
		} else if (!wxAgent.isApiSupported()) {
			errorParam.setReason("微信版本过低，无法支付，请升级微信版本！");
			canPay = false;
		}
		
		if (!canPay) {
			if (resultListener != null)
				resultListener.onPayResult(errorParam);
			return;
		}

		this.resultListener = resultListener;

		this.payParam = new WeChatPayParam();
		payParam.setPrice(price);
		payParam.setDesc(desc);

		new PrepayOrderTask(this).execute();
		
		
	}

	/**
	 * Builds a 21-character id from 14 digits of local yyyyMMddHHmmss, the last 3 digits of the
	 * millisecond clock and the first 4 characters of a random value padded to four digits. For
	 * example, 42 gives 0042 and 3000000000 gives 3000.
	 */
	private String generateRandomId() {
		// 利用时间加4位随机数生成订单编号
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		long millis = System.currentTimeMillis();
		String nowTime = String.valueOf(millis);
		sb.append(sdf.format(new Date(millis)));
		sb.append(nowTime.substring(nowTime.length() - 3, nowTime.length()));
		Random rand = new Random();
		// The mask maps the int to 0 through 4294967295, so no minus sign reaches the id.
		long x = rand.nextInt() & 0xffffffffL;
		String y = String.format("%04d", x);
		sb.append(y.substring(0, 4));
		return sb.toString();
	}

	/**
	 * If WXAgent cannot be loaded, it returns before any agent is set up. The callback that sets
	 * initialized is registered only when a pay entry activity exists; otherwise pay() keeps
	 * failing its first check.
	 */
	public void init(Context context, PayInitListener listener) {
		this.context = context;
		try {
			Class.forName("com.ralbeFen.WeChat.WXAgent");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		wxAgent = (WXAgent) SocialManager.getInstance().getAgent(SocialManager.AGENT_WECHAT);
		wxAgent.init(context);
		
		if (wxAgent.hasPayEntryActivity()) {
			wxAgent.initWithCallback(context, new WXInitCallbackAdapter(this, listener));
		}
	}

	
	
}
