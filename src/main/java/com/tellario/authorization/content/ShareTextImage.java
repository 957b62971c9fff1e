package com.tellario.authorization.content;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The text with image share.
 */
public class ShareTextImage extends BaseShareObject {
   
    private final static String LOG_TAG = "ShareTextImage:";
    
    private String mTitle;
    private String mContent;
    /**
     * Optional. With the no-arg constructor, every image accessor returns null until setShareImage
     * is called.
     */
    private ShareImage mShareImage;

    /**
     * Construction function.
     */
    public ShareTextImage() {
    }
    
    /**
     * Construction function.
     * 
     * @param shareImage The image share object.
     * @param title The title.
     * @param content The content to share.
     */
    public ShareTextImage(ShareImage shareImage, String title, String content) {
        // Title, content and image are stored as given, and null is accepted for each.
        mShareImage = shareImage;
        mTitle = title;
        mContent = content;
    }
    
    /**
     * Sets the image share object.
     * 
     * @param shareImage The image share object.
     */
    public void setShareImage(ShareImage shareImage) {
        // Takes effect on the next accessor call, because each accessor delegates when it is
        // called and nothing is cached here.
        mShareImage = shareImage;
    }
    
    /**
     * Gets the title.
     * 
     * @return The title.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Sets the title.
     * 
     * @param title The title.
     */
    public void setTitle(String title) {
        mTitle = title;
    }
    
    /**
     * Gets the content to share.
     * 
     * @return The content to share.
     */
    public String getContent() {
        return mContent;
    }

    /**
     * Sets the content to share.
     * 
     * @param content The content to share.
     */
    public void setContent(String content) {
        mContent = content;
    }
    
    /**
     * Gets the byte[] data.
     * 
     * @return The byte[] data.
     */
    @Override
    public byte[] toBinaryData() {
        // Every call repeats the image's own work. For a URL image, that means a new download each
        // time.
        return mShareImage != null ? mShareImage.toBinaryData() : null;
    }

    /**
     * Gets the image file.
     * 
     * @return The image file.
     */
    @Override
    public File toFile() {
        return mShareImage != null ? mShareImage.toFile() : null;
    }
    
    /**
     * Gets the image url.
     * 
     * @return The image url.
     */
    @Override
    public String toUrl() {
        return mShareImage != null ? mShareImage.toUrl() : null;
    }

    /**
     * Gets the image bitmap.
     * 
     * @return The image bitmap.
     */
    @Override
    public Bitmap toBitmap() {
        return mShareImage != null ? mShareImage.toBitmap() : null;
    }

    /**
     * Gets the thumb byte[] data.
     * 
     * @return The thumb byte[] data.
     */
    @Override
    public byte[] toThumbBinary() {
        return mShareImage != null ? mShareImage.toThumbBinary() : null;
    }

    /**
     * Gets the thumb bitmap.
     * 
     * @return The thumb bitmap.
     */
    @Override
    public Bitmap toThumbBitmap() {
        return mShareImage != null ? mShareImage.toThumbBitmap() : null;
    }
}
