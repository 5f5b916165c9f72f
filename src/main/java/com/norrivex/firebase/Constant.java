/*
 * Request code shared by the notification permission request and its result check.
 */
package com.norrivex.firebase;

public class Constant {
    public static final int PERMISSIONS_POST_NOTIFICATIONS = 0;
}
