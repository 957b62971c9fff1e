/*
 * Serializable component record with a list of input field descriptions; valid() requires a
 * non-empty image URL, title and zbId.
 */
package com.selritra.drunbility.model;

import android.text.TextUtils;

import java.util.List;

public class Component extends BaseData {

    private static final long serialVersionUID = 8704173147182718383L;

    public String imageUrl;
    public String title;
    public String type;
    public String zbId;
    public List<ComponentData> datas;


    public boolean valid() {
        return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(zbId);
    }

}
