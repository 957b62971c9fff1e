/*
 * Default database settings, version 1 with the name held in DATABASE_NAME, used when no database
 * delegate is configured.
 */
package com.selritra.drunbility.app;

/**
 * 数据库相关默认配置
 */
class DefaultAppDatabaseDelegate implements AppDatabaseDelegate {
    final static String DATABASE_NAME = "drunbility.db";
    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public String getDbName() {
        return DATABASE_NAME;
    }
}
