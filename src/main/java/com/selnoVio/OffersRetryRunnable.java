/*
 * Runnable that, when run, checks the network state. When Utils.get_net_state() returns 0, it
 * shows CoreManager's network error. Otherwise it passes the stored tag to GCOffers.b().b().
 */
package com.selnoVio;

import com.google.extra.GCOffers;
import com.google.extra.platform.Utils;

class OffersRetryRunnable implements Runnable {
    final CoreManager manager;
    final String offerTag;

    OffersRetryRunnable(CoreManager manager, String offerTag){
        this.manager = manager;
        this.offerTag = offerTag;
    }

    public void run() {
        // A state of 0 is taken as no network. Any other value goes ahead.
        if (Utils.get_net_state() == 0){
            CoreManager.showNetworkError(CoreManager.context);
        }
        else {
            GCOffers.b().b(offerTag);
        }
    }
}
