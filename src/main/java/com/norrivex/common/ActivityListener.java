/*
 * Base for activity listeners: every hook is empty, so subclasses override just the events they
 * need, and the host activity forwards each event after its own superclass call.
 */
package com.norrivex.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onCreate(Activity activity, Bundle savedInstanceState) {}
    public void onDestroy() {}
    public void onNewIntent(Intent intent){}
    public void onPause(){}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onRestart() {}
    public void onResume() {}
    public void onStart() {}
    public void onStop() {}
}
