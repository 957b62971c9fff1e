package com.selritra.drunbility.ui.widget.sharewidget;

import android.app.Activity;
import android.net.Uri;

/**
 * 分享的参数集合
 */
public class ShareParams {
    /**
     * Plain mutable holder. ShareGalleryKit needs mActivity and mShareImageUri set before it can
     * save.
     */
    public static final String SHARE_WAY_BASE = "share_way_base";
    public static final String SHARE_WAY_FACE = "share_way_face";
    /**
     * share from activity
     */
    public Activity mActivity;

    /**
     * share image uri
     */
    public Uri mShareImageUri;

    /**
     * share way
     */
    public String mShareWay;
}
