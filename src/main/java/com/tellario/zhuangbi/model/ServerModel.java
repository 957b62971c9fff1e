/*
 * Server-side configuration read through getters and two derived checks. The static strings name
 * update types and setting keys. Host lists, update type and the discovery and QR switches stay
 * package-private behind getters, while the maintenance, splash and review fields are public.
 */
package com.tellario.zhuangbi.model;

import android.text.TextUtils;

import com.selritra.drunbility.Constants;

import java.util.List;

public class ServerModel {
    public static String KEY_UPDATE_TYPE = "updateType";
    public static String TYPE_UPDATE_FORCE = "force";
    public static String TYPE_UPDATE_SILENT = "silent";
    public static String TYPE_UPDATE_DEFAULT = "default";
    public static String KEY_SAVE_WITH_QR = "saveWithQR";
    public static String KEY_SHOWDISCOVERTEST = "showDiscoveryTest";
    public static String KEY_SHOWDISCOVERBEAUTY = "showDiscoveryBeauty";
    public static String KEY_APPLICATION_REVIEW = "key_application_review";
    List<String> host;
    List<String> cdnHost;
    String updateType;
    boolean showDiscoveryTest = false;
    boolean showDiscoveryBeauty = false;
    boolean saveWithQR = false;

    public boolean isMaintenance;
    public Splash splash;
    public boolean androidCensor;
    public String androidPublishVer;

    public List<String> getCdnHost() {
        return cdnHost;
    }

    public List<String> getHost() {
        return host;
    }

    public String getUpdateType() {
        return updateType;
    }


    public boolean isSaveWithQR() {
        return saveWithQR;
    }

    public boolean isShowDiscoveryBeauty() {
        return showDiscoveryBeauty;
    }

    public boolean isShowDiscoveryTest() {
        return showDiscoveryTest;
    }

    /**
     * The image must be non-empty and begin with http, so both http and https URLs qualify while a
     * relative path does not.
     */
    public boolean hasSplash() {
        return splash != null &&
                !TextUtils.isEmpty(splash.image) &&
                splash.image.startsWith("http");
    }

    public boolean hasAppReview() {
        // Review applies only while censoring is on and the published version equals this build's
        // version name; a null androidPublishVer gives false.
        return androidCensor && Constants.AppParams.mVersionName.equals(androidPublishVer);
    }
}
