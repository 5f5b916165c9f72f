/*
 * Empty lifecycle hooks that a subclass can override for app creation, foreground and background.
 */
package com.norrivex.common;

import android.app.Application;

public class AppListener {
    public void onCreate(Application application) {}
    public void onForeground() {}
    public void onBackground() {}
}
