/*
 * Robolectric tests check that MainApp loads the listeners named under "listener.application.*"
 * meta-data keys and calls their onCreate with the application. They also check that onForeground
 * and onBackground fire only when the app as a whole gains or loses its last started activity.
 * @Config replaces the application with the App subclass, which adds meta-data entries just before
 * MainApp's own onCreate reads them. RecordingListener writes into the static calls list and
 * created field.
 */
package com.norrivex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.norrivex.common.AppListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainAppTest.App.class)
public class MainAppTest {
    /**
     * Static for the same reason as in the activity test: the listener is built by reflection.
     * App.onCreate clears the list as each test's application starts.
     */
    static final List<String> calls = new ArrayList<>();
    static Application created;

    /** Records what MainApp gives it; named in meta-data like any other listener. */
    public static class RecordingListener extends AppListener {
        @Override public void onCreate(Application application) { created = application; calls.add("onCreate"); }
        @Override public void onForeground() { calls.add("onForeground"); }
        @Override public void onBackground() { calls.add("onBackground"); }
    }

    /** MainApp with two more meta-data entries, added before its own onCreate reads them. */
    public static class App extends MainApp {
        @Override
        public void onCreate() {
            calls.clear();
            // This must run before super.onCreate, or MainApp reads the meta-data without these
            // two entries.
            Bundle metaData = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData;
            metaData.putString("listener.application.test", RecordingListener.class.getName());
            metaData.putString("listener.application.missing", "com.norrivex.Missing");
            super.onCreate();
        }
    }

    @Test
    public void startLoadsEachApplicationListenerAndSkipsOneThatFails() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApp);
        assertSame(app, created);
        // No activity has started yet, so onCreate is the only callback.
        assertEquals(List.of("onCreate"), calls);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) logs.add(item.msg);
        assertTrue(logs.contains("add application listener: com.norrivex.firebase.FirebaseAppListener"));
        // The test expects the missing class to be logged, while RecordingListener's onCreate
        // still ran.
        assertTrue(logs.contains("java.lang.ClassNotFoundException: com.norrivex.Missing"));
    }

    @Test
    public void foregroundAndBackgroundFireOnlyForTheFirstStartAndTheLastStop() {
        // Starting the first activity gives onForeground.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of("onCreate", "onForeground"), calls);
        // one activity hands over to another: nothing fires
        first.pause();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        first.stop();
        assertEquals(List.of("onCreate", "onForeground"), calls);
        // Stopping the second leaves no started activity, because the first was already stopped.
        // This gives onBackground.
        second.pause().stop();
        assertEquals(List.of("onCreate", "onForeground", "onBackground"), calls);
        // restart starts the activity again, so onForeground fires a second time.
        second.restart();
        assertEquals(List.of("onCreate", "onForeground", "onBackground", "onForeground"), calls);
    }
}
