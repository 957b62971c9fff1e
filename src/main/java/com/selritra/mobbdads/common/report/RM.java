package com.selritra.mobbdads.common.report;

import android.text.TextUtils;

import com.selritra.mobbdads.common.net.NetworkClientImpl;
import com.selritra.mobbdads.common.net.NetworkParams;

/**
 * Report manager: sends the tracking URLs of an ad event (exposure, click, close, download, install,
 * active). Each URL is one GET in the background; its answer is not read.
 */
public class RM {

    private static final RM INSTANCE = new RM();

    public static RM get() {
        return INSTANCE;
    }

    private RM() {
    }

    public void report(String... urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                NetworkClientImpl.get().submit(NetworkParams.ofGet(url), null);
            }
        }
    }
}
