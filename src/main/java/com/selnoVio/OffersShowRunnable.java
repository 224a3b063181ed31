/*
 * Runnable that shows CoreManager's network error when Utils.get_net_state() returns 0. Otherwise
 * it passes the stored tag to GCOffers.b().a().
 */
package com.selnoVio;

import com.google.extra.GCOffers;
import com.google.extra.platform.Utils;

final class OffersShowRunnable implements Runnable {
    final String offerTag;

    OffersShowRunnable(String offerTag){
        this.offerTag = offerTag;
    }

    public void run() {
        if (Utils.get_net_state() == 0){
            CoreManager.showNetworkError(CoreManager.context);
        }
        else {
            GCOffers.b().a(offerTag);
        }
    }
}
