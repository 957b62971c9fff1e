/*
 * Server configuration: a maintenance flag, host and CDN host lists, an update mode and three
 * feature switches, read through getters. The KEY_ constants hold the same strings as the field
 * names updateType, saveWithQR and the two discovery switches. The TYPE_UPDATE_ constants name the
 * update mode values.
 */
package com.selritra.drunbility.model;

import java.io.Serializable;
import java.util.List;

public class ServerModel implements Serializable{

    public static String KEY_UPDATE_TYPE = "updateType";
    public static String TYPE_UPDATE_FORCE = "force";
    public static String TYPE_UPDATE_SILENT = "silent";
    public static String TYPE_UPDATE_DEFAULT = "default";
    public static String KEY_SAVE_WITH_QR = "saveWithQR";
    public static String KEY_SHOWDISCOVERTEST = "showDiscoveryTest";
    public static String KEY_SHOWDISCOVERBEAUTY = "showDiscoveryBeauty";

    public boolean isMaintenance;
    /**
     * These fields are package-private, so outside the package they are read only through the
     * getters, which return the lists themselves rather than copies.
     */
    List<String> cdnHost;
    List<String> host;
    String updateType;
    /**
     * The switches stay false unless the data sets them.
     */
    boolean showDiscoveryTest = false;
    boolean showDiscoveryBeauty = false;
    boolean saveWithQR = false;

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

}
