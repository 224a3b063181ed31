/*
 * Runs each job of the library once inside one Robolectric test and prints what each returns:
 * WeChat init, login and pay, an Egame pay, a banner and an interstitial ad, a toast, a notice and
 * offers, and an activity created from a plugin. Asynchronous answers are awaited by polling the
 * size of the printed list with waitFor, so each callback must print exactly one line, in the
 * expected order. Apart from the waits and their 10-second timeout, nothing is asserted; the
 * printed lines are the result.
 */
package com.evtevel.coremanager;

import static com.ralbeFen.WeChat.WeChatTest.nextStarted;
import static com.ralbeFen.WeChat.WeChatTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evtevel.coremanager.wxapi.WXEntryActivity;
import com.evtevel.coremanager.wxapi.WXPayEntryActivity;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.lanreLio.PayAgents.EgameAgent;
import com.norneVio.ADParam;
import com.norneVio.AdSourceConfig;
import com.norneVio.ADAgents.ADAgentEvtevel;
import com.ralbeFen.SocialManager;
import com.ralbeFen.WeChat.WXAgent;
import com.ralbeFen.WeChat.WeChatPayApi;
import com.selnoVio.CoreManager;
import com.wb.plugin.PluginManager;
import com.wb.plugin.PluginManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.Servers;

/** The game's part: one call of each job of the library, printing what each returns. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PluginManagerTest.ShadowDexLoader.class)
public class Example {
    /**
     * Every printed line, in order; the waits count its entries. After the WeChat pay there are
     * five: init, login, user, pay init and pay answer.
     */
    private final List<String> printed = new ArrayList<>();

    /**
     * Writes the line to standard output with a prefix and records it, so the waits can tell how
     * many callbacks have run.
     */
    private void print(String line) {
        System.out.println("[example] " + line);
        printed.add(line);
    }

    /**
     * Runs the tasks queued on the main looper, so work the library posted, such as a dialog's
     * close handling or a toast, has taken effect before its result is read.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        Servers.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A package named com.tencent.mm is installed in the shadow package manager, because
        // WeChat login fails with the not-installed reason when it is missing.
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weChatApp);

        // WeChat: init, login, pay
        WXAgent weChat = (WXAgent) SocialManager.getInstance().getAgent(SocialManager.AGENT_WECHAT);
        weChat.initWithCallback(game, () -> print("WeChat init done, appId " + WXAgent.appId));
        // Init answers asynchronously; waitFor idles the main looper and polls until the first
        // line is printed.
        waitFor(() -> printed.size() == 1);
        weChat.loginWithCallback(r -> print("WeChat login: " + r.getResult() + " " + r.getReason()));
        // Login starts an activity instead of answering. nextStarted takes that intent, and
        // creating WXEntryActivity with it hands the answer to the login callback.
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).create();
        // The user info arrives separately from the login answer, so both the second line and a
        // ret of 0 are awaited before the nickname and openid are read.
        waitFor(() -> printed.size() == 2 && weChat.mUserInfo.getRet() == 0);
        print("WeChat user: " + weChat.mUserInfo.nickname + " " + weChat.mUserInfo.openid);
        WeChatPayApi pay = WeChatPayApi.getInstance();
        pay.init(game, () -> print("WeChat pay init complete"));
        pay.pay(100, "金币", r -> print("WeChat pay: " + r.getResult() + " " + r.getReason()));
        // As with login, the pay answer arrives only when WXPayEntryActivity is created with the
        // intent that the pay started.
        Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted()).create();
        waitFor(() -> printed.size() == 5);

        // Egame pay
        PayManager.getInstance().setPayResultListener(p -> print("Egame pay: " + p.getPayResult() + " "
                + p.getPayCode() + " " + p.getPayDesc()));
        EgameAgent egame = new EgameAgent();
        // The pay id and price of 0 only serve init here. A pay made without init ends with -2, as
        // EgamePayTest shows.
        print("Egame init: " + egame.init(new PayParams(game, 0, 0)));
        // The pay goes through PayManager by the agent's channel id, and its result comes back
        // through the listener set above.
        PayManager.getInstance().pay(egame.getPayChannelId(), new PayParams(game, 1, 200));

        // Ads: banner and interstitial
        ADAgentEvtevel ads = new ADAgentEvtevel();
        ads.init(game);
        HashMap<String, String> source = new HashMap<>();
        source.put("ApiUrl", "http://ads.example/api");
        // The ApiUrl entry configures the ad SDK. Banners and interstitials below are loaded
        // before they are opened, because an open without a load fails.
        ads.loadAdSource(new AdSourceConfig("app1", source));
        ADParam banner = new ADParam(1, "banner");
        ads.loadBanner(banner);
        ads.openBanner(banner);
        print("Banner opened: " + banner.getOpenResult() + ", status " + banner.getStatus());
        ADParam interstitial = new ADParam(2, "interstitial");
        ads.loadIntersitial(interstitial);
        ads.openIntersitial(interstitial);
        print("Interstitial showing: " + ShadowDialog.getLatestDialog().isShowing());
        // Dismissing only queues the close handling; after idle, the interstitial's status reads
        // closed.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        print("Interstitial closed, status " + interstitial.getStatus());

        // Toast, notice and offers
        CoreManager core = CoreManager.getInstance();
        core.init(game);
        core.showToast("欢迎回来");
        core.showNotice("今日活动已开启");
        core.showOffers("daily");
        // The toast, notice and offers take effect only after the main looper is idled.
        idle();
        print("Toast: " + ShadowToast.getTextOfLatestToast());
        print("Notice showing: " + ShadowDialog.getLatestDialog().isShowing());
        // With a network up, each offers call is logged under the GCOffers tag; the first entry
        // here is the show call.
        print("Offers: " + ShadowLog.getLogsForTag("GCOffers").get(0).msg);

        // A plugin activity
        ActivityThread thread = ActivityThread.currentActivityThread();
        // The running Instrumentation is kept so that it can be put back once the plugin's
        // instrumentation has replaced it.
        Instrumentation base = thread.getInstrumentation();
        PluginManager plugins = new PluginManager();
        plugins.loadPlugin(game, PluginManagerTest.plugin(Files.createTempDirectory("plugin").toFile(), "A"));
        plugins.installInstrumentation();
        // The game's class loader is passed, yet the class comes from the first loaded plugin that
        // holds p.q.A.
        Activity fromPlugin = thread.getInstrumentation().newActivity(game.getClassLoader(), "p.q.A", new Intent());
        // Robolectric reads the running instrumentation, so the base is restored right away.
        ReflectionHelpers.setField(thread, "mInstrumentation", base);
        // The comparison is true only when the created class is the very class the plugin's loader
        // gives, not merely a class with the same name.
        print("Plugin activity: " + fromPlugin.getClass().getName() + ", from the plugin: "
                + (fromPlugin.getClass() == plugins.getPluginClassLoaders().get(0).loadClass("p.q.A")));
    }
}
