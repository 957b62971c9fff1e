/*
 * Serializable user session record.
 */
package com.selritra.drunbility.model;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 4225619017058145167L;

    public String nickName;
    public String headImageSign;
    public int userId;
    public int loginTime;
    public String SPSSID;
    public boolean newUser;

    public boolean checkUserInfo() {
        // Passes only if SPSSID ends with the decimal userId, so userId 42 needs an SPSSID ending
        // in 42.
        return !TextUtils.isEmpty(SPSSID) && SPSSID.endsWith(String.valueOf(userId));
    }
}
