/*
 * Renews a stored WeChat access token using its refresh token. Like GetLoginAccessTokenTask, it
 * shows a progress dialog, fetches off the UI thread and parses the answer into the login's token
 * param, but it starts no post-login task. If the renewal fails, finishRefresh falls back to a
 * full login through agent.loginWithCallback with the same callback.
 */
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

    protected Void refreshAccessToken(Void params[])
    {
        WeChatLoginAccessTokenParam wechatlogintokenparam = loginParams.getWeChatLoginAccessTokenParam();
        // Taken from the token param that an earlier token fetch filled, so this task depends on a
        // previous login.
        String refreshToken = wechatlogintokenparam.refreshToken;
        String urlFormat = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&refresh_token=%s&grant_type=refresh_token";
        String urlString = String.format(urlFormat, WXAgent.appId, refreshToken);

        Log.d("WXAgent", "refresh access token");
        byte result[] = Util.httpGet(urlString);
        if(result != null && result.length != 0)
        {
            // An answer without access_token leaves the old tokens in place and only sets
            // localRetCode to ERR_WX.
            wechatlogintokenparam.parseFrom(new String(result));
            if(wechatlogintokenparam.localRetCode == WeChatLoginAccessTokenParam.LocalRetCode.ERR_OK)
            {
                Log.d("WXAgent", "onPostExecute, access token received");
                wechatlogintokenparam.setResult(1);
                loginParams.setResult(1);
                loginParams.setReason("登录微信成功");
                // Unlike the first fetch, this path does not change mLoginFlag.
                agent.mLoginParams = loginParams;
            }
            else
            {
                wechatlogintokenparam.setResult(0);
                loginParams.setResult(0);
                loginParams.setReason("登录微信失败，原因" + wechatlogintokenparam.localRetCode.name());
            }
        }
        else
        {
            wechatlogintokenparam.localRetCode = WeChatLoginAccessTokenParam.LocalRetCode.ERR_HTTP;
            wechatlogintokenparam.setResult(0);
            loginParams.setResult(0);
            loginParams.setReason("登录微信失败，更新微信参数错误");
        }

        return null;
    }

    protected void finishRefresh(Void result)
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // The result is 1 only after a successful refresh. A 0 from an HTTP, JSON or WeChat error
        // sends the user through login again, so this failure itself is not passed to the callback
        // here.
        if(loginParams.getResult() == 1)
        {
            agent.mLoginCallBack.onResult(loginParams);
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
        agent = wxAgent;
        loginParams = socialloginparam;
        context = agent.mContext;
    }
}
