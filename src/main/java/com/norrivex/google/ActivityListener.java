/*
 * Wraps Google Sign-In for callers that need an ID token. onCreate stores the activity, builds a
 * client that requests a token for the configured web client ID, and publishes this instance.
 * silentSignIn saves the caller's listener and tries a silent sign-in. If that fails, it launches
 * the interactive sign-in under RC_SIGN_IN, and the outcome arrives through onActivityResult
 * forwarded by the host activity. Each completed path reports to the saved listener at most once,
 * then clears it.
 */
package com.norrivex.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

public class ActivityListener extends com.norrivex.common.ActivityListener {
    /**
     * Null until onCreate, so getInstance returns null before the host activity has been created.
     */
    private static ActivityListener m_ActivityListener;

    /**
     * Tags the interactive sign-in launch. onActivityResult ignores every other code.
     */
    private static final int RC_SIGN_IN = 9001;

    private Activity mActivity;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Caller of the pending sign-in. A new silentSignIn call replaces one still waiting, so only
     * the latest caller is answered.
     */
    private ILoginListener mListener;

    public interface ILoginListener {
        /**
         * On success, msg holds the ID token; on failure, it holds error text, with a status code
         * in errCode.
         */
        void OnOnComplete(boolean success, String msg, int errCode);
    }

    public static ActivityListener getInstance() {
        return m_ActivityListener;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        m_ActivityListener = this;
        mActivity = activity;
        // requestIdToken makes getIdToken return a token for that client. The client must exist
        // before silentSignIn or signOut, since both call it.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(Constant.web_client_id)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult rethrows a failed sign-in as ApiException, which the handler below
                // reports with its status code.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // A null or empty token is logged and answered as a failure.
                String token = account.getIdToken();

                if(mListener != null){
                    if (token != null && !token.isEmpty()){
                        mListener.OnOnComplete(true, token, CommonStatusCodes.SUCCESS);
                    }else{
                        Log.e("Unity", "====silentSignIn: token invalid");
                        mListener.OnOnComplete(false, "token invalid", CommonStatusCodes.ERROR);
                    }
                }else{
                    Log.e("Unity", "====silentSignIn: mListener null");
                }
                // Cleared after every outcome on this path, even when no listener was waiting.
                mListener = null;
            } catch (ApiException e) {
                if (mListener != null) {
                    mListener.OnOnComplete(false, e.getMessage(), e.getStatusCode());
                }
                mListener = null;
                // The toast appears on failure whether or not a listener was told.
                Toast.makeText(mActivity, "Google Sign In failed. Please try again." , Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void silentSignIn (ILoginListener listener) {
        mListener = listener;
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        task.addOnCompleteListener(mActivity, (Task<GoogleSignInAccount> task1) -> {
            try {
                String token = task1.getResult(ApiException.class).getIdToken();
                if (mListener != null) {
                    mListener.OnOnComplete(true, token, CommonStatusCodes.SUCCESS);
                }
                mListener = null;
            }catch (ApiException e) {
                // mListener stays set here so the interactive result can answer the same caller in
                // onActivityResult.
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(mActivity, signInIntent, RC_SIGN_IN);
            }
        });
    }

    public void signOut() {
        // The toast appears once the sign-out task completes.
        mGoogleSignInClient.signOut().addOnCompleteListener(mActivity, (Task<Void> task1) -> {
            Toast.makeText(mActivity, "logout success!" , Toast.LENGTH_SHORT).show();
        });
    }

    // SafeDK wrapper around startActivityForResult; skips a null intent
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        // A null intent returns here without starting anything or calling the listener.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }
}
