/*
 * Defines what each table must supply so that DrunbilityOpenHelper can create and upgrade it;
 * BaseColumns adds the _ID column name.
 */
package com.selritra.drunbility.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public interface TableColumns extends BaseColumns {

    String ROW_ID = "rowid";
  
    String getCreateTableSql();
  
    String getTableName();
  
    void onUpgradeTables(SQLiteDatabase db) throws Exception;
}
