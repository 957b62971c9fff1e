/*
 * Wraps a UserInfo in the login field, read by getLogin, and a public String-to-Integer map
 * pasterIsUnlock.
 */
package com.tellario.zhuangbi.model;

import java.util.Map;

public class Ext {
    private static final long serialVersionUID = 3540748528579106404L;

    private UserInfo login;
    public Map<String, Integer> pasterIsUnlock;

    public UserInfo getLogin() {
        return login;
    }
}
