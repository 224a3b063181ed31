/*
 * Receives a ResultParam, such as a login's SocialLoginParam, when an operation ends.
 */
package com.ralbeFen;

public interface ResultCallBack {
	void onResult(ResultParam param);
}
