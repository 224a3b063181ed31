package com.lanreLio;

import java.util.HashMap;
import java.util.Map;

public class PayManager
{
    private static PayManager instance;

    private final Map<Integer, PayAgent> payAgents = new HashMap<Integer, PayAgent>();
    private SessionListener sessionListener;
    private RefreshListener refreshListener;
    private PayResultListener payResultListener;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void registerPayAgent(PayAgent payAgent) {
        payAgents.put(payAgent.getPayChannelId(), payAgent);
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    // The game's listener for the results of its pays.
    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    // Pays through the agent registered for the channel; with none, the result is -2 (not inited).
    public void pay(int payChannelId, PayParams payParams) {
        PayAgent payAgent = payAgents.get(payChannelId);
        if (payAgent == null) {
            payParams.setPayResult(-2);
            onPayFinish(payParams);
            return;
        }
        payAgent.pay(payParams);
    }

    public void onPayFinish(PayParams payParams) {
        if (payResultListener != null) {
            payResultListener.onPayResult(payParams);
        }
    }

    // The game calls this when its session starts.
    public void onSessionStart() {
        if (sessionListener != null) {
            sessionListener.onSessionStart();
        }
    }

    // The game calls this when its pay data is to be refreshed.
    public void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
