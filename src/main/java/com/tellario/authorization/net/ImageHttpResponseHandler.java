/*
 * Decodes a response body into a Bitmap for the subclass's abstract onCompleted. getResponseData
 * reads the bytes, decodes them into a new BitmapWrapper kept in a field, and returns the raw
 * bytes. The byte-array onCompleted ignores its data and forwards that stored wrapper, which the
 * wrapper overload unwraps.
 */
package com.tellario.authorization.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.net.base.ResponseBody;

import java.io.IOException;

public abstract class ImageHttpResponseHandler extends HttpResponseHandler<ImageHttpResponseHandler.BitmapWrapper> {
    private static final String LOG_TAG = "ImageHttpResponseHandler:";

    private BitmapWrapper mBitmapWrapper;

    public ImageHttpResponseHandler() {
        super();
    }

    public ImageHttpResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void onCompleted(Header[] headers, BitmapWrapper bitmapWrapper, boolean isFinal) {
        onCompleted(headers, bitmapWrapper.bitmap, isFinal);
    }

    @Override
    public final void onCompleted(Header[] headers, byte[] data, boolean isFinal) {
        // Relies on getResponseData having already run on this handler, because the wrapper comes
        // from the field and not from the data argument.
        onCompleted(headers, mBitmapWrapper, isFinal);
    }

    @Override
    protected byte[] getResponseData(ResponseBody repBody) throws IOException {
        byte[] data = super.getResponseData(repBody);
        mBitmapWrapper = new BitmapWrapper();
        mBitmapWrapper.parser(data, getContentEncoding());
        return data;
    }

    public abstract void onCompleted(Header[] headers, Bitmap bitmap, boolean isFinal);

    @Override
    public Class<BitmapWrapper> getResponseType() {
        return BitmapWrapper.class;
    }

    class BitmapWrapper implements CResponse {
        Bitmap bitmap;

        @Override
        public void parser(byte[] bytes, String charset) {
            // BitmapFactory returns null when the bytes are not a decodable image, so the subclass
            // can get a null bitmap. The charset is not used.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
