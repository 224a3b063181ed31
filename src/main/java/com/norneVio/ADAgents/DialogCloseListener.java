package com.norneVio.ADAgents;

import com.norneVio.ADParam;
import com.qapp.appunion.sdk.dialog.WebDialog;

/**
 * Listens to an interstitial dialog of the agent: when it closes, the ad is marked closed and the
 * game gets its focus back.
 */
class DialogCloseListener implements WebDialog.OnCloseListener {
    private ADAgentEvtevel mAgent;
    private ADParam mAdParam;

    DialogCloseListener(ADAgentEvtevel agent, ADParam adParam) {
        mAgent = agent;
        mAdParam = adParam;
    }

    @Override
    public void onClose() {
        mAdParam.setStatusClosed();
        mAgent.resetGameFocus();
    }
}
