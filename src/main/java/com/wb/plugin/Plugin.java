package com.wb.plugin;

import android.content.Context;

/**
 * A part that the game loads: it may read a config file, then it is initialised with the game's
 * context. Both report whether they worked.
 */
public interface Plugin {

    boolean loadConfigFile(Context context, String s);

    boolean init(Context context);
}
