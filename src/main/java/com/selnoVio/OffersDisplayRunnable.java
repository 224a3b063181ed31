/*
 * Runnable that, when run, calls d() on the object returned by GCOffers.b(). It keeps the manager
 * passed in.
 */
package com.selnoVio;

import com.google.extra.GCOffers;

class OffersDisplayRunnable implements Runnable {

    final CoreManager coreManager;

    OffersDisplayRunnable(CoreManager manager){
        this.coreManager = manager;
    }

    public void run() {
        GCOffers.b().d();
    }
}
