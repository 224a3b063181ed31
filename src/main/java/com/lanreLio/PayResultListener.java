/*
 * Receives each pay's PayParams, with its result set, from PayManager.onPayFinish.
 */
package com.lanreLio;

public interface PayResultListener
{
    void onPayResult(PayParams payParams);
}
