/*
 * Creates and upgrades the app's SQLite schema from a static list of TableColumns definitions,
 * which currently holds only the face table. onCreate runs each definition's CREATE statement.
 * onUpgrade runs those statements again and then calls each definition's own upgrade hook. Each
 * table is handled in its own try block, so a table that fails is logged and the others still
 * proceed.
 */
package com.selritra.drunbility.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selritra.drunbility.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class DrunbilityOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "DrunbilityOpenHelper";

    /**
     * Shared by all helper instances and filled once in the static block. A new table is
     * registered by adding its definition here.
     */
    private static final List<TableColumns> mTables = new ArrayList<>();

    static {
        mTables.add(new FaceSqlManager.FaceTable());
    }

    public DrunbilityOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DrunbilityOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void onCreate(SQLiteDatabase db) {
        onCreateTables(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        if (oldVersion != newVersion) {
            if (oldVersion <= newVersion) {
                onCreateTables(db);
            }
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            // Running the create statements first makes tables added in a newer version appear,
            // because FaceTable's statement uses IF NOT EXISTS and leaves existing tables alone.
            // Changes to existing tables then run in onUpgradeTables.
            if (oldVersion < newVersion) {
                onCreateTables(db);
                onUpgradeTables(db);
            }
        }
    }

    protected void onCreateTables(SQLiteDatabase db) {
        for (TableColumns table : mTables) {
            try {
                String createTableSql = table.getCreateTableSql();
                db.execSQL(createTableSql);
            } catch (Exception e) {
                DLog.e(TAG, "DB create table error.[TableName=%s]", table.getTableName(), e);
            }
        }
    }

    protected void onUpgradeTables(SQLiteDatabase db) {
        for (TableColumns table : mTables) {
            try {
                table.onUpgradeTables(db);
            } catch (Exception e) {
                DLog.e(TAG, "DB update table error.[TableName=%s]", table.getTableName(), e);
            }
        }

    }

}
