// Stand-in for the AppUnion ad SDK's logging switch: it only keeps whether logging is on.
package com.qapp.android.common.logging;

public class Log {
    private static boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
