/*
 * Builds a TLS SSLSocketFactory whose init gets three nulls, so the platform's default key
 * managers, trust managers and random source are used. If the context can't be created or set up,
 * HttpsURLConnection's default factory is returned instead.
 */
package com.selritra.mobbdads.common.net;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS socket factory for https requests: the platform's default trust.
 */
public class NetSocketFactory {

    private NetSocketFactory() {
        throw new AssertionError("no instance!");
    }

    public static SSLSocketFactory getSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            return HttpsURLConnection.getDefaultSSLSocketFactory();
        }
    }
}
