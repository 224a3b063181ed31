/*
 * Tests WeChat init, login, share and pay against the servers started in setup, with WeChat marked
 * as installed in the package manager. Login and pay answers come through WXEntryActivity and
 * WXPayEntryActivity. Each test takes the intent the agent started with nextStarted and creates
 * the entry activity with it. Callbacks run asynchronously, so the tests poll with waitFor, which
 * Example also uses. Static secrets and handler delegates are changed only inside try blocks and
 * put back in finally, because later tests share them.
 */
package com.ralbeFen.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evtevel.coremanager.wxapi.WXEntryActivity;
import com.evtevel.coremanager.wxapi.WXPayEntryActivity;
import com.ralbeFen.ResultParam;
import com.ralbeFen.SocialLoginParam;
import com.ralbeFen.SocialManager;
import com.ralbeFen.WeChatLoginAccessTokenParam;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private Activity activity;
    /**
     * Every result handed to a login, share or pay callback, in the order it arrived.
     */
    private final List<ResultParam> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Servers.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /**
     * Polls done every 10 ms and idles the main looper between checks, so posted callbacks get to
     * run. It fails with "timed out" after 10 seconds. A condition that is already true returns at
     * once, without idling.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits for the next activity the app started and returns its intent; the one-element array
     * carries the value out of the lambda. Each call takes its intent off the shadow's record, so
     * two calls return two different starts.
     */
    public static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Two callbacks given while init runs are each called once when it finishes. A callback given
     * after init is called straight away, before the method returns.
     */
    private WXAgent initAgent() throws Exception {
        WXAgent agent = new WXAgent();
        int[] done = new int[3];
        agent.initWithCallback(activity, () -> done[0]++);
        agent.initWithCallback(activity, () -> done[1]++);
        waitFor(() -> done[0] == 1);
        assertEquals(1, done[1]);
        assertTrue(agent.mInit);
        agent.initWithCallback(activity, () -> done[2]++);
        assertEquals(1, done[2]);
        return agent;
    }

    private ResultParam lastResult(int count) throws Exception {
        waitFor(() -> results.size() == count);
        return results.get(count - 1);
    }

    @Test
    public void initFetchesConfigAndCallsBackEveryCallback() throws Exception {
        initAgent();
        assertFalse(WXAgent.appId.isEmpty());
    }

    @Test
    public void configServerRefusingThePackageLeavesWeChatUninitialised() {
        WXAgent agent = new WXAgent();
        // initState is set to 1 and the fetch runs on this thread. When the server refuses the
        // package, initState stays at 1 and mInit stays false.
        agent.initState = 1;
        new ConfigFetchThread(agent, "pid=1&package=com.unknown.game").run();
        assertEquals(1, agent.initState);
        assertFalse(agent.mInit);
    }

    @Test
    public void loginThroughWeChatThenCachedRefreshedAndReauthorised() throws Exception {
        WXAgent agent = initAgent();
        agent.loginWithCallback(results::add);
        // The first login authorises in WeChat, and its answer arrives when WXEntryActivity is
        // created with the started intent.
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).create();
        assertEquals(1, lastResult(1).getResult());
        // The user info is fetched after the login answer, so it is awaited separately.
        waitFor(() -> agent.mUserInfo.getRet() == 0);
        WeChatLoginAccessTokenParam token = agent.mLoginParams.getWeChatLoginAccessTokenParam();
        assertEquals(token.openid, agent.mUserInfo.openid);

        // a token still valid answers at once
        agent.loginWithCallback(results::add);
        // A token that is still valid answers synchronously, with no wait.
        assertEquals(1, results.get(1).getResult());
        // expired within 30 days: refreshed
        String oldToken = token.accessToken;
        // Moves the login time back by the token's lifetime plus 1 ms. For an expiresIn of 7200 s,
        // that is 7,200,001 ms.
        token.loginTimeMillis -= token.expiresIn * 1000L + 1;
        agent.loginWithCallback(results::add);
        assertEquals(1, lastResult(3).getResult());
        // The refresh replaces the access token in the same param object.
        assertNotEquals(oldToken, token.accessToken);
        // older than 30 days, or forced: authorised again
        token.loginTimeMillis -= 30L * 24 * 60 * 60 * 1000;
        agent.loginWithCallback(results::add);
        // Authorising again starts WXEntryActivity, and the forced loginWithCache(true) starts it
        // as well. Neither answer is delivered, so the results stay at three.
        assertEquals("com.evtevel.coremanager.wxapi.WXEntryActivity", nextStarted().getComponent().getClassName());
        agent.loginWithCache(true, results::add);
        assertNotNull(nextStarted());
        assertEquals(3, results.size());
    }

    @Test
    public void loginFailuresReachTheCallbackWithTheirReasons() throws Exception {
        new WXAgent().loginWithCallback(results::add);
        // Before init, login fails at once with the not-initialised reason.
        assertEquals("登录微信失败，尚未初始化完成，请稍后再试！", results.get(0).getReason());

        WXAgent agent = initAgent();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        agent.loginWithCallback(results::add);
        // A cancel answer handed straight to the event handler gives result 2.
        new WeChatEventHandler().onResp(cancelled);
        assertEquals(2, results.get(1).getResult());
        // Takes the intent this login started, so that later nextStarted calls see only newer
        // starts.
        nextStarted();

        String secret = WXAgent.appSecret;
        // A wrong app secret makes the code exchange fail with the ERR_WX reason.
        WXAgent.appSecret = "wrong";
        try {
            SendAuth.Resp ok = new SendAuth.Resp();
            ok.code = "code";
            agent.handleLoginResp(ok);
            assertEquals("登录微信失败，原因ERR_WX", lastResult(3).getReason());
        } finally {
            WXAgent.appSecret = secret;
        }

        // with no network, the user info request fails and the profile stays unread
        WXAgent offline = new WXAgent();
        offline.mLoginParams = new SocialLoginParam();
        // A proxy at localhost port 1 makes the HTTPS request fail, so ret stays -1.
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "1");
        try {
            new UserInfoFetchThread(offline).run();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals(-1, offline.mUserInfo.getRet());

        // With WeChat removed, login fails with the not-installed reason.
        shadowOf(activity.getPackageManager()).removePackage("com.tencent.mm");
        agent.loginWithCallback(results::add);
        assertEquals("微信登录授权失败，尚未安装微信！", results.get(3).getReason());
    }

    @Test
    public void shareResponseReachesTheShareCallback() {
        WXAgent agent = new WXAgent();
        agent.initWithCallback(activity, null);
        agent.setShareCallBack(results::add);
        // Share answers map by errCode: 0 gives 1, -4 and -1 give 0, and -2 gives 2.
        for (int errCode : new int[] {0, -4, -2, -1}) {
            BaseResp resp = new BaseResp();
            resp.errCode = errCode;
            new WeChatEventHandler().onResp(resp);
        }
        int[] expected = {1, 0, 2, 0};
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], results.get(i).getResult());
    }

    @Test
    public void payGoesThroughTheUnifiedOrderAndWeChatAnswersUnpaid() throws Exception {
        // A fresh pay api that was never initialised fails at once.
        new WeChatPayApi().pay(100, "金币", results::add);
        assertEquals("微信支付失败，尚未初始化完成，请稍后再试！", results.get(0).getReason());

        boolean[] inited = new boolean[1];
        WeChatPayApi api = WeChatPayApi.getInstance();
        api.init(activity, () -> inited[0] = true);
        waitFor(() -> inited[0]);
        api.pay(100, "金币", results::add);
        // The answer arrives through WXPayEntryActivity. Result 2 with a prepay id set means the
        // order was placed and WeChat answered without payment.
        Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted()).create();
        WeChatPayParam paid = (WeChatPayParam) lastResult(2);
        assertEquals(2, paid.getResult());
        assertNotNull(paid.getPrepayId());

        String key = WXAgent.platformSecret;
        // A wrong platform secret makes fetching the order fail with its own reason.
        WXAgent.platformSecret = "wrong";
        try {
            api.pay(100, "金币", results::add);
            assertEquals("支付失败，获取订单信息失败，请稍后再试", lastResult(3).getReason());
            // a pay without a listener ends as well, failed or answered
            api.pay(100, "金币", null);
            // With no listener, the result is only recorded in payParam, so the wait watches its
            // reason.
            waitFor(() -> !api.payParam.getReason().isEmpty());
        } finally {
            WXAgent.platformSecret = key;
        }
        // With the secret restored, a pay without a listener still records WeChat's answer in
        // payParam.
        api.pay(100, "金币", null);
        Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted()).create();
        assertEquals(2, api.payParam.getResult());
    }

    @Test
    public void delegatesGetTheContextAndNewIntents() {
        List<Object> seen = new ArrayList<>();
        // Records what each handler passes to the delegate, so that the order can be checked.
        WXActivityHandler delegate = new WXActivityHandler() {
            public void handleIntent(Intent intent) {
                seen.add(intent);
            }

            public void handleContext(Context context) {
                seen.add(context);
            }
        };
        WeChatActivityHandler.delegate = delegate;
        WeChatPayActivityHandler.delegate = delegate;
        try {
            Intent intent = new Intent();
            new WeChatActivityHandler().handleActivity(activity);
            new WeChatActivityHandler().handleNewIntent(intent);
            new WeChatPayActivityHandler().handlePayActivity(activity);
            new WeChatPayActivityHandler().handlePayNewIntent(intent);
            // For both handlers, creation passes the activity and a new intent passes the intent.
            assertEquals(java.util.Arrays.asList(activity, intent, activity, intent), seen);
        } finally {
            // The delegates are static, so they are cleared for the tests that follow.
            WeChatActivityHandler.delegate = null;
            WeChatPayActivityHandler.delegate = null;
        }
    }
}
