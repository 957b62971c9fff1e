/*
 * Parameters whose body is a caller-supplied byte array sent as is, with a protobuf content type
 * by default; ofUrl builds a POST.
 */
package com.selritra.mobbdads.common.net;

public class ProtobufParams extends AbsNetworkParams {

    private String mContentType;
    private byte[] mBody;

    public static ProtobufParams ofUrl(String url) {
        return new ProtobufParams(Request.Method.POST, url);
    }

    public ProtobufParams(Request.Method method, String url) {
        super(method, url);
        mContentType = "application/x-protobuf; charset=UTF-8";
        // With this empty default, a request without setBody sends a zero-length body.
        mBody = new byte[0];
    }

    public ProtobufParams setContentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    public ProtobufParams setBody(byte[] body) {
        mBody = body;
        return this;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public byte[] getBody() {
        return mBody;
    }
}
