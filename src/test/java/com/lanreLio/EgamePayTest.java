/*
 * Tests the Egame pay agent through PayManager, with a listener that records every finished
 * PayParams. Failed pays end with -2 or -3. A pay that the agent accepts comes back as
 * PAY_CANCELLED, with the pay code and description filled in. The fee data the agent holds decides
 * whether a pay id and price are accepted, and session start and refresh make the agent read that
 * data again.
 */
package com.lanreLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanreLio.PayAgents.EgameAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EgamePayTest {
    private final List<PayParams> results = new ArrayList<PayParams>();
    private final EgameAgent agent = new EgameAgent();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every pay result the manager reports, failures included, is appended here.
        PayManager.getInstance().setPayResultListener(results::add);
    }

    private PayParams pay(int payChannelId, int payId, int payPrice) {
        PayParams payParams = new PayParams(activity, payId, payPrice);
        PayManager.getInstance().pay(payChannelId, payParams);
        return payParams;
    }

    // Jobs 1 and 2: init, then a pay through PayManager reaches the SDK and comes back unpaid.
    @Test
    public void initThenPayComesBackUnpaid() {
        assertTrue(agent.init(new PayParams(activity, 0, 0)));
        // init also accepts null params and still reports success.
        assertTrue(agent.init(null));
        PayParams payParams = pay(agent.getPayChannelId(), 3, 1000);
        assertEquals(Arrays.asList(payParams), results);
        // The SDK answers without payment, so the result is PAY_CANCELLED, while the code and the
        // description come from pay id 3.
        assertEquals(PayParams.PAY_CANCELLED, payParams.getPayResult());
        assertEquals("TOOL3", payParams.getPayCode());
        assertEquals("Unlock all levels", payParams.getPayDesc());
    }

    // Job 3, and a channel with no agent.
    @Test
    public void payErrors() {
        PayParams payParams = new PayParams(activity, 1, 200);
        // An agent that was never initialised ends a direct pay with -2, and this result reaches
        // the listener too.
        agent.pay(payParams);
        assertEquals(-2, payParams.getPayResult());
        // Channel 99 has no agent, which also gives -2.
        assertEquals(-2, pay(99, 1, 200).getPayResult());
        agent.init(new PayParams(activity, 0, 0));
        // After init, pay id 1 at price 600 and pay id 4 at 200 both end with -3, while the
        // fee-data test shows that id 1 at 200 is accepted.
        assertEquals(-3, pay(7, 1, 600).getPayResult());
        assertEquals(-3, pay(7, 4, 200).getPayResult());
        // Four results: the direct agent pay and the three made through the manager.
        assertEquals(4, results.size());
    }

    // Job 4.
    @Test
    public void applicationCreateWithoutNativeLibrary() {
        assertTrue(EgameAgent.onApplicationCreate(activity));
    }

    // Job 5: each moment makes the agent read its fee data again.
    @Test
    public void sessionStartAndRefreshReloadFeeData() {
        agent.init(new PayParams(activity, 0, 0));
        agent.feeInfo = new FeeInfo();
        // With an empty FeeInfo, pay id 1 at 200 fails with -3.
        assertEquals(-3, pay(7, 1, 200).getPayResult());
        // Session start makes the agent read its fee data again, so the same pay is accepted and
        // comes back PAY_CANCELLED.
        PayManager.getInstance().onSessionStart();
        assertEquals(PayParams.PAY_CANCELLED, pay(7, 1, 200).getPayResult());
        agent.feeInfo = new FeeInfo();
        // Refresh reloads the data in the same way after it has been emptied again.
        PayManager.getInstance().onRefresh();
        assertEquals(PayParams.PAY_CANCELLED, pay(7, 1, 200).getPayResult());
    }
}
