/*
 * Plain data holder that GdtNativeAdListenerCompat fills from an SDK native item: text, image
 * URLs, whether it is an app, app status and progress. Its nested listener is the only link back
 * to the SDK item. Callers report display through getLehoAdvertGtdListener().onExposured(view) and
 * clicks through onClicked(view).
 */
package com.zenbevia.gdtadvert.view.nativead;

import android.view.View;

public class LehoGdtNativeADDataRef {

    private String title;
    private String Desc;
    private String ImgUrl;
    private String IconUrl;
    private boolean isAPP;
    private int appStatus;
    private int progress;

    private LehoGtdNativeADDataRefListener mLehoAdvertGtdListener;

    /**
     * isApp and isAPP both return the same field.
     */
    public boolean isApp() {
        return isAPP;
    }

    /**
     * This getter is package-private, so code outside this package reads app status with
     * getAppStatus, and progress has no public getter.
     */
    int getAPPStatus() {
        return appStatus;
    }

    int getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public boolean isAPP() {
        return isAPP;
    }

    public void setIsAPP(boolean APP) {
        isAPP = APP;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public LehoGtdNativeADDataRefListener getLehoAdvertGtdListener() {
        return mLehoAdvertGtdListener;
    }

    public void setLehoAdvertGtdListener(LehoGtdNativeADDataRefListener mLehoAdvertGtdListener) {
        this.mLehoAdvertGtdListener = mLehoAdvertGtdListener;
    }

    /**
     * Implemented per copy by GdtNativeAdListenerCompat; the field stays null until
     * setLehoAdvertGtdListener is called.
     */
    public interface LehoGtdNativeADDataRefListener {
        void onExposured(View view);

        void onClicked(View view);
    }
}
