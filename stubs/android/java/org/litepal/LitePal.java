/*
 * Stand-in for LitePal (org.litepal, not served by any registry) written for this app.
 * Only the members the app calls.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context sContext;

    /** Remembers the application context; the database is opened on first use. */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
