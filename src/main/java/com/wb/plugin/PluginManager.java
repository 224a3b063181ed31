package com.wb.plugin;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the loaded plugins: their class loaders in load order and the activities their manifests
 * declare. Installs the PluginInstrumentation that creates and resumes activities through them.
 */
public class PluginManager {

    private List<PluginClassLoader> pluginClassLoaders = new ArrayList<PluginClassLoader>();
    private Map<String, ActivityInfo> activityInfos = new HashMap<String, ActivityInfo>();

    public List<PluginClassLoader> getPluginClassLoaders() {
        return pluginClassLoaders;
    }

    /**
     * Loads the plugin file at path (an apk) after the plugins loaded before it and keeps the
     * ActivityInfo of each activity in its manifest.
     */
    public PluginClassLoader loadPlugin(Context context, String path) {
        String optimizedDirectory = context.getDir("plugin", Context.MODE_PRIVATE).getPath();
        PluginClassLoader pluginClassLoader = new PluginClassLoader(path, optimizedDirectory, null, context.getClassLoader());
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null && packageInfo.activities != null) {
            for (ActivityInfo activityInfo : packageInfo.activities) {
                activityInfos.put(activityInfo.name, activityInfo);
            }
        }
        pluginClassLoaders.add(pluginClassLoader);
        return pluginClassLoader;
    }

    /**
     * The ActivityInfo that a loaded plugin declares for the activity class, or null.
     */
    public ActivityInfo getActivityInfo(String className) {
        return activityInfos.get(className);
    }

    /**
     * Puts a PluginInstrumentation over the running Instrumentation, so that the system creates,
     * resumes and starts activities through it.
     */
    public void installInstrumentation() {
        try {
            ActivityThread activityThread = ActivityThread.currentActivityThread();
            Field instrumentationField = ActivityThread.class.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            instrumentationField.set(activityThread, new PluginInstrumentation(this, activityThread.getInstrumentation()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
