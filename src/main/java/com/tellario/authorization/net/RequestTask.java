/*
 * Runs one CRequest synchronously inside run(). It checks the handler, the params and the INTERNET
 * permission, and serves cached bytes when there is no connection. Otherwise it opens an
 * HttpURLConnection set up from HttpClient, writes the body for POST and streams the reply into a
 * BasicResponseBody. When a handler exists, each outcome goes through it: onPostStart first, then
 * onPreResponseHandler with headers and body, or onPostError with the HTTP status or a local code.
 * The DiskCache is read for the offline fallback and written after a 200 reply, both under
 * CRequest.getCacheKey, so both paths use the same entry.
 */
package com.tellario.authorization.net;

import android.Manifest;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeConfig;
import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.utils.AuthorizeUtils;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.IoUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a request into a task that {@link HttpClient} can run.
 */
class RequestTask implements Runnable {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private static final String LOG_TAG = "RequestTask:";

    /**
     * Supplies the connect and read timeouts and the optional SSL socket factory applied in
     * openConnection.
     */
    private HttpClient mHttpClient;
    private CRequest<?> mRequest;
    private DiskCache mDiskCache;
    /**
     * Taken from the request in the constructor; when it is null, run() logs and returns without
     * any callback.
     */
    private CResponseHandler<?> mResponseHandler;
    private RequestParams mRequestParams;

    /**
     * This method is used to construct a task for {@link HttpClient} parse request
     *
     * @param httpClient   http client.
     * @param diskCache      request cache.
     * @param request request need process.
     */
    RequestTask(HttpClient httpClient, DiskCache diskCache, CRequest<?> request) {
        mHttpClient=httpClient;
        mDiskCache = diskCache;
        mRequest = request;
        mResponseHandler=request.getResponseHandler();
        mRequestParams=request.getParams();
    }

    @Override public void run() {
        // With no handler there is nowhere to report an error, so the task only logs and stops.
        if(mResponseHandler==null){
            CALog.e(LOG_TAG, "The execute RequestTask error , ResponseHandler can be not NULL.");
            return;
        }
        try {
            // Fires before any check, so a handler also sees onPostStart for requests that are
            // rejected just below with 9005, 9001, 9002 or 9003.
            mResponseHandler.onPostStart();
            if(mRequestParams==null){
                CALog.e(LOG_TAG, "The execute RequestTask error.RequestParams be not NULL.");
                mResponseHandler.onPostError(9005,new RuntimeException("RequestParams be not NULL."));
                return;
            }
            
            boolean isPermission = AuthorizeUtils.checkPermission(Manifest.permission.INTERNET);
            if(!isPermission){
                CALog.e(LOG_TAG, "The execute RequestTask error , Not permission=%s",Manifest.permission.INTERNET);
                mResponseHandler.onPostError(9001,
                        new IllegalAccessException("The not permission="+Manifest.permission.INTERNET));
                return;
            }

            // Read once; it governs both the offline cache read below and the cache write after a
            // successful reply.
            boolean isNeedCache = mRequest.isNeedCache();
            boolean isNetworkAvailable=AuthorizeUtils.checkConnected();
            if(!isNetworkAvailable){
                if(isNeedCache){
                    String cacheKey = mRequest.getCacheKey();
                    byte[] binaryData = mDiskCache.getBinaryData(cacheKey);
                    // A missing or zero-length entry counts as a miss and falls through to error
                    // 9002.
                    if(binaryData!=null&&binaryData.length>0){
                        // The cached bytes keep no content type or headers, so they are wrapped as
                        // a generic octet-stream 200 reply with the configured encoding. The last
                        // argument to onPreResponseHandler is true here and false for a live
                        // reply.
                        BasicResponseBody responseBody = new BasicResponseBody(
                                "application/octet-stream",
                                AuthorizeConfig.getEncoding(),
                                HttpURLConnection.HTTP_OK
                        );
                        responseBody.write(binaryData, 0, binaryData.length);
                        mResponseHandler.onPreResponseHandler(new Header[0],responseBody,true);
                        return;
                    }
                }
                mResponseHandler.onPostError(9002,
                        new IOException("The notwork connecting error."));
                return;
            }

            String method = mRequest.getMethod();
            String url;
            // GET puts the parameters into the URL through toGetUrl; other methods use the bare
            // URL, and only POST sends toPostBody() as the body.
            if(CRequest.GET.equals(method)){
                url = mRequestParams.toGetUrl();
            } else{
                url = mRequestParams.getUrl();
            }
            // A null or empty URL is reported as 9003 before any connection is opened.
            if(TextUtils.isEmpty(url)){
                CALog.e(LOG_TAG, "The execute RequestTask error. Url be not NULL.");
                mResponseHandler.onPostError(9003,new IllegalArgumentException("The execute RequestTask error.Url be not NULL."));
                return;
            }
            final HttpURLConnection httpURLConnection = openConnection(new URL(url));
            List<Header> headers = mRequestParams.getHeaders();
            if(headers!=null&&!headers.isEmpty()){
                for(Header header:headers){
                    // addRequestProperty appends, so a key that appears twice in the list is sent
                    // with both values rather than the later one replacing the first.
                    httpURLConnection.addRequestProperty(header.key,header.value);
                }
            }
            // The method and headers must be set before addRequestBody, because getOutputStream
            // there already starts the request. For POST the later connect() then does nothing
            // more.
            httpURLConnection.setRequestMethod(method);
            if (CRequest.POST.equals(method)) {
                addRequestBody(httpURLConnection);
            }
            httpURLConnection.connect();
            final int statusCode = httpURLConnection.getResponseCode();
            final String message = httpURLConnection.getResponseMessage();
            // Only exactly 200 counts as success; any other code, including other 2xx codes, is
            // passed to onPostError as the error code itself.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                CALog.e(LOG_TAG, "The execute RequestTask error.[status:%s,message:%s]", statusCode, message);
                httpURLConnection.disconnect();
                mResponseHandler.onPostError(statusCode,
                        new IllegalStateException(String.format("The execute RequestTask error.[status:%s,message:%s]", statusCode, message)));
                return;
            }
            Header[] httpHeaders = null;
            final Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
            if(headerFields!=null){
                // One slot per map entry, in map iteration order. The status-line entry, whose key
                // HttpURLConnection reports as null, and entries with no values leave their slot
                // null. Only the first value of a multi-valued header is kept.
                httpHeaders = new Header[headerFields.size()];
                int pos=0;
                for(Map.Entry<String, List<String>> header:headerFields.entrySet()){
                    if(header.getKey()!=null&&header.getValue()!=null&&!header.getValue().isEmpty()){
                        httpHeaders[pos]=new Header(header.getKey(),header.getValue().get(0));
                    }
                    pos++;
                }
            }
            // This is -1 when the server sends no length, and that -1 is passed to onPostLoading
            // as the total.
            final int contentLength = httpURLConnection.getContentLength();
            final String contentEncoding = httpURLConnection.getContentEncoding();
            final String contentType = httpURLConnection.getContentType();
            final BasicResponseBody responseBody = new BasicResponseBody(
                    contentType,
                    contentEncoding,
                    statusCode
            );
            parserResponse(httpURLConnection, responseBody, contentLength, true);
            // The cache is written only after a 200 reply whose whole body has been read.
            if(isNeedCache){
                mDiskCache.put(mRequest.getCacheKey(),responseBody.getContentBinaryData());
            }
            mResponseHandler.onPreResponseHandler(httpHeaders,responseBody,false);
        } catch (IOException e) {
            // An IOException from any step above is reported as 9004, and any other exception as
            // 9000.
            CALog.e(LOG_TAG, "The execute RequestTask network connect error.", e);
            mResponseHandler.onPostError(9004,new RuntimeException("The execute RequestTask unknown error.",e));
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The execute RequestTask unknown error.", e);
            mResponseHandler.onPostError(9000,new RuntimeException("The execute RequestTask unknown error.",e));
        }
    }

    /**
     * Copies the whole reply into responseBody in reads of up to 4096 bytes, adding up the bytes
     * read. If getInputStream throws, as HttpURLConnection does for error statuses, the error
     * stream is read instead. For example, a 10000-byte body might give onPostLoading counts of
     * 4096, 8192 and 10000, though read may return fewer bytes per call.
     */
    private void parserResponse(HttpURLConnection httpURLConnection, BasicResponseBody responseBody, int contentLength,boolean isCallProgress) throws IOException{
        InputStream is = null;
        try {
            is = httpURLConnection.getInputStream();
        } catch (IOException e) {
            is = httpURLConnection.getErrorStream();
        }
        byte[] b = new byte[1024 * 4];
        int c;
        long count = 0;
        try {
            while ((c = is.read(b)) != -1) {
                responseBody.write(b, 0, c);
                count += c;
                if(isCallProgress){
                    mResponseHandler.onPostLoading(count,contentLength);
                }
            }
        } finally {
            // Closes the stream even when a write or a progress callback throws.
            IoUtils.close(is);
        }
    }

    /**
     * Sets Content-Type from the params and then writes the toPostBody() bytes. Opening the output
     * stream starts the request, so every header must already be in place.
     */
    private void addRequestBody(HttpURLConnection httpURLConnection) throws IOException {
        byte[] bytes = mRequestParams.toPostBody();
        httpURLConnection.setRequestProperty(HEADER_CONTENT_TYPE, mRequestParams.getContentType());
        DataOutputStream outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
        outputStream.write(bytes);
        IoUtils.close(outputStream);
    }

    /**
     * Applies the HttpClient timeouts, disables the HTTP cache and enables input. It sets the
     * custom SSL factory only for https URLs when one is configured; otherwise the platform
     * default stays.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        final HttpURLConnection connection = createConnection(url);
        connection.setConnectTimeout(mHttpClient.getTimeout());
        connection.setReadTimeout(mHttpClient.getReadTimeout());
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // 设置SSL上下文
        SSLSocketFactory sf = mHttpClient.getSSLSocketFactory();
        // With the default createConnection, an https URL yields an HttpsURLConnection, which is
        // what lets this cast hold.
        if ("https".equals(url.getProtocol()) && sf != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sf);
        }
        return connection;
    }

    /**
     * Hook that opens the raw connection; openConnection applies all its settings to whatever this
     * returns.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

}
