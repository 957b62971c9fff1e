/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served: a text.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
