/*
 * Keeps the latest known latitude, longitude and fix time. The constructor first seeds them with
 * the values LocationUtils gives for no location, then registers a callback that overwrites them
 * whenever a location arrives. Until the first callback, the getters return those seeded defaults,
 * with time set to construction time.
 */
package com.selritra.mobbdads.common.managers.status;

import android.Manifest;
import android.content.Context;
import android.location.Location;

import com.selritra.mobbdads.common.utils.BDLog;
import com.selritra.mobbdads.common.utils.LocationUtils;
import com.selritra.mobbdads.common.utils.PermissionsUtils;
import com.selritra.mobbdads.common.utils.Preconditions;

public class LocationStatus {
    private String mCellIds;
    private double mLat;
    private double mLng;
    private long time;
    private int coordinateType;

    public LocationStatus(Context context) {
        // Both coarse and fine location permission must be granted, otherwise construction fails
        // before any location request is made.
        Preconditions.checkState(
                PermissionsUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        && PermissionsUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION),
                "Required Activity/Service/Permission Not Declared in AndroidManifest.xml");
        init(context.getApplicationContext());
    }

    private void init(Context context) {
        mCellIds = "";
        // Passing null asks LocationUtils for its value for a missing location, so the fields hold
        // a defined number before any fix arrives.
        mLat    = LocationUtils.getLatitude(null);
        mLng    = LocationUtils.getLongitude(null);
        time    = System.currentTimeMillis();

        // The request is asynchronous, so the constructor returns before any location has been
        // delivered.
        LocationUtils.requestLocation(context, new LocationUtils.LocationCallbacks() {
            @Override
            public void receiveLocation(Location location) {
                mLat = LocationUtils.getLatitude(location);
                mLng = LocationUtils.getLongitude(location);
                BDLog.d("LocationStatus changed:[lat:%s,lng:%s]", mLat, mLng);
                // Uses the fix's own timestamp when a location is supplied, and otherwise the
                // current time, to match the null-location coordinates set just above.
                time = location != null ? location.getTime() : System.currentTimeMillis();
            }
        });
    }

    public String cellIds() {
        return mCellIds;
    }

    public double lat() {
        return mLat;
    }
    public double lng() {
        return mLng;
    }
    public long time() {
        return time;
    }

    public int coordinateType() {
        return coordinateType;
    }
}
