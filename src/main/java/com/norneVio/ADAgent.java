/*
 * Base class for ad network adapters that plug in as Plugin instances and report to ADManager. The
 * default init marks the adapter initialized and notifies the manager through initFinish, so a
 * subclass that overrides init must call initFinish itself or the manager never learns it is
 * ready. Each subclass supplies load, open and close hooks per ad type plus lifecycle forwarding,
 * while loadConfigFile reports no config by default.
 */
package com.norneVio;

import android.content.Context;
import android.content.Intent;

import com.wb.plugin.Plugin;

public abstract class ADAgent implements Plugin{
    /**
     * Left empty here; subclasses override getAgentName to give their own name.
     */
    private static final String AgentName = "";
    protected Context mContext = null;
    protected boolean mIsInited = false;

    public boolean IsInited() {
        return mIsInited;
    }

    public void initFinish() {
        // The flag is set before the manager is notified, so IsInited already returns true inside
        // that notification.
        mIsInited = true;
        ADManager.getInstance().onADAgentInitFinish(this);
    }

    public String getAgentName() {
        return AgentName;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //  继承自Plugin
    ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean loadConfigFile(Context context, String s) {
        // Returning false means no config file was loaded by default.
        return false;
    }

    @Override
    public boolean init(Context context) {
        initFinish();
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////

    public abstract void loadAdSource(AdSourceConfig adSourceConfig);

    public abstract void loadBanner(ADParam adParam);
    public abstract void openBanner(ADParam adParam);
    public abstract void closeBanner(ADParam adParam);

    public abstract void loadIntersitial(ADParam adParam);
    public abstract void openIntersitial(ADParam adParam);
    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);
    public abstract void openVideo(ADParam adParam);
    public abstract void closeVideo(ADParam adParam);

    public abstract void loadSplash(ADParam adParam);
    public abstract void openSplash(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);
    public abstract void openOfferWall(ADParam adParam);
///////////////////////////////////////////////////////////////////////////////////////////

    public abstract void onDestroy(Context context);
    public abstract void onPause(Context context);
    public abstract void onResume(Context context);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);


    public void resetGameFocus() {
        // Only forwards to ADManager, which restores focus to the game.
        ADManager.getInstance().resetGameFocus();
    }
}
