/*
 * Run once ConfigFetchThread has the config. It registers the agent with WeChat first, then tells
 * each waiting InitCallback that init is done.
 */
package com.ralbeFen.WeChat;

class ConfigFetchedRunnable implements Runnable {
	final ConfigFetchThread fetchThread;

	ConfigFetchedRunnable(ConfigFetchThread fetchThread) {
		this.fetchThread = fetchThread;
	}

	@Override
	public void run() {
		WXAgent agent = this.fetchThread.agent;
		agent.registerWithWeChat();
		for (Object callback : agent.initCallbacks) {
			((InitCallback) callback).onInitDone();
		}
		// Cleared so that a later run does not notify the same callbacks twice.
		agent.initCallbacks.clear();
	}
}
