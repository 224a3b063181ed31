package com.ralbeFen.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralbeFen.SocialLoginParam;
import com.ralbeFen.Util;
import com.ralbeFen.WeChatLoginAccessTokenParam;

class UpdateLoginAccessTokenTask extends AsyncTask {
    Context context;
    SocialLoginParam loginParams;
    final WXAgent agent;

    ProgressDialog progressDialog;

    @Override
    protected void onPreExecute()
    {
        progressDialog = ProgressDialog.show(context, "提示", "正在更新微信登录信息...");
    }

    protected Void refreshAccessToken(Void aVoid[])
    {
        SocialLoginParam socialloginparam = loginParams;
        WeChatLoginAccessTokenParam wechatlogintokenparam = socialloginparam.getWeChatLoginAccessTokenParam();
        String refreshToken = wechatlogintokenparam.refreshToken;
        String urlFormat = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&refresh_token=%s&grant_type=refresh_token";
        String urlString = String.format(urlFormat, new Object[] { WXAgent.appId, refreshToken });

        Log.d("WXAgent", "refresh access token");
        byte result[] = Util.httpGet(urlString);
        if(result != null && result.length != 0)
        {
            String s1 = new String(result);
            wechatlogintokenparam.parseFrom(s1);
            if(wechatlogintokenparam.localRetCode == WeChatLoginAccessTokenParam.LocalRetCode.ERR_OK)
            {
                Log.d("WXAgent", "onPostExecute, access token received");
                wechatlogintokenparam.setResult(1);
                socialloginparam.setResult(1);
                socialloginparam.setReason("登录微信成功");
                agent.mLoginParams = socialloginparam;
            }
            else
            {
                wechatlogintokenparam.setResult(0);
                socialloginparam.setResult(0);
                socialloginparam.setReason((new StringBuilder("登录微信失败，原因")).append(wechatlogintokenparam.localRetCode.name()).toString());
            }
        }
        else
        {
            wechatlogintokenparam.localRetCode = WeChatLoginAccessTokenParam.LocalRetCode.ERR_HTTP;
            wechatlogintokenparam.setResult(0);
            socialloginparam.setResult(0);
            loginParams.setReason("登录微信失败，更新微信参数错误");
        }

        return null;
    }

    protected void finishRefresh(Void void1)
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }

        SocialLoginParam socialloginparam = loginParams;
        if(socialloginparam.getResult() == 1)
        {
            agent.mLoginCallBack.onResult(socialloginparam);
        } else {
            agent.loginWithCallback(agent.mLoginCallBack);
        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return refreshAccessToken((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        finishRefresh((Void) result);
    }

    public UpdateLoginAccessTokenTask(WXAgent wxAgent, SocialLoginParam socialloginparam)
    {
        super();
        agent = wxAgent;
        loginParams = null;
        loginParams = socialloginparam;
        context = agent.mContext;
    }
}
