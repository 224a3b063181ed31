package com.ralbeFen;

import com.ralbeFen.WeChat.WXAgent;

import java.util.HashMap;
import java.util.Map;

public class SocialManager {
	public static final int AGENT_WECHAT = 2;

	private static SocialManager instance;
	private final Map<Integer, SocialAgent> agents = new HashMap<Integer, SocialAgent>();

	public static synchronized SocialManager getInstance() {
		if (instance == null)
			instance = new SocialManager();
		return instance;
	}

	/** The agent of the given id, made on first use; null for an unknown id. */
	public synchronized SocialAgent getAgent(int id) {
		SocialAgent agent = agents.get(id);
		if (agent == null && id == AGENT_WECHAT) {
			agent = new WXAgent();
			agents.put(id, agent);
		}
		return agent;
	}
}
