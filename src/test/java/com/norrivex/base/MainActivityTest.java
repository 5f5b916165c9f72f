/*
 * Robolectric tests check that MainActivity reads class names from application meta-data under
 * keys like "listener.activity.*", creates each one, and passes every lifecycle callback to them.
 * Entries that cannot be loaded are logged under the "Unity" tag, and the activity is still
 * created. RecordingListener writes into the static calls list and created field, which the tests
 * then read. The @Before method adds the meta-data entries before any test builds an activity,
 * because MainActivity reads them in onCreate.
 */
package com.norrivex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norrivex.common.ActivityListener;
import com.norrivex.firebase.FirebaseActivityListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Static because MainActivity creates RecordingListener by reflection, so the test never holds
     * that instance and can only read what it wrote here.
     */
    static final List<String> calls = new ArrayList<>();
    static Activity created;

    /** Records each callback that MainActivity passes on; named in meta-data like any other listener. */
    public static class RecordingListener extends ActivityListener {
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
        @Override public void onConfigurationChanged(Configuration newConfig) { calls.add("onConfigurationChanged"); }
        @Override public void onCreate(Activity activity, Bundle savedInstanceState) { created = activity; calls.add("onCreate"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("onRequestPermissionsResult"); }
        @Override public void onRestart() { calls.add("onRestart"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onStart() { calls.add("onStart"); }
        @Override public void onStop() { calls.add("onStop"); }
    }

    @Before
    public void addListeners() {
        // Cleared first so one test's callbacks cannot satisfy another test's assertions.
        calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Edits to this mutable package info are what the package manager returns later, so
        // MainActivity sees these entries when it reads meta-data.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("listener.activity.test", RecordingListener.class.getName());
        // A class name that does not exist: the test expects a logged ClassNotFoundException
        // rather than a failed start.
        metaData.putString("listener.activity.missing", "com.norrivex.Missing");
        // A class that exists but is not an ActivityListener: the test expects a logged
        // ClassCastException.
        metaData.putString("listener.activity.wrong", "java.lang.Object");
    }

    @Test
    public void startLoadsEachActivityListenerAndSkipsBadEntries() {
        // The instances are taken before the activity exists. Once onCreate has run, getInstance
        // must return different objects.
        Object firebase = FirebaseActivityListener.getInstance();
        Object google = com.norrivex.google.ActivityListener.getInstance();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertSame(activity, created);
        // create() runs only onCreate, so the list holds exactly one entry.
        assertEquals(List.of("onCreate"), calls);
        // the two listeners of the manifest each took their onCreate
        assertNotSame(firebase, FirebaseActivityListener.getInstance());
        assertNotSame(google, com.norrivex.google.ActivityListener.getInstance());
        List<String> logs = new ArrayList<>();
        // ShadowLog keeps the android.util.Log output, and only messages under the "Unity" tag are
        // checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) logs.add(item.msg);
        assertTrue(logs.contains("add activity listener: com.norrivex.firebase.FirebaseActivityListener"));
        assertTrue(logs.contains("add activity listener: com.norrivex.google.ActivityListener"));
        // The message has the form "ExceptionClass: message", as Throwable.toString gives it.
        assertTrue(logs.contains("java.lang.ClassNotFoundException: com.norrivex.Missing"));
        // Only the prefix is matched, because the text after it depends on the runtime.
        assertTrue(logs.stream().anyMatch(msg -> msg.startsWith("java.lang.ClassCastException")));
    }

    @Test
    public void eachLifecycleCallbackReachesTheListeners() {
        // setup() runs create, start and resume, which record onCreate, onStart and onResume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        controller.newIntent(new Intent());
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // The current orientation is flipped, so the new configuration differs whichever
        // orientation it started in.
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        // Called directly, because no activity or permission request was really started. Null data
        // and empty arrays are enough to reach the listener.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        // The restart between the two stops is what records onRestart. Each later step needs the
        // one before it in the chain.
        controller.pause().stop().restart().pause().stop().destroy();
        // Only presence is checked, not order or count.
        for (String callback : List.of("onActivityResult", "onConfigurationChanged", "onCreate", "onDestroy",
                "onNewIntent", "onPause", "onRequestPermissionsResult", "onRestart", "onResume", "onStart", "onStop")) {
            assertTrue(callback, calls.contains(callback));
        }
    }
}
