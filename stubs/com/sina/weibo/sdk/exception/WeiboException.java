/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served: its error.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
