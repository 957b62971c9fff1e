/*
 * Serializable item record with derived checks on its fields. The three unlock tests all pass
 * through checkUnlock first, so each returns false when price is zero or unlockType is empty.
 * Otherwise each looks for its own case-sensitive substring in unlockType, so one value can enable
 * several methods.
 */
package com.selritra.drunbility.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CategoryItem extends BaseData {
    private static final long serialVersionUID = -1073907591581194139L;

    public String imageUrl;
    public List<ComponentData> inputRequire;
    public String isNew;
    public double price;
    public String thumbUrl;
    public String title;
    public String type;
    public String unlockType;
    @Expose
    public String unlockedType;

    public String verticalThumbUrl;
    public String zbId;


    /**
     * Divides by 100.0, so a price of 250 gives 2.5.
     */
    public double priceFormat() {
        return price / 100.0;
    }

    public boolean checkUnlock() {
        return !TextUtils.isEmpty(unlockType) && price != 0;
    }

    public boolean hasShareUnlock() {
        return checkUnlock() && unlockType.contains("share");
    }

    public boolean hasPayUnlock() {
        return checkUnlock() && unlockType.contains("money");
    }

    public boolean hasWatchAd() {
        return checkUnlock() && unlockType.contains("watchAd");
    }

    public boolean valid() {
        return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(zbId);
    }

    /**
     * Only the exact suffixes gif and GIF match, so a URL ending in Gif is not treated as a GIF.
     */
    public boolean isGifImage() {
        return !TextUtils.isEmpty(imageUrl) && (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF"));
    }

    /**
     * Only the string 1 counts as new; null or any other value gives false.
     */
    public boolean isNew() {
        return "1".equalsIgnoreCase(isNew);
    }
}
