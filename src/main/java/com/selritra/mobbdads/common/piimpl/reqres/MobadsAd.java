/*
 * Holds one ad decoded from the protobuf reply in plain public fields, with accessors over them.
 * The static factory of copies the material metadata and sorts the ad's tracking entries into one
 * URL array per event. Reporting code reads those arrays, and the fetch methods take the first
 * text or URL of an array. The creative and interaction constants classify the ad, and isDownload
 * and isWeb decide what a click opens.
 */
package com.selritra.mobbdads.common.piimpl.reqres;

import android.text.TextUtils;

import com.selritra.mobbdads.common.piimpl.bdapi5.BaiduMobadsApi5;
import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.StringUtils;

/**
 * Fields are public and mutable; of fills them once, and nothing in this class validates them.
 */
public class MobadsAd {

    // 广告创意类型 文字
    public final static int CREATIVE_TYPE_TEXT = 0x01;
    // 广告创意类型 纯图片
    public final static int CREATIVE_TYPE_IMAGE = 0x02;
    // 广告创意类型 图文
    public final static int CREATIVE_TYPE_IMAGE_TEXT = 0x03;
    // 广告创意类型 未知或未定义
    public final static int CREATIVE_TYPE_NO_TYPE = 0x04;

    // 广告交互类型 浏览网页
    public final static int INTERACTION_TYPE_SURFING = 0x01;
    // 广告交互类型 下载
    public final static int INTERACTION_TYPE_DOWNLOAD = 0x02;

    /**
     * 广告位ID
     */
    public String adslot_id;
    /**
     * 广告过期时间。
     */
    public long expiration_time;
    /**
     * 广告key。
     */
    public String ad_key;
    /**
     * 广告文字标识。
     */
    public String mob_adtext;
    /**
     * 广告logo。
     */
    public String mob_adlogo;
    /**
     * 广告标题。
     * 取值优先AdMaterialMeta["ad_title"]，为空时取title。
     */
    public String ad_title;
    /**
     * 广告主品牌名称。
     */
    public String brand_name;
    /**
     * 素材详细，string数组。
     */
    public String[] description;
    /**
     * 素材图片url，string数组。
     */
    public String[] image_src;
    /**
     * 素材图片宽。
     */
    public int material_width;
    /**
     * 素材图片高。
     */
    public int material_height;
    /**
     * 素材icon图片url，string数组。
     */
    public String[] icon_src;
    /**
     * 广告创意类型。
     * <p/>
     * 0x01 文字
     * 0x02 图片
     * 0x03 图文
     * 0x04 未知或未定义
     *
     * @see #CREATIVE_TYPE_TEXT
     * @see #CREATIVE_TYPE_IMAGE
     * @see #CREATIVE_TYPE_IMAGE_TEXT
     * @see #CREATIVE_TYPE_NO_TYPE
     */
    public int creative_type;
    /**
     * 应用大小。
     */
    public long appSize;
    /**
     * 交互类型。
     * <p/>
     * 0x01 浏览网页
     * 0x02 下载
     *
     * @see #INTERACTION_TYPE_SURFING
     * @see #INTERACTION_TYPE_DOWNLOAD
     */
    public int interaction_type;
    /**
     * 应用包名。
     */
    public String packageName;
    /**
     * 点击地址。
     */
    public String actionUrl;
    /**
     * 点击上报地址。
     */
    public String[] clickUrl;
    /**
     * 曝光上报地址。
     * 数组
     */
    public String[] exposureUrl;
    /**
     * 关闭上报url。
     * 数组
     */
    public String[] closeUrl;
    /**
     * 下载上报url。
     * 数组
     */
    public String[] downloadUrl;
    /**
     * 安装上报url。
     * 数组
     */
    public String[] installUrl;
    /**
     * 激活上报url。
     * 数组
     */
    public String[] activeUrl;

    public String adslotId() {
        return adslot_id;
    }

    public long expirationTime() {
        return expiration_time;
    }

    public String adKey() {
        return ad_key;
    }

    public String adtext() {
        return mob_adtext;
    }

    public String adlogo() {
        return mob_adlogo;
    }

    public String title() {
        return ad_title;
    }

    public String brandName() {
        return brand_name;
    }

    public String[] description() {
        return description;
    }

    /**
     * Returns the first description line, or null when the array is null or empty; every other
     * fetch method follows the same first-element rule.
     */
    public String fetchDescription() {
        return description() != null && description().length > 0 ? description()[0] : null;
    }

    public String[] imageSrc() {
        return image_src;
    }

    public String fetchImageSrc() {
        return imageSrc() != null && imageSrc().length > 0 ? imageSrc()[0] : null;
    }

    public int width() {
        return material_width;
    }

    public int height() {
        return material_height;
    }

    public String[] iconSrc() {
        return icon_src;
    }

    public String fetchIconSrc() {
        return iconSrc() != null && iconSrc().length > 0 ? iconSrc()[0] : null;
    }

    public int creativeType() {
        return creative_type;
    }

    /**
     * At most one of isImage, isText and isImageText is true; for type 0x04 or any unknown value,
     * all three are false.
     */
    public boolean isImage() {
        return creativeType() == CREATIVE_TYPE_IMAGE;
    }

    public boolean isText() {
        return creativeType() == CREATIVE_TYPE_TEXT;
    }

    public boolean isImageText() {
        return creativeType() == CREATIVE_TYPE_IMAGE_TEXT;
    }

    public int interactionType() {
        return interaction_type;
    }

    /**
     * For an interaction type other than 0x01 or 0x02, both isDownload and isWeb are false, and
     * the base plugin opens nothing on click.
     */
    public boolean isDownload() {
        return interactionType() == INTERACTION_TYPE_DOWNLOAD;
    }

    public boolean isWeb() {
        return interactionType() == INTERACTION_TYPE_SURFING;
    }

    public String packageName() {
        return packageName;
    }

    public long appSize() {
        return appSize;
    }

    public String actionUrl() {
        return actionUrl;
    }

    public String[] clickUrl() {
        return clickUrl;
    }

    public String fetchClickUrl() {
        return clickUrl() != null && clickUrl().length > 0 ? clickUrl()[0] : null;
    }

    public String[] exposureUrl() {
        return exposureUrl;
    }

    public String fetchExposureUrl() {
        return exposureUrl() != null && exposureUrl().length > 0 ? exposureUrl()[0] : null;
    }

    public String[] closeUrl() {
        return closeUrl;
    }

    public String fetchCloseUrl() {
        return closeUrl() != null && closeUrl().length > 0 ? closeUrl()[0] : null;
    }

    public String[] downloadUrl() {
        return downloadUrl;
    }

    public String fetchDownloadUrl() {
        return downloadUrl() != null && downloadUrl().length > 0 ? downloadUrl()[0] : null;
    }

    public String[] installUrl() {
        return installUrl;
    }

    public String fetchinstallUrl() {
        return installUrl() != null && installUrl().length > 0 ? installUrl()[0] : null;
    }

    public String[] activeUrl() {
        return activeUrl;
    }

    public String fetchActiveUrl() {
        return activeUrl() != null && activeUrl().length > 0 ? activeUrl()[0] : null;
    }

    /**
     * Returns null instead of throwing when any step fails, for example when materialMeta is null,
     * or when adTitle is empty and the title bytes are null; callers must expect that null.
     */
    public static MobadsAd of(BaiduMobadsApi5.Ad ad, long expirationTime) {
        try {
            MobadsAd mobadsAd = new MobadsAd();
            // The expiry comes from the caller, not from the ad message.
            mobadsAd.expiration_time = expirationTime;
            // AdSlot
            mobadsAd.adslot_id = ad.adslotId;
            // Ad
            mobadsAd.ad_key = ad.adKey;
            mobadsAd.mob_adlogo = ad.mobAdlogo;
            mobadsAd.mob_adtext = ad.mobAdtext;
            // The material's clickUrl becomes the address opened on click, separate from the click
            // tracking URLs filled below.
            mobadsAd.actionUrl = ad.materialMeta.clickUrl;
            mobadsAd.brand_name = ad.materialMeta.brandName;
            mobadsAd.appSize = ad.materialMeta.appSize;
            mobadsAd.packageName = ad.materialMeta.appPackage;
            mobadsAd.material_width = ad.materialMeta.materialWidth;
            mobadsAd.material_height = ad.materialMeta.materialHeight;
            mobadsAd.icon_src = ad.materialMeta.iconSrc;
            mobadsAd.image_src = ad.materialMeta.imageSrc;

            // adTitle wins when non-empty; otherwise the raw title bytes are decoded as UTF-8.
            // That String constructor declares a checked encoding exception, which the surrounding
            // catch absorbs.
            mobadsAd.ad_title = TextUtils.isEmpty(ad.materialMeta.adTitle) ?
                    new String(ad.materialMeta.title, "UTF-8") :
                    ad.materialMeta.adTitle;
            mobadsAd.creative_type = ad.materialMeta.creativeType;
            mobadsAd.interaction_type = ad.materialMeta.interactionType;
            // The description bytes are turned into a string array by StringUtils.
            mobadsAd.description = StringUtils.data2StringArray(ad.materialMeta.description);
            // 曝光上报
            mobadsAd.exposureUrl = ad.materialMeta.winNoticeUrl;

            // The win-notice URLs set just above are the exposure default. An AD_EXPOSURE entry
            // replaces them only when it holds at least one URL, while every other event replaces
            // its field even with a null or empty array.
            if (null != ad.adTracking) {
                // When an event appears more than once, its last entry wins; events not named in
                // the switch are ignored.
                for (BaiduMobadsApi5.Tracking tracking : ad.adTracking) {
                    switch (tracking.trackingEvent) {
                        case BaiduMobadsApi5.Tracking.AD_CLICK:
                            // 点击上报
                            mobadsAd.clickUrl = tracking.trackingUrl;
                            break;
                        case BaiduMobadsApi5.Tracking.AD_EXPOSURE:
                            // 曝光上报
                            if (tracking.trackingUrl != null && tracking.trackingUrl.length > 0) {
                                mobadsAd.exposureUrl = tracking.trackingUrl;
                            }
                            break;
                        case BaiduMobadsApi5.Tracking.AD_CLOSE:
                            // 关闭上报
                            mobadsAd.closeUrl = tracking.trackingUrl;
                            break;
                        case BaiduMobadsApi5.Tracking.APP_AD_DOWNLOAD:
                            // 下载上报
                            mobadsAd.downloadUrl = tracking.trackingUrl;
                            break;
                        case BaiduMobadsApi5.Tracking.APP_AD_INSTALL:
                            // 安装上报
                            mobadsAd.installUrl = tracking.trackingUrl;
                            break;
                        case BaiduMobadsApi5.Tracking.APP_AD_ACTIVE:
                            // 激活上报
                            mobadsAd.activeUrl = tracking.trackingUrl;
                            break;
                    }
                }
            }
            // Fields with no matching tracking entry stay null, and their fetch methods then
            // return null.
            return mobadsAd;
        } catch (Exception e) {
            // Only the message is logged; the stack trace is dropped and the caller gets null.
            BDLog.e("MobadsAd of parser error.\n" + e.getMessage());
        }
        return null;
    }
}
