/*
 * Describes a web page to share: title, description and target link are plain fields, while every
 * binary, file, URL and bitmap conversion is delegated to an optional thumb and yields null when
 * no thumb is set.
 */
package com.tellario.authorization.content;

import android.graphics.Bitmap;

import java.io.File;

public class ShareWebPage extends BaseShareObject {

    private ShareThumb mThumb;

    /**
     * The shared link; only getTargetUrl returns it, since the conversion methods read from the
     * thumb.
     */
    private String mTargetUrl;

    private String mTitle;

    private String mDescription;

    public ShareWebPage() {

    }

    public ShareWebPage(ShareThumb thumb, String title, String description, String targetUrl) {
        mThumb = thumb;
        mTitle = title;
        mDescription = description;
        mTargetUrl = targetUrl;
    }


    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String target) {
        this.mTargetUrl = target;
    }

    /**
     * Replacing or clearing the thumb changes what all six conversion methods return.
     */
    public void setThumb(ShareThumb thumb) {
        this.mThumb = thumb;
    }


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }


    @Override
    public byte[] toBinaryData() {
        return mThumb != null ? mThumb.toBinaryData() : null;
    }

    @Override
    public File toFile() {
        return mThumb != null ? mThumb.toFile() : null;
    }

    /**
     * Returns the thumb's URL, not mTargetUrl, or null without a thumb.
     */
    @Override
    public String toUrl() {
        return mThumb != null ? mThumb.toUrl() : null;
    }

    @Override
    public Bitmap toBitmap() {
        return mThumb != null ? mThumb.toBitmap() : null;
    }

    @Override
    public byte[] toThumbBinary() {
        return mThumb != null ? mThumb.toThumbBinary() : null;
    }

    @Override
    public Bitmap toThumbBitmap() {
        return mThumb != null ? mThumb.toThumbBitmap() : null;
    }
}
