/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served: a request to the
 * client.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
