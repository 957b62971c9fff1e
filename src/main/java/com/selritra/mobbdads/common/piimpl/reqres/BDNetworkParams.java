/*
 * Builds the protobuf body for one ad request. It gathers app, device, identifier, network,
 * location and slot data from the BDAdManager singleton, fills the generated MobadsRequest
 * messages and serializes them into ProtobufParams aimed at a fixed endpoint. Helpers translate
 * local network and carrier codes into the protocol's enums, turn scanned Wi-Fi access points into
 * WiFiAp messages and derive a random per-request id. Any exception while building is logged, and
 * the params are still returned without the body this method would set.
 */
package com.selritra.mobbdads.common.piimpl.reqres;

import com.selritra.mobbdads.common.managers.BDAdManager;
import com.selritra.mobbdads.common.net.ProtobufParams;
import com.selritra.mobbdads.common.piimpl.bdapi5.BaiduMobadsApi5;
import com.google.protobuf.nano.MessageNano;
import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.NetworkUtils;
import com.selritra.mobbdads.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description: 百度广告请求静态类
 */

public class BDNetworkParams {
    /**
     * 64 characters, so each random pick below is an index from 0 to 63.
     */
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    /**
     * One shared generator supplies the random part of every request id.
     */
    private static final Random random = new Random();

    /**
     * 与百度交互的请求参数 使用protobuf传输
     * 请求地址固定为 http://mobads.baidu.com/api_5
     *
     * @return protobuf body param
     */

    public static ProtobufParams protobuf(String appId, String abslotId) {
        ProtobufParams params = ProtobufParams.ofUrl("http://mobads.baidu.com/api_5");
        try {
            BaiduMobadsApi5.MobadsRequest mobadsRequest = new BaiduMobadsApi5.MobadsRequest();
            mobadsRequest.requestProtocolType = BaiduMobadsApi5.MobadsRequest.HTTP_PROTOCOL_TYPE;
            // 每次请求随机ReqeustId
            mobadsRequest.requestId = makeRequestId(appId, abslotId);
            // 百度API版本5.2.0
            BaiduMobadsApi5.Version apiVersion = new BaiduMobadsApi5.Version();
            // The protocol version is fixed at 5.2.0, apart from the app and OS versions sent
            // below.
            apiVersion.major = 5;
            apiVersion.minor = 2;
            apiVersion.micro = 0;
            mobadsRequest.apiVersion = apiVersion;
            // 应用相关数据
            BaiduMobadsApi5.App app = new BaiduMobadsApi5.App();
            app.appId = appId;
            app.appPackage = BDAdManager.get().app().packageName();
            // 应用版本号
            BaiduMobadsApi5.Version appVersion = new BaiduMobadsApi5.Version();
            String version = BDAdManager.get().app().appVersion();
            // The version string is split on a literal dot, which the regex escapes. For "3.14.1",
            // indexes 0, 1 and 2 are asked for as major, minor and micro.
            appVersion.major = StringUtils.splitInt(version, "\\.", 0);
            appVersion.minor = StringUtils.splitInt(version, "\\.", 1);
            appVersion.micro = StringUtils.splitInt(version, "\\.", 2);
            app.appVersion = appVersion;

            mobadsRequest.app = app;
            // 设备相关数据
            BaiduMobadsApi5.Device device = new BaiduMobadsApi5.Device();
            device.deviceType = BaiduMobadsApi5.Device.PHONE; // 设备类型
            device.osType = BaiduMobadsApi5.Device.ANDROID;// 操作系统类型
            // Model and vendor are sent as UTF-8 byte arrays rather than strings.
            device.model = StringUtils.toByteArray(BDAdManager.get().device().deviceName(), "UTF-8"); // 设备型号名称, UTF-8编码
            device.vendor = StringUtils.toByteArray(BDAdManager.get().device().deviceBrand(), "UTF-8"); // 设备制造商, UTF-8编码
            // 操作系统数据
            BaiduMobadsApi5.Version deviceVersion = new BaiduMobadsApi5.Version();
            String osVersion = BDAdManager.get().device().OSVersion();
            // The OS version is split the same way as the app version.
            deviceVersion.major = StringUtils.splitInt(osVersion, "\\.", 0);
            deviceVersion.minor = StringUtils.splitInt(osVersion, "\\.", 1);
            deviceVersion.micro = StringUtils.splitInt(osVersion, "\\.", 2);
            device.osVersion = deviceVersion; // 操作系统版本号
            // 屏幕尺寸
            BaiduMobadsApi5.Size dimension = new BaiduMobadsApi5.Size();
            // The same width and height are sent again below as the slot size.
            dimension.width = BDAdManager.get().device().screenWidth();
            dimension.height = BDAdManager.get().device().screenHeight();
            device.screenSize = dimension; // 屏幕尺寸

            // UDID
            BaiduMobadsApi5.UdId udid = new BaiduMobadsApi5.UdId();
            // Android id and IMEI are each sent both as read and as an MD5 digest; the MAC is sent
            // only as read.
            udid.androidId = BDAdManager.get().device().androidId(); // 不做MD5
            udid.androididMd5 = StringUtils.md5(udid.androidId);
            udid.imei = BDAdManager.get().device().deviceSN(); // 不做MD5
            udid.imeiMd5 = StringUtils.md5(udid.imei);
            udid.mac = BDAdManager.get().network().macAddress(); // 不做MD5

            device.udid = udid;
            mobadsRequest.device = device;

            // 网络相关数据
            BaiduMobadsApi5.Network network = new BaiduMobadsApi5.Network();
            network.ipv4 = BDAdManager.get().network().ip();
            network.connectionType = getConnectionType(); // 网络类型
            network.operatorType = getOperatorType(); // 运营商
            // The cell id is sent in text form.
            network.cellularId = String.valueOf(BDAdManager.get().network().cellularId()); // 基站信息
            // Never null: the helper falls back to an empty array.
            network.wifiAps = getWiFiAps(); // wiFi信息集合
            mobadsRequest.network = network;

            // 定位相关数据
            BaiduMobadsApi5.Gps gps = new BaiduMobadsApi5.Gps();
            gps.coordinateType = BaiduMobadsApi5.Gps.WGS84; // 坐标系类型
            gps.latitude = BDAdManager.get().location().lat(); // 纬度
            gps.longitude = BDAdManager.get().location().lng(); // 经度
            // The location time is divided by 1000 and cast to int; 1,700,000,000,123 becomes
            // 1,700,000,000.
            gps.timestamp = (int) (BDAdManager.get().location().time() / 1000); // 定位时间
            mobadsRequest.gps = gps;

            BaiduMobadsApi5.AdSlot adSlot = new BaiduMobadsApi5.AdSlot();
            adSlot.adslotId = abslotId;
            BaiduMobadsApi5.Size size = new BaiduMobadsApi5.Size();
            // The slot size requested is the full screen size, not a size passed in by the caller.
            size.width = BDAdManager.get().device().screenWidth();
            size.height = BDAdManager.get().device().screenHeight();
            adSlot.adslotSize = size;
            mobadsRequest.adslot = adSlot;

            mobadsRequest.isDebug = false;

            // Serialization runs last; if any step above threw, this and setBody are skipped.
            byte[] bytes = MessageNano.toByteArray(mobadsRequest);
            params.setBody(bytes);
        } catch (Exception e) {
            BDLog.e("ProtobufParams generate error." + e.getMessage());
        }
        return params;
    }

    private static BaiduMobadsApi5.WiFiAp[] getWiFiAps() {
        // Any failure, including a null access-point list that makes the for-each throw, ends in
        // the empty array below.
        try {
            NetworkUtils.WIFI[] wifis = BDAdManager.get().network().accessPoints(); // WiFi信息列表
            List<BaiduMobadsApi5.WiFiAp> wifiAps = new ArrayList<BaiduMobadsApi5.WiFiAp>();
            for (NetworkUtils.WIFI wifi : wifis) {
                BaiduMobadsApi5.WiFiAp wiFiAp = new BaiduMobadsApi5.WiFiAp();
                wiFiAp.rssi = wifi.rssi;
                // AP names are sent as UTF-8 bytes; rssi, the connection flag and the MAC are
                // copied as they are.
                wiFiAp.apName = StringUtils.toByteArray(wifi.apName, "UTF-8");
                wiFiAp.isConnected = wifi.isConnected;
                wiFiAp.apMac = wifi.apMac;
                wifiAps.add(wiFiAp);
            }
            // Sizing the target array exactly lets toArray fill it instead of allocating another.
            return wifiAps.toArray(new BaiduMobadsApi5.WiFiAp[wifiAps.size()]);
        } catch (Exception e) {
            // ignore
        }
        return BaiduMobadsApi5.WiFiAp.emptyArray();
    }

    private static String makeRequestId(String appId, String slotId) {
        StringBuilder builder = new StringBuilder();
        // appId and slotId are followed by 30 random characters and the result is hashed. For
        // example, "a1" and "s2" give "a1s2" plus 30 picks, then MD5. Two requests for the same
        // slot therefore almost always get different ids.
        builder.append(appId).append(slotId);
        for (int i = 0; i < 30; i++) {
            builder.append(MULTIPART_CHARS[random.nextInt(MULTIPART_CHARS.length)]);
        }
        return StringUtils.md5(builder.toString());
    }

    // 将本地网络类型转换为百度协议的网络类型
    private static int getConnectionType() {
        // Local codes -1 (unknown), 1 (Wi-Fi) and 2, 3 and 4 (cellular generations) have protocol
        // values; any other value, such as 0 or 5, becomes unknown cellular.
        int type = BDAdManager.get().network().connectionType();
        switch (type) {
            case -1:
                type = BaiduMobadsApi5.Network.CONNECTION_UNKNOWN;
                break;
            case 1:
                type = BaiduMobadsApi5.Network.WIFI;
                break;
            case 2:
                type = BaiduMobadsApi5.Network.CELL_2G;
                break;
            case 3:
                type = BaiduMobadsApi5.Network.CELL_3G;
                break;
            case 4:
                type = BaiduMobadsApi5.Network.CELL_4G;
                break;
            default:
                type = BaiduMobadsApi5.Network.CELL_UNKNOWN;
                break;
        }
        return type;
    }

    // 将本地运营商类型转换为百度协议的运营商类型
    private static int getOperatorType() {
        // Local codes 1, 2 and 3 map to protocol carrier values; every other value, including 0
        // and -1, maps to unknown operator.
        int type = BDAdManager.get().network().operatorType();
        switch (type) {
            case 1:
                type = BaiduMobadsApi5.Network.CHINA_TELECOM;
                break;
            case 2:
                type = BaiduMobadsApi5.Network.CHINA_MOBILE;
                break;
            case 3:
                type = BaiduMobadsApi5.Network.OTHER_OPERATOR;
                break;
            default:
                type = BaiduMobadsApi5.Network.UNKNOWN_OPERATOR;
                break;
        }
        return type;
    }
}
