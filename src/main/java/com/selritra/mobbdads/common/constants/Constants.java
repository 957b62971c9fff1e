/*
 * String constants shared across the SDK: a default charset name, intent extra names and key
 * names.
 */
package com.selritra.mobbdads.common.constants;

public interface Constants {

    String DEFAULT_CHARSET="UTF-8";

    /**
     * Intent extra names; DownloadService reads its app id under DK_APP_ID.
     */
    interface Extra {
        String DK_APP_ID = "dk_app_id";
        String DK_DOWNLOAD_INFO ="dk_download_info";
        String DK_URL = "dk_url";
        String DK_REPORT_URL = "dk_report_url";
    }

    /**
     * String keys; each value is the lower-case, underscore-separated form of its constant's name.
     */
    interface Keys {
        String ACCESS_POINTS = "access_points";
        String CARRIER = "carrier";
        String CELL_IDS = "cell_ids";
        String IP = "ip";
        String LAT = "lat";
        String LNG = "lng";
        String OS = "os";
        String OS_VERSION = "os_version";
        String PID = "pid";
        String TOKEN = "token";
        String VERSION = "version";
        String SN = "sn";
        String IS_TABLET = "is_tablet";
        String UA = "ua";
        String MAC = "mac";
        String SIM = "sim";
        String AD_CATEGORY = "ad_category";
        String IS_WIFI = "is_wifi";
        String SCREEN_WIDTH = "screen_width";
        String SCREEN_HEIGHT = "screen_height";
        String DEVICE_BRAND = "device_brand";
        String DEVICE_NAME = "device_name";
        String PACKAGE_NAME = "package_name";
        String AD_TYPE = "ad_type";
        String AD_SPACE = "ad_space";
        String ANDROID_ID = "android_id";
    }

}
