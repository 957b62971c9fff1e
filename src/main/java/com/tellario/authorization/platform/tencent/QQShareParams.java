/*
 * Turns each kind of share content into the Bundle of key-value parameters for a QQ share. An
 * image uses req_type 5, while a web page and a text-with-image both use req_type 1 with a title
 * and summary. Each method sets imageLocalUrl when the content yields an existing local file and
 * imageUrl with the content's URL otherwise, and each bundle ends with the name from getAppName.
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

public class QQShareParams extends TencentShareParams {
    private static final String LOG_TAG = QQShareParams.class.getSimpleName() + ":";
    private static final String DEFAULT_TARGET_URL = "http://h5.share.example";

    QQShareParams(ShareContent shareContent, AuthorizeType authorizeType) {
        super(shareContent,authorizeType);
    }

    @Override
    protected Bundle shareImage(ShareImage shareContent) {
        Bundle params = new Bundle();
        // Type 5 marks a pure image share, so no title or summary is set.
        params.putInt("req_type", 5);  //图片分享
        String appName = getAppName();
        File file = shareContent.toFile();
        // Exactly one image key is set; a null file, or a path that no longer exists on disk,
        // sends the URL instead.
        if (file != null && file.exists()) {
            params.putString("imageLocalUrl", file.getAbsolutePath());    //图片在本地
        } else {
            params.putString("imageUrl", shareContent.toUrl());    //图片在服务器
        }
        params.putString("appName", appName);
        return params;
    }

    @Override
    protected Bundle shareWebPage(ShareWebPage shareContent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String targetUrl = shareContent.getTargetUrl();
        // A null or empty target URL is replaced by the fixed default, so the bundle always
        // carries a link.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = DEFAULT_TARGET_URL;
        }
        params.putString("targetUrl", targetUrl);    //目标Url
        String title = shareContent.getTitle();//分享标题
        // Null or empty titles get a fixed default, so title is never empty; the summary, by
        // contrast, is passed as it comes.
        if (TextUtils.isEmpty(title)) {
            title = "分享到QQ";
        }
        params.putString("title", title);
        params.putString("summary", shareContent.getDescription());
        File file = shareContent.toFile();
        if (file != null && file.exists()) {
            params.putString("imageLocalUrl", file.getAbsolutePath());    //图片在本地
        } else
            params.putString("imageUrl", shareContent.toUrl());    //图片在服务器
        params.putString("appName", getAppName());
        return params;
    }

    @Override
    protected Bundle shareTextImage(ShareTextImage shareContent) {
        Bundle params = new Bundle();
        // Same type as a web page but with no targetUrl key; the content text goes into summary.
        params.putInt("req_type", 1);
        String title = shareContent.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "分享到QQ";
        }
        params.putString("title", title);

        params.putString("summary", shareContent.getContent());
        File file = shareContent.toFile();
        if (file != null && file.exists()) {
            params.putString("imageLocalUrl", file.getAbsolutePath());    //图片在本地
        } else
            params.putString("imageUrl", shareContent.toUrl());    //图片在服务器
        params.putString("appName", getAppName());

        return params;
    }
}
