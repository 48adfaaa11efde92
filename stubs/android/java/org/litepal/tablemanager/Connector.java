/*
 * Stand-in for LitePal's Connector (org.litepal, not served by any registry) written for this app.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class Connector {

    private static final String DB_NAME = "alradex.db";

    private static SQLiteDatabase sDatabase;
    private static Context sOpenedFor;

    /**
     * Opens (creating if needed) the app's database. Reopens it when LitePal.initialize was given
     * another context since the last call.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePal.getContext();
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (sDatabase == null || !sDatabase.isOpen() || sOpenedFor != context) {
            if (sDatabase != null && sDatabase.isOpen()) {
                sDatabase.close();
            }
            sDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sOpenedFor = context;
        }
        return sDatabase;
    }
}
