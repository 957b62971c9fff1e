/*
 * CategoryItem with a directUrl; isProduct is true only when that URL is non-empty.
 */
package com.selritra.drunbility.model;

import android.text.TextUtils;

public class FaceItem extends CategoryItem{

    private static final long serialVersionUID = -3559503147232151434L;
    public String directUrl;

    public boolean isProduct() {
        return !TextUtils.isEmpty(directUrl);
    }
}
