/*
 * Tests PluginManager and PluginInstrumentation on apks that are built during the test from a
 * one-class Java source and a manifest. Robolectric runs no dex, so a shadow of BaseDexClassLoader
 * loads the apk's .class files with a URLClassLoader. Each test loads plugins, installs the
 * instrumentation, and then drives it through ActivityThread. The original instrumentation is put
 * back after every test, because Robolectric goes on using whichever one is installed.
 */
package com.wb.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import dalvik.system.BaseDexClassLoader;
import java.io.File;
import java.net.*;
import java.nio.file.Files;
import javax.tools.ToolProvider;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PluginManagerTest.ShadowDexLoader.class)
public class PluginManagerTest {

    // Robolectric runs no dex: here a dex loader takes the .class files that the plugin apk holds.
    @Implements(BaseDexClassLoader.class)
    public static class ShadowDexLoader {
        /**
         * Reads classes straight from the apk, which is a zip archive, much as from a jar.
         */
        private ClassLoader jar;

        @Implementation
        protected void __constructor__(String path, File dir, String lib, ClassLoader parent) throws Exception {
            // The optimized directory and the library path go unused. The parent is searched
            // before the apk, because URLClassLoader delegates first.
            jar = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, parent);
        }

        @Implementation
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            // Calls loadClass rather than findClass, so a class the parent knows comes from the
            // parent.
            return jar.loadClass(name);
        }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final PluginManager manager = new PluginManager();
    private final ActivityThread thread = ActivityThread.currentActivityThread();
    /**
     * The instrumentation that was running before any install, captured for each test.
     */
    private final Instrumentation base = thread.getInstrumentation();

    @After
    public void restoreBase() { // Robolectric finishes and reads the running instrumentation.
        ReflectionHelpers.setField(thread, "mInstrumentation", base);
    }

    // An apk of package p.q that declares and holds the activity p.q.<name>, made in dir.
    public static String plugin(File dir, String name) throws Exception {
        File src = new File(dir, "p/q/" + name + ".java");
        src.getParentFile().mkdirs();
        // The source is compiled against the test's own classpath, so android.app.Activity
        // resolves.
        Files.write(src.toPath(), ("package p.q; public class " + name + " extends android.app.Activity {}").getBytes());
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"p.q\"><application><activity android:name=\"." + name + "\"/></application></manifest>").getBytes());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), src.getPath()));
        // aapt first packages the manifest against the framework resources into p.apk, then adds
        // the compiled class at its package path. Each run must exit with 0.
        for (String args : new String[] {"package -M AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F p.apk",
                "add p.apk p/q/" + name + ".class"}) {
            assertEquals(0, new ProcessBuilder(("aapt " + args).split(" ")).directory(dir).start().waitFor());
        }
        return dir + "/p.apk";
    }

    @Test
    public void newActivityComesFromFirstPluginHoldingIt() throws Exception {
        String apk = plugin(tmp.newFolder(), "A");
        // The same apk is loaded twice, giving two loaders that define distinct classes named
        // p.q.A.
        PluginClassLoader first = manager.loadPlugin(app, apk), second = manager.loadPlugin(app, apk);
        manager.installInstrumentation();
        Intent intent = new Intent().putExtra("k", 1);
        Class<?> made = thread.getInstrumentation().newActivity(app.getClassLoader(), "p.q.A", intent).getClass();
        // The created class is the first loader's, since plugins are searched in load order.
        assertSame(first.loadClass("p.q.A"), made);
        assertNotSame(second.loadClass("p.q.A"), made);
        // The intent's extras are set to unpack with the plugin's loader.
        assertSame(first, intent.getExtras().getClassLoader());

        // No plugin holds p.q.B: the given loader creates it.
        ClassLoader given = new PluginClassLoader(plugin(tmp.newFolder(), "B"), null, null, app.getClassLoader());
        // No loaded plugin holds p.q.B, so the class comes from the loader passed in.
        assertSame(given.loadClass("p.q.B"), thread.getInstrumentation().newActivity(given, "p.q.B", new Intent()).getClass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void resumedPluginActivityGetsPluginInfoAndStartsReachBase() throws Exception {
        PluginClassLoader loader = manager.loadPlugin(app, plugin(tmp.newFolder(), "A"));
        manager.installInstrumentation();
        Activity activity = Robolectric.buildActivity((Class<Activity>) loader.loadClass("p.q.A")).setup().get();
        // On resume, the activity's info becomes the one the plugin's manifest declares, so its
        // package is p.q.
        assertEquals("p.q", ReflectionHelpers.<ActivityInfo>getField(activity, "mActivityInfo").packageName);

        activity.startActivity(new Intent().setClassName("p.q", "p.q.A"));
        PluginInstrumentation instrumentation = (PluginInstrumentation) thread.getInstrumentation();
        // Both execStartActivity overloads, from an activity and from a fragment, pass the start
        // on to the base instrumentation.
        instrumentation.execStartActivity(activity, null, null, (Activity) null, new Intent("six"), -1);
        instrumentation.execStartActivity(activity, null, null, (Fragment) null, new Intent("fragment"), -1);
        restoreBase();
        // The shadow gives the newest start first: the fragment start, then six, then the plain
        // startActivity.
        assertEquals("fragment", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("six", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(new ComponentName(app, "p.q.A"), shadowOf(app).getNextStartedActivity().getComponent());
    }
}
