/*
 * Web client ID for which Google sign-in requests ID tokens.
 */
package com.norrivex.google;

public class Constant {
    public static final String web_client_id = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
}
