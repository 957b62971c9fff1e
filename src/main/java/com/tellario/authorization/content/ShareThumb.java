package com.tellario.authorization.content;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;

/**
 * The thumb image share.
 */
public class ShareThumb extends ShareImage {
    
    /**
     * Construction function.
     * 
     * @param res The resources.
     * @param intId The resource int id.
     */
    public ShareThumb(Resources res, int intId) {
        // Each constructor forwards to the matching ShareImage one. The same converters, cache
        // directory and 32768-byte thumb limit apply.
        super(res, intId);
    }
    
    /**
     * Construction function.
     * 
     * @param data The byte[] data.
     */
    public ShareThumb(byte[] data) {
        super(data);
    }
    
    /**
     * Construction function.
     * 
     * @param url The image url
     */
    public ShareThumb(String url) {
        super(url);
    }
    
    /**
     * Construction function.
     * 
     * @param file The image file.
     */
    public ShareThumb(File file) {
        super(file);
    }
    
    /**
     * Construction function.
     * 
     * @param bitmap The image bitmap.
     */
    public ShareThumb(Bitmap bitmap) {
        super(bitmap);
    }
}
