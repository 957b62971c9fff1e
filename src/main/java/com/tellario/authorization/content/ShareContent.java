package com.tellario.authorization.content;

import java.util.HashMap;
import java.util.Map;

/**
 * The share content.
 */
public class ShareContent {

    private final static String LOG_TAG = "ShareContent:";
    
    private ShareType mShareType;
    private ShareImage mShareImage;
    private ShareTextImage mShareTextImage;
    private ShareWebPage mShareWebPage;
    private Map<String, Object> mExtraParams;

    /**
     * Construction function.
     *  
     * @param shareType The share type as a string, converted by {@link ShareType#convert}.
     */
    public ShareContent(String shareType) {
        // The string is mapped through ShareType.convert before it is stored as the type.
        this(ShareType.convert(shareType));
    }
    
    /**
     * Construction function.
     * 
     * @param shareType The specific type of share.
     */
    public ShareContent(ShareType shareType) {
        mShareType = shareType;
        // The map is created here so addExtraParams never needs a null check. Putting a repeated
        // key replaces the earlier value.
        mExtraParams = new HashMap<String, Object>();
    }

    /**
     * Adds an extra param.
     * 
     * @param key The key of the key-value.
     * @param value The value of the key-value.
     * @return The current ShareContent.
     */
    public ShareContent addExtraParams(String key, Object value) {
        // Returns this so calls can be chained, as in addExtraParams(a, x).addExtraParams(b, y).
        mExtraParams.put(key, value);
        return this;
    }
    
    /**
     * Gets extra params.
     * 
     * @return The extra params.
     */
    public Map<String, Object> toExtraParams() {
        // Returns the live map, not a copy, so later changes by either side are seen by the other.
        return mExtraParams;
    }
    
    /**
     * Gets specific image share object.
     * 
     * @return Specific image share object.
     */
    public ShareImage getShareImage() {
    	return mShareImage;
    } 

    /**
     * Sets specific image share object.
     * 
     * @param shareImage The specific image.
     */
    public void setShareImage(ShareImage shareImage) {
    	// Setting an object does not change mShareType. The type checks below still reflect only
    	// the type given at construction.
    	mShareImage = shareImage;
    }
    
    /**
     * Gets specific web page share object.
     * 
     * @return Specific web page share object.
     */
    public ShareWebPage getShareWebPage() {
    	return mShareWebPage;
    }
    
    /**
     * Sets specific web page share object.
     * 
     * @param shareWebPage The specific web page.
     */
    public void setShareWebPage(ShareWebPage shareWebPage) {
    	mShareWebPage = shareWebPage;
    }
    
    /**
     * Gets specific text image share object.
     * 
     * @return Specific text image share object.
     */
    public ShareTextImage getShareTextImage() {
    	return mShareTextImage;
    }
    
    /**
     * Sets specific text image share object.
     * 
     * @param shareTextImage The specific text image.
     */
    public void setShareTextImage(ShareTextImage shareTextImage) {
    	mShareTextImage = shareTextImage;
    }
    
    /**
     * Whether this content is an image share.
     * 
     * @return Whether this content is an image share.
     */
    public boolean isImage() {
    	// Compares against the type fixed at construction. When that type is null, every check
    	// returns false.
    	return mShareType == ShareType.IMAGE;
    }

    /**
     * Whether this content is a text share.
     *
     * @return Whether this content is a text share.
     */
    public boolean isText() {
        return mShareType == ShareType.TEXT;
    }

    /**
     * Whether this content is a text image share.
     * 
     * @return Whether this content is a text image share.
     */
    public boolean isTextImage() {
    	return mShareType == ShareType.TEXT_IMAGE;
    }
    
    /**
     * Whether this content is a web page share.
     * 
     * @return Whether this content is a web page share.
     */
    public boolean isWebPage() {
    	return mShareType == ShareType.WEB_PAGE;
    }
    
    /**
     * Gets the share type.
     * 
     * @return The ShareType.
     */
    public ShareType getShareType() {
        return mShareType;
    }
}
