/*
 * Builds share bundles for a target that accepts only images. Text-with-image and web-page content
 * are each turned into binary data, wrapped in a new ShareImage and passed to shareImage, which
 * hands it unchanged to the inherited QQ image path, so all three content kinds produce the same
 * image-share bundle.
 */
package com.tellario.authorization.platform.tencent;

import android.os.Bundle;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;

class QQFaceShareParams extends QQShareParams {
    private static final String TAG = QQFaceShareParams.class.getSimpleName();

    QQFaceShareParams(ShareContent shareContent, AuthorizeType authorizeType) {
        super(shareContent,authorizeType);
    }

    @Override
    protected Bundle shareImage(ShareImage image) {
        return super.shareImage(image);
    }

    @Override
    protected Bundle shareTextImage(ShareTextImage textImage) {
        //不支持分享文本图片, 选择分享图片
        ShareImage shareImage = new ShareImage(textImage.toBinaryData());
        return shareImage(shareImage);
    }

    @Override
    protected Bundle shareWebPage(ShareWebPage webPage) {
        //不支持分享网页, 选择分享图片
        ShareImage shareImage = new ShareImage(webPage.toBinaryData());
        return shareImage(shareImage);
    }
}
