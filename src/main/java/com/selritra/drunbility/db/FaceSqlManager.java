/*
 * Stores face entries in the drunbility_face table through a lazily created singleton that uses
 * the base class's database handle. Reads map each row into a new FaceEntry. Lookups and deletes
 * match either _id or the image URI string, and inserts let SQLite assign the id. Each operation
 * catches its own exceptions and returns an empty list, false or zero instead of throwing. The
 * single-entry methods wrap their entry in a one-element list.
 */
package com.selritra.drunbility.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selritra.drunbility.utils.IOUtils;
import com.selritra.drunbility.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceSqlManager extends DrunbilitySqlManager {

    private static final String TAG = "FaceSqlManager";

    /**
     * volatile pairs with the double-checked locking in get, so another thread never sees a
     * half-built instance.
     */
    private static volatile FaceSqlManager INSTANCE = null;

    public static FaceSqlManager get(){
        if (INSTANCE == null){
            synchronized (FaceSqlManager.class){
                if(INSTANCE == null){
                    INSTANCE = new FaceSqlManager();
                }
            }
        }
        return INSTANCE;
    }


    public List<FaceEntry> findAll() {
        return findAll(true);
    }

    /**
     * Rows are sorted by _id only. On an exception the list keeps the rows mapped before it, and
     * the cursor is still closed in finally.
     */
    public List<FaceEntry> findAll(boolean desc) {
        List<FaceEntry> faceEntries = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sbSQL = new StringBuilder();
            sbSQL.append("SELECT * FROM ");
            sbSQL.append(FaceTable.TABLE_NAME);
            sbSQL.append(" ORDER BY ");
            sbSQL.append(FaceTable._ID);
            sbSQL.append(" ");
            sbSQL.append(desc ? "DESC":"ASC");
            sbSQL.append(";");
            cursor = sqliteDb().rawQuery(sbSQL.toString(),null);
            while (cursor.moveToNext()){
                FaceEntry faceEntry = new FaceEntry();
                faceEntry._id = cursor.getLong(cursor.getColumnIndex(FaceTable._ID));
                faceEntry.name = cursor.getString(cursor.getColumnIndex(FaceTable.NAME));
                faceEntry.type = cursor.getString(cursor.getColumnIndex(FaceTable.TYPE));
                faceEntry.imageUri = UriUtils.parseUriOrNull(cursor.getString(cursor.getColumnIndex(FaceTable.IMAGE_URI)));
                // timestamp sits in a TEXT column, so it comes back as text, and getLong converts
                // it to the millisecond count that add wrote.
                faceEntry.timestamp = cursor.getLong(cursor.getColumnIndex(FaceTable.TIMESTAMP));
                faceEntries.add(faceEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return faceEntries;
    }


    public boolean containsByID(FaceEntry faceEntry) {
        return contains(faceEntry,false);
    }

    public boolean containsByUri(FaceEntry faceEntry) {
        return contains(faceEntry,true);
    }

    /**
     * whereByUri picks the column to match: the image URI string or the numeric _id. The value is
     * bound as an argument rather than written into the SQL. Example: _id 7 gives WHERE _id=? with
     * the argument "7".
     */
    public boolean contains(FaceEntry faceEntry,boolean whereByUri) {
        Cursor cursor = null;
        try {
            String where = whereByUri ? FaceTable.IMAGE_URI : FaceTable._ID;
            String value = whereByUri ? UriUtils.uriToStringOrNull(faceEntry.imageUri) : String.valueOf(faceEntry._id);
            // A null value never matches a row
            if (value == null) {
                return false;
            }
            StringBuilder sbSQL = new StringBuilder();
            sbSQL.append("SELECT * FROM ");
            sbSQL.append(FaceTable.TABLE_NAME);
            sbSQL.append(" WHERE ");
            sbSQL.append(where);
            sbSQL.append("=?");
            sbSQL.append(";");
            cursor = sqliteDb().rawQuery(sbSQL.toString(),new String[]{value});
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return false;
    }


    /**
     * Returns 0 both for an empty table and when the query fails.
     */
    public long count() {
        Cursor cursor = null;
        long count = 0;
        try {
            StringBuilder sbSQL = new StringBuilder();
            sbSQL.append("SELECT count(*) FROM ");
            sbSQL.append(FaceTable.TABLE_NAME);
            sbSQL.append(";");
            cursor = sqliteDb().rawQuery(sbSQL.toString(),null);
            if(cursor.moveToNext()){
                count = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return count;
    }


    public boolean removeByUri(FaceEntry faceEntry) {
        List<FaceEntry> faceEntries = new ArrayList<>();
        faceEntries.add(faceEntry);
        return removeByUri(faceEntries);
    }

    public boolean removeByID(FaceEntry faceEntry) {
        List<FaceEntry> faceEntries = new ArrayList<>();
        faceEntries.add(faceEntry);
        return removeByID(faceEntries);
    }

    public boolean removeByID(List<FaceEntry> faceEntries) {
        return remove(faceEntries,false);
    }

    public boolean removeByUri(List<FaceEntry> faceEntries) {
        return remove(faceEntries,true);
    }

    /**
     * Each entry is deleted by its own statement with no transaction. An exception part way
     * through keeps the earlier deletions and skips the remaining entries. The result is true if
     * any statement removed a row. Example: three entries where only the second matches give
     * false, true, false, which OR to true.
     */
    public boolean remove(List<FaceEntry> faceEntries,boolean whereByUri) {
        boolean result = false;
        try {
            for (FaceEntry faceEntry : faceEntries) {
                String where = whereByUri ? FaceTable.IMAGE_URI : FaceTable._ID;
                String value = whereByUri ? UriUtils.uriToStringOrNull(faceEntry.imageUri) : String.valueOf(faceEntry._id);
                // A null value never matches a row
                if (value == null) {
                    continue;
                }
                result |= sqliteDb().delete(FaceTable.TABLE_NAME, where + "=?", new String[]{value}) > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean add(FaceEntry faceEntry){
        List<FaceEntry> faceEntries = new ArrayList<>();
        faceEntries.add(faceEntry);
        return add(faceEntries);
    }

    /**
     * One ContentValues object is reused and cleared for each entry. _id is left out so SQLite
     * assigns it, and timestamp is always the current time. The entry's own _id, timestamp and
     * selected are ignored. The result is true if any insert returned a positive row id; insert
     * returns -1 on failure.
     */
    public boolean add(List<FaceEntry> faceEntries){
        boolean result = false;
        try {
            ContentValues contentValues = new ContentValues();
            for (FaceEntry faceEntry : faceEntries) {
                contentValues.clear();
                contentValues.put(FaceTable.TYPE,faceEntry.type);
                contentValues.put(FaceTable.NAME,faceEntry.name);
                contentValues.put(FaceTable.IMAGE_URI,UriUtils.uriToStringOrNull(faceEntry.imageUri));
                contentValues.put(FaceTable.TIMESTAMP,System.currentTimeMillis());
                result |= sqliteDb().insert(FaceTable.TABLE_NAME,null,contentValues) > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }




    public static class FaceTable implements TableColumns {

        public static final String TABLE_NAME = "drunbility_face";

        public static final String TYPE              = "type";
        public static final String NAME              = "name";
        public static final String IMAGE_URI         = "image_uri";
        public static final String TIMESTAMP         = "timestamp";

        /**
         * Because _id is declared INTEGER and named in PRIMARY KEY, it becomes an alias of
         * SQLite's rowid, so inserts can omit it. IF NOT EXISTS lets the statement run again on
         * each upgrade. The statement reads: CREATE TABLE IF NOT EXISTS drunbility_face (_id
         * INTEGER, type TEXT ,name TEXT,image_uri TEXT,timestamp TEXT,PRIMARY KEY(_id)).
         */
        @Override
        public String getCreateTableSql() {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(TABLE_NAME);
            sb.append(" (");
            sb.append(FaceTable._ID);
            sb.append(" INTEGER, ");
            sb.append(TYPE);
            sb.append(" TEXT ,");
            sb.append(NAME);
            sb.append(" TEXT,");
            sb.append(IMAGE_URI);
            sb.append(" TEXT,");
            sb.append(TIMESTAMP);
            sb.append(" TEXT,");
            sb.append("PRIMARY KEY(");
            sb.append(FaceTable._ID);
            sb.append(")");
            sb.append(")");
            return sb.toString();
        }

        /**
         * Empty, so an upgrade changes nothing in this table beyond re-running its create
         * statement.
         */
        @Override
        public void onUpgradeTables(SQLiteDatabase db) throws Exception {
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }
}
