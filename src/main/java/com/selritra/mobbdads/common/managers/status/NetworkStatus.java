/*
 * Captures Wi-Fi state, a local IP, the MAC address, visible access points, connection type, phone
 * type and cell id once at construction. It then starts an asynchronous HTTP request and, if the
 * response contains an IPv4 address, replaces the stored IP with it. Calls to ip() therefore
 * return the locally derived address until that response has been handled, and keep returning it
 * if the request fails.
 */
package com.selritra.mobbdads.common.managers.status;

import android.Manifest;
import android.content.Context;

import com.selritra.mobbdads.common.net.NetException;
import com.selritra.mobbdads.common.net.NetworkCallbacks;
import com.selritra.mobbdads.common.net.NetworkClientImpl;
import com.selritra.mobbdads.common.net.NetworkParams;
import com.selritra.mobbdads.common.net.Request;
import com.selritra.mobbdads.common.net.Response;
import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.DeviceUtils;
import com.selritra.mobbdads.common.utils.IOUtils;
import com.selritra.mobbdads.common.utils.NetworkUtils;
import com.selritra.mobbdads.common.utils.PermissionsUtils;
import com.selritra.mobbdads.common.utils.Preconditions;

import java.util.regex.Matcher;

public class NetworkStatus {
    private String mIsWIFI;
    private String mNetIP;
    private String mMacAddress;
    private NetworkUtils.WIFI[] mAccessPoints;
    private int connectionType;
    private int operatorType;
    private int cellularId;

    public NetworkStatus(Context context) {
        // Both network-state and Wi-Fi-state permissions are required before any connectivity data
        // is read.
        Preconditions.checkState(
                PermissionsUtils.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                && PermissionsUtils.checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE),
                "Required Activity/Service/Permission Not Declared in AndroidManifest.xml");
        init(context.getApplicationContext());
    }

    private void init(Context context) {
        // Stored as "1" or "0" rather than as a boolean.
        mIsWIFI         = NetworkUtils.isWifiConnected(context) ? "1" : "0";
        // Initial IP taken from the device. It is only overwritten by loadIpAddress on a
        // successful match.
        mNetIP          = NetworkUtils.getNetIP(context);
        mMacAddress     = DeviceUtils.getMacAddress();
        mAccessPoints   = NetworkUtils.getWifiPoints(context);
        connectionType  = NetworkUtils.getNetWorkType(context);
        operatorType    = NetworkUtils.getPhoneType(context);
        cellularId      = NetworkUtils.getCellId(context);
        // Runs last, so the remote result overwrites the local IP and is not itself overwritten by
        // the assignments above.
        loadIpAddress();
    }

    private void loadIpAddress() {
        // A plain GET whose response body is scanned as text for an address.
        final NetworkParams params = NetworkParams.ofGet("http://city.ip138.com/ip2city.asp");
        NetworkClientImpl.get().request(params, new NetworkCallbacks() {
            @Override
            public void onSuccess(Request request, Response response) {
                try {
                    Matcher matcher = NetworkUtils.IPV4_PATTERN.matcher(response.asString());
                    if (matcher.find()) {
                        mNetIP = matcher.group();
                    }
                } catch (Exception e) {
                    BDLog.e("NetworkStatus load ip address error.\n" +
                            e.getMessage());
                } finally {
                    // Closing in finally releases the response whether parsing succeeded or threw.
                    IOUtils.close(response);
                }
            }

            // Errors are ignored, leaving the local IP from init in place.
            @Override
            public void onError(NetException e) {}
        });
    }

    public String isWIFI() {
        return mIsWIFI;
    }
    public String ip() {
        return mNetIP;
    }
    public String macAddress() {
        return mMacAddress;
    }
    public NetworkUtils.WIFI[] accessPoints() {
        return mAccessPoints;
    }
    public int connectionType() {
        return connectionType;
    }
    public int operatorType() {
        return operatorType;
    }
    public int cellularId() {
        return cellularId;
    }
}
