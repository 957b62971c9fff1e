package com.selritra.drunbility.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.selritra.drunbility.app.DrunbilityApp;

import java.io.File;

/**
 * Fresco's {@link UriUtil} (isNetworkUri, isLocalFileUri, parseUriOrNull, ...) plus the library's
 * own conversions.
 */
public class UriUtils extends UriUtil {

    /**
     * uri.toString(), or null for a null uri.
     */
    public static String uriToStringOrNull(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /**
     * The uri as an address an image loader takes: a bare path becomes a file:// address, any
     * other uri stays as it is. Null for a null uri.
     */
    public static String uriToUrlOrNull(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getPath())) {
            return Uri.fromFile(new File(uri.getPath())).toString();
        }
        return uri.toString();
    }

    /**
     * The Fresco address of an app resource (drawable or mipmap): "res:///" + id.
     */
    public static Uri formResource(@DrawableRes int resId) {
        return Uri.parse(LOCAL_RESOURCE_SCHEME + ":///" + resId);
    }

    /**
     * Brings a uri to a form the previews, shares and the gallery take: a content uri of a local
     * file becomes its file uri, a bare path of an existing file a file uri, and another bare path
     * (e.g. "/s/img/...") an address on the CDN host. Network and file uris stay as they are.
     */
    public static Uri convertUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            String path = BitmapUtils.getPath(DrunbilityApp.getApp().getContext(), uri);
            return TextUtils.isEmpty(path) ? uri : Uri.fromFile(new File(path));
        }
        if (TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(uri.getPath())) {
            File file = new File(uri.getPath());
            if (file.isFile()) {
                return Uri.fromFile(file);
            }
            return Uri.parse(PosterUtil.obtainImageUrl(uri.toString()));
        }
        return uri;
    }
}
