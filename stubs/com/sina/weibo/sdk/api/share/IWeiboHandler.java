/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served: the receiver of the
 * client's answers.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
