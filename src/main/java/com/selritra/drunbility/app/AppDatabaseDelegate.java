package com.selritra.drunbility.app;

/**
 * 数据库代理
 */
public interface AppDatabaseDelegate {
    /**
     * @return 数据库版本
     */
    int getDbVersion();

    /**
     * @return 数据库名称
     */
    String getDbName();
}
