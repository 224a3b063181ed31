/*
 * Tests CoreManager's toast, notice and offers. Each is shown through the main looper and checked
 * after idle. Show and retry calls reach the GCOffers log only while a network is active. With no
 * network, each of them opens a network error dialog instead, while display is logged either way.
 * The manager is a singleton, and setup initialises it with each test's fresh activity.
 */
package com.selnoVio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreManagerTest {
    private final CoreManager core = CoreManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        core.init(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String offersLog() {
        // All GCOffers log entries as one string, which the tests search for each call's word and
        // argument.
        return ShadowLog.getLogsForTag("GCOffers").toString();
    }

    private void networkDown() {
        // With no active network info, the manager treats the network as down.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void toastShowsText() {
        core.showToast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeShowsLatestNotice() {
        core.showNotice("v2");
        idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("最新公告", dialog.getTitle());
        assertEquals("v2", dialog.getMessage());
    }

    @Test
    public void offersReachGCOffersOnlyWithNetwork() {
        core.showOffers("a1");
        core.retryOffers("r1");
        idle();
        // With a network, both show and retry are logged together with their argument.
        assertTrue(offersLog(), offersLog().contains("show a1") && offersLog().contains("retry r1"));

        networkDown();
        core.showOffers("a2");
        idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败，请检查网络设置", shadowOf(error).getMessage());
        // The positive button closes the error dialog.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(error.isShowing());

        core.retryOffers("r2");
        idle();
        // An offline retry opens a new error dialog instead of reusing the closed one, and neither
        // offline call reaches the log.
        assertNotSame(error, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(offersLog(), offersLog().contains("a2") || offersLog().contains("r2"));
    }

    @Test
    public void displayReachesGCOffersWithoutNetwork() {
        networkDown();
        core.displayOffers();
        idle();
        // display is logged even offline and opens no dialog.
        assertTrue(offersLog().contains("display"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
