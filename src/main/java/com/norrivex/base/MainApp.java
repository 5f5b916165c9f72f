/*
 * Application class that loads application-level listeners from manifest meta-data keys starting
 * with "listener.application.", then calls their onCreate at startup. It registers itself for
 * every activity's lifecycle callbacks and counts started activities. When the count rises from 0
 * to 1, each listener gets onForeground; when it falls back to 0, each gets onBackground. Startup
 * passes through a SafeDK hook and then a static helper that does the real work.
 */
package com.norrivex.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.norrivex.common.AppListener;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Set;

import m.i.n.ks;

public class MainApp extends ks implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onActivityStarted and onActivityStopped. Example: A starts (1,
     * foreground), B starts (2), A stops (1), B stops (0, background).
     */
    public int count = 0;
    private final String Tag = "Unity";
    private ArrayList<AppListener> listeners = new ArrayList<>();

    public MainApp() {
        super(0);
    }

    /**
     * Uses the same lookup and failure handling as the activity loader, but with the application
     * prefix. Bad entries are logged and skipped.
     */
    private void initAppListeners() {
        // app listener
        ApplicationInfo appInfo = null;
        try {
            String packageName = getPackageName();
            appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == appInfo) return;
        Bundle metaData = appInfo.metaData;
        if (null == metaData) return;
        Set<String> keySet = metaData.keySet();
        if (null == keySet) return;
        for (String key: keySet){
            if (!key.startsWith("listener.application.")) continue;
            String classPath = metaData.getString(key);
            Constructor[] constructor = null;
            try {
                constructor = Class.forName(classPath).getConstructors();
                Object object = constructor[0].newInstance();
                listeners.add((AppListener) object);
                Log.i(Tag, "add application listener: " + classPath);
            } catch (ClassNotFoundException e) {
                Log.e(Tag, e.toString());
            } catch (Exception e) {
                Log.e(Tag, e.toString());
            }
        }
    }

    @Override
    public void onCreate() {
        // SafeDK instrumentation hooks before the actual startup
        Logger.d("SafeDK|SafeDK: App> Lcom/norrivex/base/MainApp;->onCreate()V");
        // Runs before any of the app's own startup steps.
        DexBridge.appClassOnCreateBefore(this);
        safedk_MainApp_onCreate_51aa1bd5fcd114b3918896039a9054a7(this);
    }

    /**
     * Order matters: superclass onCreate, then lifecycle registration, then listener loading, then
     * each listener's onCreate. The method is static, so it reaches the private list and methods
     * through the app argument.
     */
    public static void safedk_MainApp_onCreate_51aa1bd5fcd114b3918896039a9054a7(MainApp app) {
        app.superOnCreate();
        app.registerActivityLifecycleCallbacks(app);
        app.initAppListeners();
        for (AppListener li: app.listeners) {
            li.onCreate(app);
        }
    }

    /**
     * Needed because the static helper cannot call super.onCreate itself.
     */
    private void superOnCreate() {
        super.onCreate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        count++;
        // Only the 0 to 1 step fires. Moving between activities, where the new one usually starts
        // before the old one stops, keeps the count above zero.
        if (count == 1) {
            for (AppListener li: listeners) {
                li.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        count--;
        // Fires only when the last started activity stops.
        if (count == 0) {
            for (AppListener li: listeners) {
                li.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
