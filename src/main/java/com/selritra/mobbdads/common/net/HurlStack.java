/*
 * Sends one Request over HttpURLConnection and returns the status code and body bytes as a
 * BasicResponse. performRequest sets the optional TLS factory, the timeouts and the method. It
 * then applies the extra headers before the request's own, writes the body for POST, and reads the
 * error stream or the normal stream depending on the code. The connection is disconnected on every
 * path, including failures.
 */
package com.selritra.mobbdads.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpStack on HttpURLConnection: one call per request, the whole answer read into memory. Any
 * failure to connect or read is thrown; the status code is handed on as it came.
 */
public class HurlStack implements HttpStack {

    /**
     * May be null, in which case https connections keep their default factory.
     */
    private final SSLSocketFactory mSslSocketFactory;

    public HurlStack(SSLSocketFactory sslSocketFactory) {
        mSslSocketFactory = sslSocketFactory;
    }

    @Override
    public Response performRequest(Request request, Map<String, String> additionalHeaders) throws IOException {
        // A GET request's url already carries its query.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            if (connection instanceof HttpsURLConnection && mSslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(mSslSocketFactory);
            }
            // The request's timeout is cast to int and used both for connecting and for each read.
            // HttpURLConnection takes it as milliseconds, with 0 meaning no limit.
            int timeout = (int) request.timeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod(request.method().name());
            // Additional headers go first. setRequestProperty replaces an existing value, so a
            // request header with the same name overrides them.
            if (additionalHeaders != null) {
                for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            for (Map.Entry<String, String> header : request.params().headers().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only POST sends a body. Content-Type is still set when the body is null, and the
            // request then goes out with an empty body.
            if (request.method() == Request.Method.POST) {
                byte[] body = request.getBody();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    if (body != null) {
                        out.write(body);
                    }
                } finally {
                    // Closing the output stream before reading the response code completes the
                    // upload.
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // getResponseCode gives -1 when the answer is not valid HTTP.
            if (code == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // For codes of 400 and up the body sits on the error stream, and getInputStream would
            // throw. getErrorStream can be null, which readAll turns into an empty array.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new BasicResponse(code, readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Drains the stream in 4096-byte chunks and closes it even when a read fails. A null stream
     * gives a zero-length array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
