/*
 * Builds the parameter Bundle for a Qzone share from each kind of content. An image uses req_type
 * 3, and a web page or text-with-image uses req_type 1 with a title and summary; only the web page
 * adds a targetUrl. Unlike the QQ variant, the image always goes under the single imageUrl key as
 * a one-element string list, holding either the existing local file path or the remote URL.
 */
package com.tellario.authorization.platform.tencent;

import android.os.Bundle;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;

import java.io.File;
import java.util.ArrayList;

class QzoneShareParams extends TencentShareParams {
    private static final String LOG_TAG = QzoneShareParams.class.getSimpleName() + ":";
    private static final String DEFAULT_TARGET_URL = "http://h5.share.example";

    QzoneShareParams(ShareContent shareContent, AuthorizeType authorizeType) {
        super(shareContent,authorizeType);
    }
    @Override
    protected Bundle shareImage(ShareImage image) {
        Bundle params = new Bundle();
        // Type 3 is used only for images here; the other two content kinds send type 1.
        params.putInt("req_type", 3);
        String appName = getAppName();

        // An existing local file path is used; otherwise the remote URL is used.
        File file = image.toFile();
        // The list gets exactly one entry, and local paths and remote URLs share one key, unlike
        // the separate imageLocalUrl and imageUrl keys used for QQ.
        ArrayList<String> imageUrlList = new ArrayList<>();
        if (file != null && file.exists()) {
            imageUrlList.add(file.getAbsolutePath());
        } else
            imageUrlList.add(image.toUrl());
        params.putStringArrayList("imageUrl", imageUrlList);
        params.putString("appName", appName);

        return params;
    }

    @Override
    protected Bundle shareWebPage(ShareWebPage shareContent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String targetUrl = shareContent.getTargetUrl();
        // A null or empty target URL falls back to the default link.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = DEFAULT_TARGET_URL;
        }
        params.putString("targetUrl", targetUrl);    //目标Url

        String title = shareContent.getTitle();
        // The web-page default title is the QQ text, while shareTextImage below uses a
        // Qzone-specific default.
        if (TextUtils.isEmpty(title)) {
            title = "分享到QQ";
        }
        params.putString("title", title);

        params.putString("summary", shareContent.getDescription());
        File file = shareContent.toFile();
        ArrayList<String> imageUrlList = new ArrayList<>();
        if (file != null && file.exists()) {
            imageUrlList.add(file.getAbsolutePath());
        } else
            imageUrlList.add(shareContent.toUrl());

        params.putStringArrayList("imageUrl", imageUrlList);

        params.putString("appName", getAppName());
        return params;
    }

    @Override
    protected Bundle shareTextImage(ShareTextImage shareContent) {
        Bundle params = new Bundle();
        // No targetUrl is put for text-with-image, so the bundle carries only title, summary,
        // image list and app name.
        params.putInt("req_type", 1);

        String title = shareContent.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "分享到QQ空间";
        }
        params.putString("title", title);

        params.putString("summary", shareContent.getContent());
        File file = shareContent.toFile();
        ArrayList<String> imageUrlList = new ArrayList<>();
        if (file != null && file.exists()) {
            imageUrlList.add(file.getAbsolutePath());
        } else
            imageUrlList.add(shareContent.toUrl());

        params.putStringArrayList("imageUrl", imageUrlList);

        params.putString("appName", getAppName());
        return params;
    }
}
