/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), which is not served: a message of text,
 * image and one more part.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
