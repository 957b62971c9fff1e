package com.selritra.mobbdads.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public class PermissionsUtils {

    private PermissionsUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * True when the host's AndroidManifest.xml declares every one of the permissions (the client
     * asks for install-time grants only; whatever the system withholds at run time the readers of
     * device data catch themselves).
     */
    public static boolean checkPermission(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return permissions.length == 0;
            }
            List<String> declared = Arrays.asList(info.requestedPermissions);
            for (String permission : permissions) {
                if (!declared.contains(permission)) {
                    BDLog.w("Permission [%s] Not Declared in AndroidManifest.xml", permission);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            BDLog.e("PermissionsUtils check error." + e.getMessage());
            return false;
        }
    }
}
