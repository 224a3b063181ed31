// Stand-in for the platform library's GCOffers (com.google.extra): the offers ad service. It does no
// networking; it only logs, under the tag "GCOffers", which call it got and with which offer tag.
package com.google.extra;

import android.util.Log;

public class GCOffers {
    private static final GCOffers instance = new GCOffers();

    public static GCOffers b() {
        return instance;
    }

    /** Shows the offers of the tag. */
    public void a(String tag) {
        Log.i("GCOffers", "show " + tag);
    }

    /** Retries the offers of the tag. */
    public void b(String tag) {
        Log.i("GCOffers", "retry " + tag);
    }

    /** Displays the offers. */
    public void d() {
        Log.i("GCOffers", "display");
    }
}
