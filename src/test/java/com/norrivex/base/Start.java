package com.norrivex.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as Android would: MainApp from the manifest, then MainActivity through its
 * whole lifecycle. Run it with the README's start command, which prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
    }
}
