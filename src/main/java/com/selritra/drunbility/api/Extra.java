/*
 * Extra response data: the logged-in user's info and a string map named isUnlock.
 */
package com.selritra.drunbility.api;

import com.selritra.drunbility.model.UserInfo;

import java.util.Map;

public class Extra {

    public UserInfo login; //登录用户的信息
    public Map<String, String> isUnlock;
}
