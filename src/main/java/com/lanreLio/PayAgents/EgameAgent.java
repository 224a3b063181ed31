/*
 * Routes payment requests to the EgamePay SDK as pay channel 7. init checks that the SDK class is
 * present, loads the fee table, initializes the SDK on the activity and installs session and
 * refresh listeners. It then registers the agent with PayManager; once that succeeds, later init
 * calls return true at once. pay maps the request's pay id and price to a fee item and passes its
 * pay code to the SDK, whose callback completes the payment, while local failures are reported
 * through onPayFinish with a negative result.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.paysdk.EgamePay;

import com.lanreLio.FeeInfo;
import com.lanreLio.PayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

import java.util.HashMap;
import java.util.Map;

public class EgameAgent extends PayAgent
{
	private final int agentId = 7;

	/**
	 * Loads the native library at application start; any load error is swallowed, so this returns
	 * true whether or not the library loaded.
	 */
	public static boolean onApplicationCreate(Context context) {
		try {
			System.loadLibrary("megjb");
		} catch (Throwable e) {
		}
		return true;
	}

    @Override
    public boolean init(PayParams payParams) {
        if(mInited)
        {
            return true;
        }

        // Probing for the SDK class lets init return false instead of crashing when the SDK is not
        // bundled.
        try {
            Class.forName("cn.egame.terminal.paysdk.EgamePay");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
            return false;
        }

        Context context = payParams.getContext();

        boolean hasConfig = loadFeeInfo(context);
        if(!hasConfig)
        {
        }

        // The context must be an Activity, or this cast throws.
        EgamePay.init((Activity)context);

        PayManager.getInstance().setSessionListener(new EgameSessionListener(this, context));
        PayManager.getInstance().setRefreshListener(new EgameRefreshListener(this, context));

        PayManager.getInstance().registerPayAgent(this);

        mInited = true;

        return true;
    }

    @Override
    public int getPayChannelId() {
        return agentId;
    }

    @Override
    public void pay(PayParams payParams) {
        if(!mInited)
        {
            // -2 marks a pay call made before a successful init.
            payParams.setPayResult(-2);
            onPayFinish(payParams);
            return;
        }

        Context context = payParams.getContext();
        int payId = payParams.getPayId();
        int payPrice = payParams.getPayPrice();
        // The fee item is chosen by both pay id and price, so a known id with a different price
        // finds no item.
        FeeInfo.FeeItem feeItem = feeInfo.getFeeItem(payId, payPrice);
        if(feeItem != null)
        {
            String payCode = feeItem.getPayCode();
            String payDesc = feeItem.getPayDesc();

            payParams.setPayCode(payCode);
            payParams.setPayDesc(payDesc);
            if(payCode != null && payCode.length() > 0)
            {
                // The fee item's pay code is sent to the SDK as the tool alias.
                Map<String,String> param = new HashMap<String,String>();
                param.put("toolsAlias", payCode);
                param.put("priority", "sms");

                EgamePay.pay((Activity)context, param, new EgamePayCallback(this, payParams));
                // Returning here skips onPayFinish; the SDK callback is handed payParams to finish
                // the payment.
                return;
            }
        }

        // -3 covers both cases that reach here: no matching fee item, or an item whose pay code is
        // null or empty.
        payParams.setPayResult(-3);
        onPayFinish(payParams);
    }

	@Override
	public String getConfigFileName() {
		return "feedata_egame.xml";
	}

    public EgameAgent()
    {
    }
}
