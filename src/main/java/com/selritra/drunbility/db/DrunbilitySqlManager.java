/*
 * Base class for table managers. It owns one DrunbilityOpenHelper, built from the database name
 * and version that the app's db delegate supplies, and keeps one SQLiteDatabase handle. Subclasses
 * reach that handle through sqliteDb, which opens a writable connection when none is open.
 */
package com.selritra.drunbility.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.utils.DLog;

public class DrunbilitySqlManager {

    private static final String TAG = "DrunbilitySqlManager";

    private SQLiteDatabase mDatabase;
    private DrunbilityOpenHelper mDbHelper;

    protected DrunbilitySqlManager()  {
        String dbName = DrunbilityApp.getApp().getDbDelegate().getDbName();
        int version = DrunbilityApp.getApp().getDbDelegate().getDbVersion();
        Context context = DrunbilityApp.getApp().getContext();
        mDbHelper = new DrunbilityOpenHelper(context,dbName,version);
    }

    public void open() {
        open(false);
    }
    
    /**
     * An open handle is closed first, so switching between read-only and writable starts from a
     * fresh connection. If opening throws, the error is only logged and no open handle results.
     */
    public void open(boolean isOnlyRead) {
        if (isOpen()) {
            close();
        }
        try {
            mDatabase = isOnlyRead ? mDbHelper.getReadableDatabase() : mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            DLog.e(TAG, "DB open database error.", e);
        }
    }
  
    public void close() {
        if (mDatabase != null) {
            try {
                mDatabase.close();
                mDatabase = null;
            } catch (Exception e) {
                DLog.e(TAG, "DB close database error.", e);
            }
        }
    }

    public boolean isOpen() {
        return mDatabase != null && mDatabase.isOpen();
    }

    /**
     * Returns null when opening failed, and FaceSqlManager's catch blocks absorb the exception
     * that follows. After onDestroy the helper is gone, so open can only log an error.
     */
    public SQLiteDatabase sqliteDb() {
        if (!isOpen()) {
            open();
        }
        return mDatabase;
    }

    public void onDestroy() {
        close();
        mDbHelper = null;
    }
}
