/*
 * Handles clicks on own-server adverts according to latype, compared ignoring case. "app" installs
 * a cached apk or starts downloading it, "url" opens the link in BrowserFragment, and any other
 * value, including null, does nothing. Showing the advert does nothing.
 */
package com.selritra.drunbility.advert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selritra.drunbility.R;
import com.selritra.drunbility.helper.FileManager;
import com.selritra.drunbility.model.NativeAdvert;
import com.selritra.drunbility.service.DownloadService;
import com.selritra.drunbility.ui.fragment.BrowserFragment;
import com.selritra.drunbility.utils.AppUtils;
import com.selritra.drunbility.utils.ResourceUtils;
import com.selritra.drunbility.utils.StringUtils;
import com.selritra.drunbility.utils.ToastUtils;

import java.io.File;

class LehoNativeAdEventHandler implements LehoNativeAdEventListener {
    private Context mContext;
    private NativeAdvert mAdvert;

    LehoNativeAdEventHandler(Context context, NativeAdvert advert) {
        // Keeps the application context, which is also the context used to start the service and
        // the browser.
        mContext = context.getApplicationContext();
        mAdvert = advert;
    }

    @Override
    public void onAttachView(View view) {
    }

    @Override
    public void onClicked(View view) {
        if (mAdvert != null) {
            if ("app".equalsIgnoreCase(mAdvert.latype)) {
                // The apk is cached under the md5 of its download link
                String url = mAdvert.link;
                String path = StringUtils.md5(url);
                File file = new File(FileManager.getManager().getApkDirFile(), String.format("%s.apk", path));
                // Only a non-empty regular file counts as downloaded. Otherwise a toast names the
                // advert, and DownloadService is started with the link and this same path, so that
                // a finished download is found by the next click.
                if (file.exists() && file.length() > 0 && file.isFile()) {
                    AppUtils.installApk(mContext, file);
                } else {
                    ToastUtils.showLongMessage(mContext, ResourceUtils.getString(R.string.start_download_$s_application, mAdvert.title));

                    Intent intent = new Intent(mContext, DownloadService.class);
                    intent.putExtra("extra_url", url);
                    intent.putExtra("extra_path", file.getAbsolutePath());
                    mContext.startService(intent);
                }
            } else if ("url".equalsIgnoreCase(mAdvert.latype)) {
                Bundle args = new Bundle();
                args.putString("extra_title", mAdvert.title);
                args.putString("extra_url", mAdvert.link);
                BrowserFragment.launch(mContext, args);
            }
        }
    }
}
