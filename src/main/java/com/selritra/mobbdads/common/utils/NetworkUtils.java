/*
 * Reports connectivity state, a coarse network generation, the SIM operator group, the serving
 * cell id, a local IPv4 address and the last wifi scan as plain values for the ad request. All
 * three connectivity queries go through activeNetwork, which returns null when the service is
 * missing or the query fails, so they read a failure as no network. The telephony, interface and
 * wifi lookups each catch their own failures, log a warning and fall back to 0, "" or an empty
 * array. The numeric codes these methods return are the private constants declared near the top.
 */
package com.selritra.mobbdads.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Network facts for the ad request. Like DeviceUtils, nothing here throws or returns null.
 */
public class NetworkUtils {

    /**
     * A dotted IPv4 address, each part 0..255.
     */
    public static final Pattern IPV4_PATTERN = Pattern.compile(
            "\\b((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\b");

    /**
     * Network kinds of getNetWorkType.
     */
    private static final int TYPE_NONE = -1;
    /**
     * Also returned for a connected network that is neither wifi nor mobile, and for a mobile
     * subtype the switch does not list.
     */
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_2G = 2;
    private static final int TYPE_3G = 3;
    private static final int TYPE_4G = 4;

    /**
     * Operators of getPhoneType.
     */
    private static final int OPERATOR_NONE = 0;
    private static final int OPERATOR_TELECOM = 1;
    private static final int OPERATOR_MOBILE = 2;
    /**
     * Any non-empty MCC+MNC that is in neither list. For example "46001" lands here.
     */
    private static final int OPERATOR_OTHER = 3;

    /**
     * One access point seen by the wifi scan.
     */
    public static class WIFI {
        /**
         * Starts as "" and is set through makeSafe, so it is never null.
         */
        public String apMac = "";
        /**
         * Copied from ScanResult.level, which is in dBm, so typical values are negative.
         */
        public int rssi;
        public String apName = "";
        /**
         * True only for the scan entry whose BSSID equals the BSSID of the current connection.
         */
        public boolean isConnected;
    }

    /**
     * A static-only class; the constructor throws even when it is reached through reflection.
     */
    private NetworkUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * Shared by isConnected, isWifiConnected and getNetWorkType. Any failure here yields null,
     * which they read as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            BDLog.w("NetworkUtils active network error." + e.getMessage());
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires an established link: a network that is still connecting counts as false.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Looks only at the active network, so a wifi link that is not the active one returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * -1 no network, 1 wifi, 2/3/4 a 2G/3G/4G mobile network, 0 any other network.
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Checked first, so a network that is present but disconnected reads -1 instead of its
        // type.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Active network types other than wifi and mobile end here as 0.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_UNKNOWN;
        }
        // For example, the HSPAP subtype maps to 3. Any subtype not listed, such as TD_SCDMA,
        // falls to the default and yields 0.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            // Only LTE counts as 4G.
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * The SIM's operator from its MCC+MNC: 1 China Telecom, 2 China Mobile, 3 any other, 0 no SIM.
     */
    public static int getPhoneType(Context context) {
        String operator = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operator = tm.getSimOperator();
            }
        } catch (Exception e) {
            BDLog.w("NetworkUtils getPhoneType error." + e.getMessage());
        }
        // This check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (operator == null || operator.length() == 0) {
            return OPERATOR_NONE;
        }
        // Matches the whole MCC+MNC string exactly: "46000" gives 2, and "46011" gives 1.
        switch (operator) {
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR_TELECOM;
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR_MOBILE;
            default:
                return OPERATOR_OTHER;
        }
    }

    /**
     * The serving cell's id, 0 when the system doesn't tell it.
     */
    @SuppressLint("MissingPermission")
    public static int getCellId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null location, or one of another subclass, skips both branches and the method
            // returns 0.
            CellLocation location = tm != null ? tm.getCellLocation() : null;
            if (location instanceof GsmCellLocation) {
                // getCid returns -1 when the cell is unknown; max turns that into 0. The same
                // holds for the CDMA base station id below.
                return Math.max(0, ((GsmCellLocation) location).getCid());
            }
            if (location instanceof CdmaCellLocation) {
                return Math.max(0, ((CdmaCellLocation) location).getBaseStationId());
            }
        } catch (Exception e) {
            BDLog.w("NetworkUtils getCellId error." + e.getMessage());
        }
        return 0;
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback, or "".
     */
    public static String getNetIP(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        // The first match is returned, in the order the system lists its
                        // interfaces. When wifi and mobile are both up, either address may come
                        // back.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            BDLog.w("NetworkUtils getNetIP error." + e.getMessage());
        }
        return "";
    }

    /**
     * The access points of the last wifi scan, the connected one marked; empty when there is none.
     */
    @SuppressLint("MissingPermission")
    public static WIFI[] getWifiPoints(Context context) {
        List<WIFI> result = new ArrayList<>();
        try {
            // Taking the service from the application context keeps the WifiManager from being
            // tied to an activity's lifetime.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo connection = wm.getConnectionInfo();
                // The BSSID of the current connection. It is null when there is no connection, and
                // then no entry is marked.
                String connected = connection != null ? connection.getBSSID() : null;
                // Reads the results of the most recent scan the system has kept; this call does
                // not start a new scan.
                List<ScanResult> scans = wm.getScanResults();
                if (scans != null) {
                    for (ScanResult scan : scans) {
                        WIFI wifi = new WIFI();
                        wifi.apMac = StringUtils.makeSafe(scan.BSSID);
                        wifi.apName = StringUtils.makeSafe(scan.SSID);
                        wifi.rssi = scan.level;
                        // Compares the BSSID strings exactly, including case.
                        wifi.isConnected = scan.BSSID != null && scan.BSSID.equals(connected);
                        result.add(wifi);
                    }
                }
            }
        } catch (Exception e) {
            BDLog.w("NetworkUtils getWifiPoints error." + e.getMessage());
        }
        // Entries gathered before a failure are still returned.
        return result.toArray(new WIFI[result.size()]);
    }
}
