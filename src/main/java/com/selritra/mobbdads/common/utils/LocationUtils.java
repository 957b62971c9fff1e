package com.selritra.mobbdads.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's position for the ad request. Without a fix the coordinates read 0,0.
 */
public class LocationUtils {

    /**
     * Latitude and longitude when no location is known.
     */
    private static final double NO_FIX = 0D;

    public interface LocationCallbacks {
        void receiveLocation(Location location);
    }

    private LocationUtils() {
        throw new AssertionError("no instance!");
    }

    public static double getLatitude(Location location) {
        return location != null ? location.getLatitude() : NO_FIX;
    }

    public static double getLongitude(Location location) {
        return location != null ? location.getLongitude() : NO_FIX;
    }

    /**
     * Hands over the last known location at once, and asks the best enabled provider for one fresh
     * fix on the main thread. A missing provider or a withheld permission only gets logged.
     */
    @SuppressLint("MissingPermission")
    public static void requestLocation(Context context, final LocationCallbacks callbacks) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null || callbacks == null) {
                return;
            }
            String provider = null;
            for (String candidate : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (lm.isProviderEnabled(candidate)) {
                    provider = candidate;
                    break;
                }
            }
            Location last = lm.getLastKnownLocation(provider != null ? provider : LocationManager.PASSIVE_PROVIDER);
            if (last != null) {
                callbacks.receiveLocation(last);
            }
            if (provider != null) {
                lm.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callbacks.receiveLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (Exception e) {
            BDLog.w("LocationUtils request location error." + e.getMessage());
        }
    }
}
