/*
 * Waits 100 ms off the UI thread, then posts a SendAuthRunnable to the agent's Activity. If the
 * wait is interrupted, the trace is printed and no auth request is sent.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;

class DelayedAuthRunnable implements Runnable {
	final WXAgent agent;

	DelayedAuthRunnable(WXAgent agent) {
		this.agent = agent;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(100L);
			((Activity) this.agent.mContext).runOnUiThread(new SendAuthRunnable(
					this));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
