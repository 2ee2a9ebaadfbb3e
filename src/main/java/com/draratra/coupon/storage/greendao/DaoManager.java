package com.draratra.coupon.storage.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the app's local database, opened once at application start.
 */
public class DaoManager {

    private static final String DB_NAME = "coupon.db";
    /**
     * Raising this runs onUpgrade on existing installs, and onUpgrade does nothing.
     */
    private static final int DB_VERSION = 1;

    private static final DaoManager INSTANCE = new DaoManager();

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the database, creating it on first use.
     */
    public void init(Context context) {
        // getWritableDatabase forces the file to be created now rather than on first use. The
        // helper is not kept, and the application context keeps it from holding an activity.
        new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // No table yet: nothing in the app stores rows locally.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }
}
