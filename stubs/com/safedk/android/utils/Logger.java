// Stand-in for an ad SDK's monitor, which is not rebuilt here: passes each line to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
