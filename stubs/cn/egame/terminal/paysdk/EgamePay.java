// Stand-in for the Egame pay SDK's entry class (cn.egame.terminal.paysdk), carrier billing. It bills
// nothing: init keeps nothing, and pay answers unpaid at once. An order naming its pay point
// (toolsAlias) by SMS (priority "sms") gets to the SMS confirmation, which the user declines:
// PAY_CANCELLED; any other order fails: PAY_FAILED.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public static final int PAY_CANCELLED = 2;

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> params, PayCallback callback) {
        String toolsAlias = params.get("toolsAlias");
        boolean sms = "sms".equals(params.get("priority"));
        callback.onPayResult(toolsAlias != null && toolsAlias.length() > 0 && sms ? PAY_CANCELLED : PAY_FAILED);
    }
}
