package com.wb.plugin;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.Field;

/**
 * Instrumentation that hands each call PluginInstrumentation overrides to a base instrumentation.
 * The platform declares execStartActivity only in the seven-argument Activity form and in a form
 * that names the fragment by its id; the six-argument and Fragment forms reach the base through
 * those.
 */
public class DelegateInstrumentation extends Instrumentation {

    private Instrumentation base;

    public DelegateInstrumentation(Instrumentation base) {
        this.base = base;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return base.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        base.callActivityOnResume(activity);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        return base.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        return base.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        return base.execStartActivity(who, contextThread, token, fragmentWho(target), intent, requestCode, null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        return base.execStartActivity(who, contextThread, token, fragmentWho(target), intent, requestCode, options);
    }

    // The id under which the fragment's activity delivers the result; Fragment keeps it in the
    // hidden field mWho.
    private static String fragmentWho(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        try {
            Field whoField = Fragment.class.getDeclaredField("mWho");
            whoField.setAccessible(true);
            return (String) whoField.get(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
