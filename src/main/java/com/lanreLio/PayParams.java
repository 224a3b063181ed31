package com.lanreLio;

import android.content.Context;

// A pay of the game: what it asks for (context, pay id, price) and what the agent sets back.
// Pay results: PAY_SUCCESS, PAY_FAILED, PAY_CANCELLED; -2 agent not inited; -3 no fee item for the id and price.
public class PayParams
{
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public static final int PAY_CANCELLED = 2;

    private final Context context;
    private final int payId;
    private final int payPrice;
    private int payResult;
    private String payCode;
    private String payDesc;

    public PayParams(Context context, int payId, int payPrice) {
        this.context = context;
        this.payId = payId;
        this.payPrice = payPrice;
    }

    public Context getContext() {
        return context;
    }

    public int getPayId() {
        return payId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }
}
