/*
 * Groups share content, its authorization type and a share callback as package-visible fields,
 * with no methods.
 */
package com.tellario.authorization.platform.tencent;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;

/**
 * @describe: 这个类是分享的辅助类
 */
class ShareAid {
    ShareContent shareContent;
    AuthorizeType type;
    CAShareCallback callback;
}
