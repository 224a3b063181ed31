/*
 * DexClassLoader subclass that passes all four constructor arguments unchanged and adds no
 * behaviour.
 */
package com.wb.plugin;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
