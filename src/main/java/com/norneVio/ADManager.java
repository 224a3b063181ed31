package com.norneVio;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * Holds the ad agents that finished their init, the game's context they were inited with, and the
 * properties the game sets for the agents.
 */
public class ADManager {
    private static ADManager mInstance = null;
    private HashMap<String, ADAgent> mAgents = new HashMap<String, ADAgent>();
    private HashMap<String, String> mProperties = new HashMap<String, String>();
    private Context mContext = null;

    public static ADManager getInstance() {
        if (mInstance == null) {
            mInstance = new ADManager();
        }
        return mInstance;
    }

    public void onADAgentInitFinish(ADAgent agent) {
        mAgents.put(agent.getAgentName(), agent);
        mContext = agent.mContext;
    }

    /** The agent of that name once its init finished, else null. */
    public ADAgent getADAgent(String agentName) {
        return mAgents.get(agentName);
    }

    /** Gives the focus back to the game's window, e.g. after an ad dialog closed. */
    public void resetGameFocus() {
        ((Activity) mContext).getWindow().getDecorView().requestFocus();
    }

    public void setProperty(String key, String value) {
        mProperties.put(key, value);
    }

    /** The property the game set, or "" if it set none. */
    public String getProperty(String key) {
        String value = mProperties.get(key);
        return value == null ? "" : value;
    }
}
