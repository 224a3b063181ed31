package com.lanreLio.PayAgents;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.PayCallback;

import com.lanreLio.PayParams;

// Turns the SDK's answer to a pay into the pay's result and hands it on to the game.
public class EgamePayCallback implements PayCallback
{
    private final EgameAgent agent;
    private final PayParams payParams;

    public EgamePayCallback(EgameAgent agent, PayParams payParams) {
        this.agent = agent;
        this.payParams = payParams;
    }

    @Override
    public void onPayResult(int resultCode) {
        if (resultCode == EgamePay.PAY_SUCCESS) {
            payParams.setPayResult(PayParams.PAY_SUCCESS);
        } else if (resultCode == EgamePay.PAY_CANCELLED) {
            payParams.setPayResult(PayParams.PAY_CANCELLED);
        } else {
            payParams.setPayResult(PayParams.PAY_FAILED);
        }
        agent.onPayFinish(payParams);
    }
}
