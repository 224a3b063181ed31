/*
 * Hook for passing an Activity's Intent and Context to a WeChat handler.
 */
package com.ralbeFen.WeChat;

import android.content.Context;
import android.content.Intent;

public interface WXActivityHandler {
	
	void handleIntent(Intent intent);

	void handleContext(Context context);
}
