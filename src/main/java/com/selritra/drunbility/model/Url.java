package com.selritra.drunbility.model;

import android.net.Uri;
import android.text.TextUtils;

import com.selritra.drunbility.utils.PosterUtil;

/**
 * An address as the server sends it in banners: a full link ("http://..", any scheme), a path on
 * the CDN host ("/s/..") or the bare sign of an image. {@link #toUrl()} gives the full address.
 */
public class Url {

    private final String mSource;

    public static Url parser(String source) {
        return new Url(source);
    }

    private Url(String source) {
        mSource = source;
    }

    /**
     * A full link stays as it is, a path is put on the CDN host, a bare sign becomes the image
     * address of PosterUtil. Empty for an empty source.
     */
    public String toUrl() {
        if (TextUtils.isEmpty(mSource)) {
            return "";
        }
        if (!TextUtils.isEmpty(Uri.parse(mSource).getScheme())) {
            return mSource;
        }
        if (mSource.startsWith("/")) {
            return PosterUtil.obtainImageUrl(mSource);
        }
        return PosterUtil.genImageUrl(mSource);
    }
}
