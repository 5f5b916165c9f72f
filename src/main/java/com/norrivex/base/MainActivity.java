/*
 * Lets extra modules hook into the Unity player activity's lifecycle without subclassing it.
 * During onCreate it reads the app's manifest meta-data and instantiates each class named under a
 * key starting with "listener.activity.". It keeps those instances in a list. Every lifecycle
 * override calls the superclass first, then passes the same arguments to each listener in list
 * order. Listeners are only loaded in onCreate, so the list is empty before then.
 */
package com.norrivex.base;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.norrivex.common.ActivityListener;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Set;

import m.i.n.i;

public class MainActivity extends UnityPlayerActivity {
    private final String Tag = "Unity";

    /**
     * Filled once by initActivityListeners inside onCreate and never cleared. The order follows
     * whatever the meta-data key set yields, so listeners should not rely on running before one
     * another.
     */
    private ArrayList<ActivityListener> listeners = new ArrayList<>();

    /**
     * Each missing step (no package info, no meta-data, no key set) returns quietly and leaves the
     * list empty. For example, a key "listener.activity.firebase" with the value
     * "com.norrivex.firebase.FirebaseActivityListener" adds one instance built by that class's
     * first public constructor, called with no arguments.
     */
    private void initActivityListeners() {
        // activity listeners declared in the manifest meta-data
        ApplicationInfo appInfo = null;
        Application application = getApplication();
        try {
            String packageName = application.getPackageName();
            appInfo = application.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == appInfo) return;
        Bundle metaData = appInfo.metaData;
        if (null == metaData) return;
        Set<String> keySet = metaData.keySet();
        if (null == keySet) return;
        for (String key: keySet){
            // Only the prefix is checked, so two keys naming the same class create two separate
            // instances. Keys with the application prefix are skipped here.
            if (!key.startsWith("listener.activity.")) continue;
            String classPath = metaData.getString(key);
            Constructor[] constructor = null;
            try {
                // getConstructors returns public constructors only. A class without one gives an
                // empty array, and indexing it throws; the exception is caught below.
                constructor = Class.forName(classPath).getConstructors();
                Object object = constructor[0].newInstance();
                listeners.add((ActivityListener) object);
                Log.i(Tag, "add activity listener: " + classPath);
            } catch (ClassNotFoundException e) {
                Log.e(Tag, e.toString());
            } catch (Exception e) {
                // A missing class, unusable constructor, null value or wrong type only logs. The
                // loop then moves to the next key, so one bad entry does not block the others.
                Log.e(Tag, e.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityListener li: listeners) {
            li.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ActivityListener li: listeners) {
            li.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called with this activity before the superclass onCreate runs.
        i.onCreate(this);
        super.onCreate(savedInstanceState);
        // Listeners are loaded after the superclass onCreate. Each one then gets onCreate with the
        // same saved state the activity received.
        initActivityListeners();
        for (ActivityListener li: listeners) {
            li.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityListener li: listeners) {
            li.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ActivityListener li: listeners) {
            li.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityListener li: listeners) {
            li.onPause();
        }
    }

    /**
     * Every listener receives every request code, so each must match its own code and ignore the
     * rest.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityListener li: listeners) {
            li.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ActivityListener li: listeners) {
            li.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityListener li: listeners) {
            li.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityListener li: listeners) {
            li.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityListener li: listeners) {
            li.onStop();
        }
    }
}
