/*
 * Robolectric tests drive the Google sign-in listener from MainActivity. silentSignIn answers from
 * the account already signed in on the device. When there is none, it opens the sign-in screen
 * with request code 9001, and that screen's result decides success or failure. The signed-in
 * account is static state that outlives each test, so every test first signs out. The sign-in
 * tasks answer through the main looper, so each step is followed by idle() before the results are
 * read.
 */
package com.norrivex.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.norrivex.base.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The test plays the game's script: it calls ActivityListener.getInstance() and hands in a listener. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListenerTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Each answer is stored as "success msg errCode", for example "true token-1 0" for a
     * successful sign-in with that token.
     */
    private final ActivityListener.ILoginListener login = (success, msg, errCode) -> results.add(success + " " + msg + " " + errCode);
    private ShadowActivity activity;
    private ActivityListener google;

    @Before
    public void startSignedOut() {
        // granted up front, so the only activity started for a result is the sign-in screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The shadow lets the test read which activities were started for a result and hand
        // results back.
        activity = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Taken after setup, because getInstance changes once the activity's onCreate has run.
        google = ActivityListener.getInstance();
        // Clears any account left by an earlier test. The toast reset then drops this sign-out's
        // "logout success!" toast.
        google.signOut();
        idle();
        ShadowToast.reset();
    }

    private static void idle() {
        // Runs what is queued on the main looper, so the tasks' answers reach the listener before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls silentSignIn, checks that it opened the sign-in screen, and answers with that result. */
    private void signInThroughScreen(int resultCode, Intent result) {
        google.silentSignIn(login);
        idle();
        // The started request is consumed here, so a later check for null sees only new requests.
        ShadowActivity.IntentForResult screen = activity.getNextStartedActivityForResult();
        assertEquals(9001, screen.requestCode);
        // Delivers the result to the activity's onActivityResult, which passes it to the listener.
        activity.receiveResult(screen.intent, resultCode, result);
    }

    @Test
    public void signInOpensTheScreenOnceThenSignsInSilently() {
        signInThroughScreen(Activity.RESULT_OK, new Intent().putExtra("idToken", "token-1"));
        assertEquals(List.of("true token-1 0"), results);

        // The account stored by the screen's result now answers silent sign-in, so no screen
        // opens.
        google.silentSignIn(login);
        idle();
        assertNull(activity.getNextStartedActivityForResult());
        assertEquals(List.of("true token-1 0", "true token-1 0"), results);

        // a second call before the first answer replaces the listener, which then gets one answer
        google.silentSignIn(login);
        google.silentSignIn(login);
        idle();
        // Two earlier answers plus one for the pair of calls.
        assertEquals(3, results.size());
    }

    @Test
    public void cancelledSignInFailsWithToastAndEmptyTokenFails() {
        // With no intent there is no id token, so sign-in fails with CANCELED and a toast.
        signInThroughScreen(Activity.RESULT_CANCELED, null);
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("false "));
        assertTrue(results.get(0).endsWith(" " + CommonStatusCodes.CANCELED));
        assertEquals("Google Sign In failed. Please try again.", ShadowToast.getTextOfLatestToast());

        results.clear();
        // An empty token still yields an account, but the listener rejects it and reports "token
        // invalid" with ERROR.
        signInThroughScreen(Activity.RESULT_OK, new Intent().putExtra("idToken", ""));
        assertEquals(List.of("false token invalid " + CommonStatusCodes.ERROR), results);
    }

    @Test
    public void signOutShowsToastAndTheNextSignInOpensTheScreen() {
        signInThroughScreen(Activity.RESULT_OK, new Intent().putExtra("idToken", "token-1"));
        // Sign-out clears the stored account, so the next sign-in opens the screen again and
        // returns the new token.
        google.signOut();
        idle();
        assertEquals("logout success!", ShadowToast.getTextOfLatestToast());
        signInThroughScreen(Activity.RESULT_OK, new Intent().putExtra("idToken", "token-2"));
        assertEquals(List.of("true token-1 0", "true token-2 0"), results);
    }
}
