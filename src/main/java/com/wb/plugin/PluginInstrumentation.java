/*
 * Lets activities whose classes live in plugin dex files be started and run through the host.
 * Every execStartActivity overload first rewrites an intent whose target class PluginManager has
 * ActivityInfo for, so that it names the host package. newActivity then builds the activity with
 * the first plugin class loader that can load the class. callActivityOnResume swaps in the
 * plugin's ActivityInfo. The create and destroy callbacks only forward to DelegateInstrumentation.
 */
package com.wb.plugin;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.util.Iterator;

public class PluginInstrumentation extends DelegateInstrumentation {

    private PluginManager pluginManager;

    public PluginInstrumentation(PluginManager pluginManager, Instrumentation base) {
        super(base);
        this.pluginManager = pluginManager;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // Loaders are tried in the order the collection iterates them. The first one that loads
        // the class wins, so with duplicate class names earlier loaders shadow later ones.
        Iterator<PluginClassLoader> iterator = pluginManager.getPluginClassLoaders().iterator();

        // Falls back to the given loader when no plugin provides the class
        ClassLoader classLoader = cl;
        while (iterator.hasNext()) {
            PluginClassLoader pluginClassLoader = iterator.next();
            // A loader that lacks the class throws. The trace is printed and the search moves on
            // to the next loader.
            try {
                Class<?> clazz = pluginClassLoader.loadClass(className);
                if (clazz != null) {
                    // Extras may hold plugin classes, so the plugin loader is set first. Reading
                    // EXTRA_DATA then makes the extras bundle unparcel now, with that loader.
                    intent.setExtrasClassLoader(pluginClassLoader);
                    intent.getParcelableExtra("EXTRA_DATA");
                    classLoader = pluginClassLoader;

                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If no plugin loader found the class, cl is used unchanged, as for ordinary host
        // activities.
        return super.newActivity(classLoader, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        super.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        super.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        // Done on every resume, before passing on. Activities PluginManager has no info for are
        // left as they are.
        lookupActivityInPlugin(activity);
        super.callActivityOnResume(activity);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        // The intent is changed in place, so the caller's Intent object carries the rewritten
        // component too.
        replaceIntentTargetIfNeed(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        replaceIntentTargetIfNeed(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        replaceIntentTargetIfNeed(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        replaceIntentTargetIfNeed(who, intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    /**
     * Overwrites Activity's private mActivityInfo field by reflection. If the field is missing or
     * inaccessible, the trace is printed and the activity keeps its own info.
     */
    private static void changeActivityInfo(ActivityInfo activityInfo, Activity activity) {
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            activityInfoField.set(activity, activityInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void lookupActivityInPlugin(Activity activity) {
        // Lookup is by the activity's runtime class name. A null result means it is not a plugin
        // activity.
        ActivityInfo activityInfo = pluginManager.getActivityInfo(activity.getClass().getName());
        if (activityInfo != null) {
            changeActivityInfo(activityInfo, activity);
        }
    }

    private void replaceIntentTargetIfNeed(Context context, Intent intent) {
        // A plugin activity runs in the host's package, so an intent that names it under another
        // package is pointed at the host's.
        if (intent.getComponent() != null) {
            String className = intent.getComponent().getClassName();
            // Intents with no explicit component are left alone. setClassName(context, ...) keeps
            // the class name and takes the package from context.
            if (pluginManager.getActivityInfo(className) != null) {
                intent.setClassName(context, className);
            }
        }
    }

}
