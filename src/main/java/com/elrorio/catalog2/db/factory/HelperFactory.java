/*
 * Keeps one process-wide DatabaseHelper from OrmLite's OpenHelperManager: setHelper must run
 * before getHelper returns anything but null, and releaseHelper gives the helper back and clears
 * the field.
 */
package com.elrorio.catalog2.db.factory;

import android.content.Context;

import com.elrorio.catalog2.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class HelperFactory {

    private static DatabaseHelper databaseHelper;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }
}
