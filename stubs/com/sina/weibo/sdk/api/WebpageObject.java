/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served: a web page.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
