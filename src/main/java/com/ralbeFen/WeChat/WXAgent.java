/*
 * WeChat login and share adapter built on the WeChat SDK. Init moves through states: the first
 * call fetches launch parameters on a background thread and queues its callback, calls during the
 * fetch queue theirs, and a call in state 2 registers with WeChat, which sets mInit, and reports
 * done at once. Login reuses a cached access token while it is valid, refreshes it within 30 days
 * of login, and otherwise starts a fresh authorization on a worker thread. WeChat's replies come
 * back through handleLoginResp and handleShareResp, which turn them into result codes for the
 * stored callbacks.
 */
package com.ralbeFen.WeChat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.extra.platform.Utils;
import com.ralbeFen.ResultCallBack;
import com.ralbeFen.ResultParam;
import com.ralbeFen.SocialAgent;
import com.ralbeFen.SocialLoginParam;
import com.ralbeFen.WeChatLoginAccessTokenParam;
import com.ralbeFen.WeChatLoginAuthParam;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WXAgent extends SocialAgent
{
	/**
	 * Set by initWithCallback, so getInstance returns null before the first init call.
	 */
	private static WXAgent instance;

	public static WXAgent getInstance()
	{
		return instance;
	}
	
	public static String appId = "";
	public static String appSecret = "";
	String extraParam = "";
	public static String platformKey = "";
	public static String platformSecret = "";
	public static String platformUrl = "";
	
	IWXAPI api = null;
	
	/**
	 * 0 means no fetch has started and 1 that one is running; in state 2 an init call registers
	 * with WeChat.
	 */
	protected int initState = 0;
	protected List initCallbacks = new ArrayList();
	
	private void startWorkerThread()
	{
		(new Thread(new DelayedAuthRunnable(this))).start();
	}
	
	public void initWithCallback(Context context, InitCallback initcallback)
	{
		// The instance is published before any work starts, so threads started below can reach it
		// through getInstance.
		instance = this;
		super.init(context);
		
		if(!this.mInit)
		{
			// Only the first call starts the fetch, so overlapping init calls share one request
			// and wait in initCallbacks.
			if(initState == 0)
			{
				initState = 1;
				
				if(initcallback != null)
				{
					initCallbacks.add(initcallback);
				}
				fetchLaunchParams();
			}
			else if(initState == 1)
			{
				if(initcallback != null)
				{
					initCallbacks.add(initcallback);
				}
			}
			else if(initState == 2)
			{
				registerWithWeChat();
				
				if(initcallback != null)
				{
					initcallback.onInitDone();
				}
			}
		}
		else if(initcallback != null)
		{
			// Already initialized, so the callback runs at once.
			initcallback.onInitDone();
		}
	}

	public void loginWithCallback(ResultCallBack resultcallback)
	{
		loginWithCache(false, resultcallback);
	}
	
	public void handleLoginResp(BaseResp baseresp)
	{
		if(mLoginCallBack != null)
		{
			SocialLoginParam socialloginparam = new SocialLoginParam();
			WeChatLoginAuthParam wechatloginauthparam = socialloginparam.getWeChatLoginAuthParam();
			
			// Any reply that is not an auth response is reported as failure 0.
			if(!(baseresp instanceof com.tencent.mm.sdk.modelmsg.SendAuth.Resp))
			{
				wechatloginauthparam.setResult(0);
				socialloginparam.setResult(0);
				socialloginparam.setReason("授权登录发生错误");
				mLoginCallBack.onResult(socialloginparam);
				return;
			}
			
			com.tencent.mm.sdk.modelmsg.SendAuth.Resp localAuthResp = (com.tencent.mm.sdk.modelmsg.SendAuth.Resp)baseresp;
			if(!TextUtils.isEmpty(localAuthResp.code))
			{
				Log.d(WXAgent.class.getSimpleName(), "resp token received");
				wechatloginauthparam.code = localAuthResp.code;
			}
			wechatloginauthparam.state = localAuthResp.state;
			wechatloginauthparam.url = localAuthResp.url;
			wechatloginauthparam.lang = localAuthResp.lang;
			wechatloginauthparam.country = localAuthResp.country;
			
			// mLoginFlag drops to 0 on every outcome and is raised to 2 only when the token task
			// has been started.
			mLoginFlag = 0;
			switch(baseresp.errCode)
			{
			case BaseResp.ErrCode.ERR_OK:
				wechatloginauthparam.setResult(1);
				socialloginparam.setResult(1);
				socialloginparam.setReason("授权登录成功，加载微信用户参数");
				// The login callback is not called on this path; the result is left to the token
				// task started here with socialloginparam.
				new GetLoginAccessTokenTask(this, socialloginparam).execute(new Void[0]);
				mLoginFlag = 2;
				break;
			
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				wechatloginauthparam.setResult(2);
				socialloginparam.setResult(2);
				socialloginparam.setReason("授权登录取消");
				mLoginCallBack.onResult(socialloginparam);
				break;
				
			default:
				wechatloginauthparam.setResult(0);
				wechatloginauthparam.setResult(0);
				socialloginparam.setReason("授权登录失败");
				mLoginCallBack.onResult(socialloginparam);
				break;
			}
		}
	}
	
	public void loginWithCache(boolean forceAuth, ResultCallBack resultcallback)
	{
		super.login(resultcallback);
		mLoginFlag = 1;
		// Clearing the delegate makes WeChatActivityHandler pass the returning intent to the SDK
		// itself rather than to a delegate.
		WeChatActivityHandler.delegate = null;
		
		boolean canLogin = false;
		SocialLoginParam socialloginparam = mLoginParams;
		if(socialloginparam == null)
		{
			socialloginparam = new SocialLoginParam();
		}
		
		// Checked in this order because isWeChatInstalled and isApiSupported need the api that
		// only exists once mInit is true.
		if(!mInit)
		{
			socialloginparam.setResult(0);
			socialloginparam.setReason("登录微信失败，尚未初始化完成，请稍后再试！");
		}
		else if(!isWeChatInstalled())
		{
			socialloginparam.setResult(0);
			socialloginparam.setReason("微信登录授权失败，尚未安装微信！");
		}
		else if(!isApiSupported())
		{
			socialloginparam.setResult(0);
			socialloginparam.setReason("微信登录授权失败，版本过低，请升级微信版本！");
		}
		else
		{
			canLogin = true;
		}
		
		if(!canLogin)
		{
			if(resultcallback != null)
			{
				resultcallback.onResult(socialloginparam);
			}
			return;
		}
		
		// forceAuth skips any cached token and always authorizes again.
		if(forceAuth)
		{
			startWorkerThread();
			return;
		}
		
		WeChatLoginAccessTokenParam wechatloginaccesstokenparam = socialloginparam.getWeChatLoginAccessTokenParam();
		// A cached token is used only when its last result was 1.
		if(wechatloginaccesstokenparam.getResult() != 1)
		{
			startWorkerThread();
			return;
		}
		
		long currentTimeMillis = System.currentTimeMillis();
		long loginTimeMillis = wechatloginaccesstokenparam.loginTimeMillis;
		// expiresIn is compared in seconds times 1000: with expiresIn 7200 the cached login is
		// reused for 7,200,000 ms, two hours after loginTimeMillis.
		if((currentTimeMillis - loginTimeMillis) < wechatloginaccesstokenparam.expiresIn * 1000)
		{
			resultcallback.onResult(socialloginparam);
			return;
		}
		
		// within 30 days of login the access token is refreshed instead of authorizing again
		if((currentTimeMillis - loginTimeMillis) < 30L * 24 * 60 * 60 * 1000)
		{
			// Result 0 with an updating reason marks the login as pending while the refresh task
			// runs.
			socialloginparam.setResult(0);
			socialloginparam.setReason("正在更新微信登录信息...");
			new UpdateLoginAccessTokenTask(this, socialloginparam).execute(new Void[0]);
		} else {
			startWorkerThread();
		}
	}
	
	public IWXAPI getApi()
	{
		return api;
	}
	
	public void handleShareResp(BaseResp baseresp)
	{
		ResultParam resultparam = new ResultParam();
		// Result starts at 0; a denied share and any unknown code both end at 0 but with different
		// reasons.
		resultparam.setResult(0);
		switch(baseresp.errCode)
		{
		case BaseResp.ErrCode.ERR_OK:
            resultparam.setResult(1);
            resultparam.setReason("分享成功");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			resultparam.setResult(0);
			resultparam.setReason("分享被拒绝");
			break;		
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			resultparam.setResult(2);
			resultparam.setReason("分享取消");
			break;
		default:
			resultparam.setResult(0);
			resultparam.setReason("分享失败");
			break;
		}
		
		if(mShareCallBack != null)
		{
			mShareCallBack.onResult(resultparam);
		}
	}
	
	public boolean hasPayEntryActivity()
	{
		boolean found = false;
		// Looks for the pay entry activity under the app package, so package a.b needs a class
		// named a.b.wxapi.WXPayEntryActivity.
		ClassLoader classloader = mContext.getClassLoader();
		
		try
		{
			classloader.loadClass(mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
			found = true;
		}
		catch(ClassNotFoundException classnotfoundexception) {
		}
		
		return found;
	}
	
	public void registerWithWeChat()
	{
		// appId must already be set here, since registration uses it and mInit is set without
		// further checks.
		api = WXAPIFactory.createWXAPI(mContext, null);
		api.registerApp(appId);
		mInit = true;
	}
	
	public void fetchLaunchParams()
	{
		// Builds the query string of project and device identifiers that ConfigFetchThread sends.
		StringBuilder sb = new StringBuilder();
		sb.append("pid=").append(Utils.get_prjid());
		sb.append("&lsn=").append(Utils.get_lsn());
		sb.append("&imsi=").append(Utils.get_imsi());
		sb.append("&chlid=").append(Utils.get_mmid());
		
		sb.append("&appid=").append(Utils.get_appid());
		sb.append("&imei=").append(Utils.get_imei());
		sb.append("&package=").append(Utils.get_package_name());
		
		String params = sb.toString();
		(new ConfigFetchThread(this, params)).start();
	}
	
	public boolean isWeChatInstalled()
	{
		// Guarded by mInit because api stays null until registerWithWeChat.
		return mInit ? api.isWXAppInstalled() : false;
	}
	
	public boolean isApiSupported()
	{
		return mInit ? api.isWXAppSupportAPI() : false;
	}
	
	protected void startPostLoginTask()
	{
		(new UserInfoFetchThread(this)).start();
	}
}
