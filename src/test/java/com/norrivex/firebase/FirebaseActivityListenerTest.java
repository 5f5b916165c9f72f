/*
 * Robolectric tests check the notification permission flow that runs when MainActivity starts.
 * Starting the activity requests POST_NOTIFICATIONS with request code 0, unless a rationale is due
 * or the permission is already granted. A result for code 0 that is denied or empty shows a toast
 * asking for the permission.
 */
package com.norrivex.firebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.norrivex.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirebaseActivityListenerTest {
    private static final String PERM = Manifest.permission.POST_NOTIFICATIONS;

    @Test
    public void startAsksForNotificationPermissionWithCodeZero() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null when the activity requested no permission, which the second test relies on.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{PERM}, request.requestedPermissions);
    }

    @Test
    public void startAsksNothingWhenARationaleIsDueOrThePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // When a rationale is due, starting the activity must request nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The rationale is reset first, so only the grant explains why the second activity
        // requests nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, false);
        shadowOf(app).grantPermissions(PERM);
        // A new activity is built because the check runs only at start.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedOrEmptyResultShowsTheToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Code 0 matches the request made at start.
        activity.onRequestPermissionsResult(0, new String[]{PERM}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please give me POST_NOTIFICATIONS permission!", ShadowToast.getTextOfLatestToast());

        // Reset so the next assertion cannot pass on the toast from the first result.
        ShadowToast.reset();
        // Empty arrays carry no grant, and the test expects the same toast as a denial.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals("Please give me POST_NOTIFICATIONS permission!", ShadowToast.getTextOfLatestToast());
    }
}
