/*
 * Fully qualified class names; DOWNLOAD_PACKAGE_NAME is the name of the DownloadService class.
 */
package com.selritra.mobbdads.common.constants;

public interface PackageConstants {

    /**
     * 下载服务包名
     */
    String DOWNLOAD_PACKAGE_NAME="com.selritra.mobbdads.common.DownloadService";

    //广告WebView
    String WEB_ACTIVITY_PACKAGE_NAME="com.selritra.mobbdads.ads.ADActivity";

}
