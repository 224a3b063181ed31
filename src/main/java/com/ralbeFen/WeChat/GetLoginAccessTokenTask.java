/*
 * Swaps the auth code from a WeChat login for an access token. The task shows a progress dialog,
 * then fetches WeChat's oauth2 access_token URL off the UI thread. It parses the answer into the
 * login's token param and sets the login result; on success it also starts the agent's post-login
 * task. Back on the UI thread, it dismisses the dialog and hands loginParams to the agent's login
 * callback.
 */
package com.ralbeFen.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralbeFen.SocialLoginParam;
import com.ralbeFen.Util;
import com.ralbeFen.WeChatLoginAccessTokenParam;
import com.ralbeFen.WeChatLoginAuthParam;

public class GetLoginAccessTokenTask extends AsyncTask {
    Context context;
    SocialLoginParam loginParams;
    final WXAgent agent;
    ProgressDialog progressDialog;

    @Override
    protected void onPreExecute()
    {
        // Runs on the UI thread before the fetch. The context comes from agent.mContext, so the
        // agent must be inited before this task is built.
        progressDialog = ProgressDialog.show(context, "提示", "正在登录中...");
    }

    protected Void fetchAccessToken(Void params[])
    {
        WeChatLoginAuthParam wechatloginauthparam = loginParams.getWeChatLoginAuthParam();
        WeChatLoginAccessTokenParam wechatlogintokenparam = loginParams.getWeChatLoginAccessTokenParam();

        String urlFormat = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
        String code = wechatloginauthparam.code;
        // The app id and secret come from WXAgent statics, and the code comes from the auth answer
        // held in loginParams.
        String urlString = String.format(urlFormat, WXAgent.appId, WXAgent.appSecret, code);
        Log.d("WXAgent", "get access token");

        // Cleared before the request so the flag reads 0 while the fetch runs and stays 0 on any
        // failure.
        agent.mLoginFlag = 0;
        byte result[] = Util.httpGet(urlString);
        // A null or empty body counts as an HTTP error. This covers a failed request, a non-200
        // answer or an empty reply.
        if(result != null && result.length != 0)
        {
            wechatlogintokenparam.parseFrom(new String(result));

            if(wechatlogintokenparam.localRetCode == WeChatLoginAccessTokenParam.LocalRetCode.ERR_OK)
            {
                agent.mLoginFlag = 2;
                Log.d("WXAgent", "onPostExecute, access token received");

                wechatlogintokenparam.setResult(1);
                loginParams.setResult(1);
                loginParams.setReason("登录微信成功");

                agent.mLoginParams = loginParams;
                // Started from the background thread, before finishFetch runs the callback.
                agent.startPostLoginTask();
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
            loginParams.setReason("登录微信失败，获取授权信息错误");
        }

        return null;
    }

    protected void finishFetch(Void result)
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Runs on every outcome; the callback reads success or failure from
        // loginParams.getResult().
        agent.mLoginCallBack.onResult(loginParams);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchAccessToken((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        finishFetch((Void) result);
    }

    public GetLoginAccessTokenTask(WXAgent wxAgent, SocialLoginParam socialloginparam)
    {
        agent = wxAgent;
        loginParams = socialloginparam;
        context = agent.mContext;
    }
}
