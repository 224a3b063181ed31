/*
 * Ad adapter reporting the name Qpay that shows banner and interstitial ads through AppUnionSDK.
 * loadAdSource must run after init, since it starts the SDK with mContext and the configured
 * ApiUrl and stores the app id every ad view uses. Banners and dialogs are built in the load
 * methods and kept in maps keyed by the ad parameter id, so the open call for that id finds them;
 * an open without a prior load fails. Video, splash, offer wall and interstitial closing do
 * nothing.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norneVio.ADAgent;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.AdSourceConfig;
import com.qapp.android.common.logging.Log;
import com.qapp.appunion.sdk.AppUnionSDK;
import com.qapp.appunion.sdk.dialog.WebDialog;
import com.qapp.appunion.sdk.logo.LogoType;
import com.qapp.appunion.sdk.logo.WbLogo;
import com.qapp.appunion.sdk.logo.WbSuspensionLogo;

import java.util.HashMap;

public class ADAgentEvtevel extends ADAgent {
    String appId = "";
    String apiUrl = "";
    private RelativeLayout bannerContainer = null;
    /**
     * Keyed by ad parameter id; loading the same id again replaces the earlier entry.
     */
    private HashMap<Integer, WebDialog> dialogs = new HashMap<Integer, WebDialog>();
    private HashMap<Integer, WbLogo> banners = new HashMap<Integer, WbLogo>();

    @Override
    public String getAgentName() {
        return "Qpay";
    }

    @Override
    public boolean init(Context context) {
        mContext = context;
        Log.setEnabled(true);

        initFinish();
        return true;
    }

    @Override
    public void loadAdSource(AdSourceConfig adSourceConfig) {
        appId = adSourceConfig.getAppId();
        apiUrl = adSourceConfig.getConfig("ApiUrl");
        AppUnionSDK.getInstance()
            .initSdk(mContext, apiUrl);
    }

    @Override
    public void loadBanner(ADParam adParam) {
        // The full-screen container is added to the activity once and reused for every banner,
        // which requires mContext to be an Activity.
        if (bannerContainer == null) {
            bannerContainer = new RelativeLayout(mContext);
            ((Activity)mContext).addContentView(bannerContainer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        WbLogo logo;
        // A BannerType property of "1" selects the suspension logo; any other value gives the
        // plain logo.
        if (ADManager.getInstance().getProperty("BannerType").equals("1")) {
            logo = new WbSuspensionLogo(mContext, null, appId, adParam.getCode(), adParam.getCode(), true);
        } else {
            logo = new WbLogo(mContext, appId, adParam.getCode(), adParam.getCode(), true);
        }

        logo.setBannerType(LogoType.IMAGE_ONLY);

        logo.setListener(new LogoClickListener(this, adParam));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each banner is pinned to the bottom-left corner of the shared container.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logo.setLayoutParams(layoutParams);
        // Data is loaded here so openBanner only has to attach the view.
        logo.loadLogoData();
        banners.put(adParam.getId(), logo);
    }

    @Override
    public void openBanner(ADParam adParam) {
        WbLogo logo = banners.get(adParam.getId());
        if (bannerContainer == null || logo == null) {
            adParam.openFail();
            return;
        }
        // A view that still has a parent cannot be added to another ViewGroup, so reopening first
        // detaches it.
        if (logo.getParent() != null) {
            ((ViewGroup)logo.getParent()).removeView(logo);
        }
        bannerContainer.addView(logo);
        adParam.setStatusOpened();
        adParam.openSuccess();
    }

    @Override
    public void closeBanner(ADParam adParam) {
        WbLogo logo = banners.get(adParam.getId());
        // An unknown id is ignored and its status is left unchanged; a closed logo stays in the
        // map, so it can be opened again without reloading.
        if (logo != null) {
            if (logo.getParent() != null) {
                ((ViewGroup)logo.getParent()).removeView(logo);
            }
            adParam.setStatusClosed();
        }
    }

    @Override
    public void loadIntersitial(ADParam adParam) {
        // The dialog is built at load time with a close listener bound to this ad parameter and
        // only shown later by openIntersitial.
        WebDialog dialog = new WebDialog(mContext, appId, adParam.getCode(), adParam.getCode(),
                new DialogCloseListener(this, adParam), false);
        dialogs.put(adParam.getId(), dialog);
    }

    @Override
    public void openIntersitial(ADParam adParam) {
        WebDialog dialog = dialogs.get(adParam.getId());
        if (dialog != null) {
            dialog.show();
        } else {
            adParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(ADParam adParam) {

    }

    @Override
    public void loadVideo(ADParam adParam) {

    }

    @Override
    public void openVideo(ADParam adParam) {

    }

    @Override
    public void closeVideo(ADParam adParam) {

    }

    @Override
    public void loadSplash(ADParam adParam) {

    }

    @Override
    public void openSplash(ADParam adParam) {

    }

    @Override
    public void loadOfferWall(ADParam adParam) {

    }

    @Override
    public void openOfferWall(ADParam adParam) {

    }

    @Override
    public void onDestroy(Context context) {
        // Destroy shuts the SDK down; a later ad use would need loadAdSource to start it again.
        AppUnionSDK.getInstance()
            .quitSdk();
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
