/*
 * Builds POST file-download requests for the app's API with caching off and its own retry policy.
 * Before the body reaches the base file conversion, it is checked to see whether it is a JSON
 * error reply.
 */
package com.selritra.drunbility.api;

import com.selritra.common.network.FileRequest;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.callback.Callback;
import com.selritra.common.network.volley.DefaultRetryPolicy;
import com.selritra.common.network.volley.ParseError;
import com.selritra.common.network.volley.Request;

import java.io.File;
import java.io.IOException;

public class ApiFileRequest extends FileRequest {

    private static final String TAG = "ApiFileRequest";

    public ApiFileRequest(String url, String path, Callback<File> callback) {
        super(Request.Method.POST, url, path, callback);
        initialize();
    }

    public ApiFileRequest(String url, String path, RequestParams params, Callback<File> callback) {
        super(Request.Method.POST, url, path, params, callback);
        initialize();
    }

    private void initialize() {
        setShouldCache(false);
        // DefaultRetryPolicy takes the initial timeout in milliseconds (30000), the retry count
        // (1) and the backoff multiplier (1).
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
    }

    @Override
    protected File convert(byte[] responseData, String charEncode) throws IOException, ParseError {
        //解析的时候
        Error error = Error.parser(responseData, charEncode);
        // Error.parser returns null when the bytes are not a JSON object, so ordinary file content
        // falls through to the base conversion. Only a JSON reply whose err is not "ok" is
        // rejected as a ParseError.
        if (error != null && !error.isSuccess()) {
            throw new ParseError(new IllegalAccessException(error.toString()));
        }
        return super.convert(responseData, charEncode);
    }
}
