/*
 * Shared state of a social agent such as WXAgent. init stores the context and login stores the
 * callback, and the login tasks read and write these public fields directly. They set mLoginFlag
 * to 0 during a token fetch and to 2 once a token arrives.
 */
package com.ralbeFen;

import android.content.Context;

public abstract class SocialAgent {
	public Context mContext;
	public boolean mInit = false;
	public int mLoginFlag = 0;
	public SocialLoginParam mLoginParams;
	public ResultCallBack mLoginCallBack;
	public ResultCallBack mShareCallBack;
	public SocialUserInfo mUserInfo = new SocialUserInfo();

	public void init(Context context) {
		mContext = context;
	}

	public void login(ResultCallBack callBack) {
		mLoginCallBack = callBack;
	}

	/** The callback that gets the result of each share. */
	public void setShareCallBack(ResultCallBack callBack) {
		mShareCallBack = callBack;
	}
}
