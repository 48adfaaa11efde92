/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api, not served by any registry) written
 * for this app. There is no push service here, so these do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Would report the screen as shown to the push statistics; no push service here. */
    public static void onResume(Context context) {
    }

    /** Would report the screen as left to the push statistics; no push service here. */
    public static void onPause(Context context) {
    }
}
