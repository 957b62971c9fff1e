/*
 * A contract for handing a media location to a player as a Uri, with optional request headers and
 * optionally a Context.
 */
package com.selritra.drunbility.ui.widget.video;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface IDataSource {
    void setDataSource(Uri path, Map<String, String> headers);

    void setDataSource(Context context, Uri uri, Map<String, String> headers);

    void setDataSource(Uri path);

    void setDataSource(Context context, Uri uri);
}
