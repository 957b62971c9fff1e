/*
 * Builds an SSLContext for the named protocol, set up with default key and trust managers and a
 * new SecureRandom, and exposes its socket factory. Errors while creating or setting up the
 * context are logged, not thrown.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.utils.CALog;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

class HttpsSocketFactory {
    private SSLContext mSSLContext;

    HttpsSocketFactory(String protocol) {
        try {
            mSSLContext = SSLContext.getInstance(protocol);
            init();
        } catch (Exception e) {
            CALog.e(HttpsSocketFactory.class, "The init default socket factory error.", e);
        }
    }

    /**
     * Null key managers mean the context offers no client certificate.
     */
    private void init() throws Exception {
        // Null trust managers fall back to the platform's default certificate validation
        mSSLContext.init(null, null, new SecureRandom());
    }

    SSLSocketFactory getSocketFactory() {
        return mSSLContext.getSocketFactory();
    }
}
