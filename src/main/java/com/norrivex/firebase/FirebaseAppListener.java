/*
 * Application listener whose onCreate only calls the base class.
 */
package com.norrivex.firebase;

import android.app.Application;

import com.norrivex.common.AppListener;

public class FirebaseAppListener extends AppListener {
    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
    }
}
