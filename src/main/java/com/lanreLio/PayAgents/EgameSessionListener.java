package com.lanreLio.PayAgents;

import android.content.Context;

import com.lanreLio.SessionListener;

// When the game's session starts, the agent reads its fee data afresh.
public class EgameSessionListener implements SessionListener
{
    private final EgameAgent agent;
    private final Context context;

    public EgameSessionListener(EgameAgent agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @Override
    public void onSessionStart() {
        agent.loadFeeInfo(context);
    }
}
