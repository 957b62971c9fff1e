/*
 * Unlock flag record; isUnlock() is true only for the string 1.
 */
package com.selritra.drunbility.model;

public class ZBIsUnlock extends BaseData{
    public String isUnlock;

    public boolean isUnlock() {
        return "1".equalsIgnoreCase(isUnlock);
    }

}
