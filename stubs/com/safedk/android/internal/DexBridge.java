// Stand-in for an ad SDK's monitor, which is not rebuilt here: the hook does nothing.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {}
}
