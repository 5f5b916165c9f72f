/*
 * When the host activity is created, this activity listener stores it and makes itself the static
 * instance. On Android 13 and above, it asks for POST_NOTIFICATIONS if that permission is missing.
 * The answer comes back through onRequestPermissionsResult, which shows a long toast when the
 * result under that code is empty or not granted.
 */
package com.norrivex.firebase;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norrivex.common.ActivityListener;

public class FirebaseActivityListener extends ActivityListener {
    /**
     * Set in onCreate, so getInstance returns null until the host activity has been created.
     */
    private static FirebaseActivityListener firebaseActivityListener;

    private Activity activity;

    public static FirebaseActivityListener getInstance() {
        return firebaseActivityListener;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        this.activity = activity;
        firebaseActivityListener = this;
        checkPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Constant.PERMISSIONS_POST_NOTIFICATIONS:
                // An empty result array counts as a denial, the same as a refused permission.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, "Please give me POST_NOTIFICATIONS permission!", Toast.LENGTH_LONG).show();
                }
        }
    }

    private void checkPermission() {
        // Below API 33 there is no runtime notification permission, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        String perm = Manifest.permission.POST_NOTIFICATIONS;
        int hasPerm = ContextCompat.checkSelfPermission(activity, perm);
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        // Requests only when the permission is missing and no rationale is expected. When a
        // rationale is expected, nothing is requested here.
        if (hasPerm != PackageManager.PERMISSION_GRANTED && !shouldShowRationale) {
            ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.POST_NOTIFICATIONS }, Constant.PERMISSIONS_POST_NOTIFICATIONS);
        }
    }
}
