/*
 * Tests the Qpay ad agent: its registration with ADManager, the SDK setup from the ad source's
 * ApiUrl, banners shown as logo views added over the content, interstitials shown as dialogs, and
 * the SDK shutdown on destroy. Each test gets a fresh activity whose content is one focusable game
 * view. The agent is initialised and given its ad source before each test body. An open before a
 * load leaves the open result false.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.AdSourceConfig;
import com.qapp.appunion.sdk.AppUnionSDK;
import com.qapp.appunion.sdk.logo.WbLogo;
import com.qapp.appunion.sdk.logo.WbSuspensionLogo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ADAgentEvtevelTest {
    private Activity activity;
    private View game;
    private ADAgentEvtevel agent = new ADAgentEvtevel();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new View(activity);
        // The view can hold focus, which lets the interstitial test check that the dialog takes
        // focus and then gives it back.
        game.setFocusableInTouchMode(true);
        activity.setContentView(game);
        agent.init(activity);
        HashMap<String, String> configs = new HashMap<String, String>();
        configs.put("ApiUrl", "http://ads.example/api");
        agent.loadAdSource(new AdSourceConfig("app1", configs));
    }

    @Test
    public void initTellsManagerAndLoadSourceInitsSdk() {
        // init registers the agent with ADManager under the name Qpay.
        assertSame(agent, ADManager.getInstance().getADAgent("Qpay"));
        assertEquals("http://ads.example/api", AppUnionSDK.getInstance().getApiUrl());
    }

    /**
     * Loads and opens a banner, checks that it opened, and returns its view. Banners sit in the
     * content's second child, each at index id − 1, so ids 1 and 2 are at indices 0 and 1.
     */
    private View openedBanner(ADParam param) {
        agent.loadBanner(param);
        agent.openBanner(param);
        assertEquals(Boolean.TRUE, param.getOpenResult());
        assertEquals(ADParam.STATUS_OPENED, param.getStatus());
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(1)).getChildAt(param.getId() - 1);
    }

    @Test
    public void banner() {
        ADParam first = new ADParam(1, "b1");
        // Opening before loading fails, with an open result of false.
        agent.openBanner(first);
        assertEquals(Boolean.FALSE, first.getOpenResult());
        // BannerType unset: a plain logo
        assertEquals(WbLogo.class, openedBanner(first).getClass());
        // With BannerType set to 1, banners opened afterwards are suspension logos.
        ADManager.getInstance().setProperty("BannerType", "1");
        ADParam second = new ADParam(2, "b2");
        View logo = openedBanner(second);
        assertTrue(logo instanceof WbSuspensionLogo);
        // A click on the logo marks the param as clicked.
        logo.performClick();
        assertTrue(second.isClicked());
        // Closing removes the logo from its parent and sets the status to closed.
        agent.closeBanner(second);
        assertNull(logo.getParent());
        assertEquals(ADParam.STATUS_CLOSED, second.getStatus());
    }

    @Test
    public void interstitial() {
        ADParam param = new ADParam(3, "i1");
        agent.openIntersitial(param);
        assertEquals(Boolean.FALSE, param.getOpenResult());
        agent.loadIntersitial(param);
        agent.openIntersitial(param);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The showing dialog takes focus away from the game view.
        assertFalse(game.isFocused());
        dialog.dismiss();
        // The close is handled through the main looper, so the status and the focus are checked
        // after idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADParam.STATUS_CLOSED, param.getStatus());
        assertTrue(game.isFocused());
    }

    @Test
    public void destroyQuitsSdk() {
        agent.onDestroy(activity);
        // onDestroy shuts the SDK down, which clears its ApiUrl.
        assertNull(AppUnionSDK.getInstance().getApiUrl());
    }
}
