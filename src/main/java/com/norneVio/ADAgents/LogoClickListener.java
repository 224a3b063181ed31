package com.norneVio.ADAgents;

import com.norneVio.ADParam;
import com.qapp.appunion.sdk.logo.WbLogo;

/**
 * Listens to a banner logo of the agent: a click is recorded on the banner's ADParam.
 */
class LogoClickListener implements WbLogo.OnLogoClickListener {
    private ADParam mAdParam;

    LogoClickListener(ADAgentEvtevel agent, ADParam adParam) {
        mAdParam = adParam;
    }

    @Override
    public void onLogoClick() {
        mAdParam.onClicked();
    }
}
