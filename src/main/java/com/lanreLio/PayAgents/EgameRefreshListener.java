package com.lanreLio.PayAgents;

import android.content.Context;

import com.lanreLio.RefreshListener;

// When the game asks for a refresh, the agent reloads its fee data.
public class EgameRefreshListener implements RefreshListener
{
    private final EgameAgent agent;
    private final Context context;

    public EgameRefreshListener(EgameAgent agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @Override
    public void onRefresh() {
        agent.loadFeeInfo(context);
    }
}
