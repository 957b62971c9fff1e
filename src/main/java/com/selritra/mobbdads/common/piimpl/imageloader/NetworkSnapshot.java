/*
 * Wraps a byte array received from the network as a CacheSnapshot, offering it as raw bytes, a
 * stream, a full or sampled Bitmap, or a BitmapDrawable. Every conversion reads the same held
 * array and nothing decoded is kept, so each call decodes again.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.selritra.mobbdads.common.piimpl.utils.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

class NetworkSnapshot implements CacheSnapshot {

    private byte[] mResponse;

    NetworkSnapshot(byte[] response) {
        this.mResponse = response;
    }

    @Override
    public Drawable asDrawable(Resources resources) {
        return new BitmapDrawable(resources, asBitmap());
    }

    @Override
    public Drawable asDrawable(Resources resources, int initWidth, int initHeight) {
        return new BitmapDrawable(resources, asBitmap(initWidth, initHeight));
    }

    @Override
    public Bitmap asBitmap() {
        byte[] body = asBinaryData();
        // Decodes the whole array, from offset 0 through its full length.
        return BitmapFactory.decodeByteArray(body, 0, body.length);
    }

    @Override
    public Bitmap asBitmap(int initWidth, int initHeight) {
        return BitmapUtils.decodeSampledBitmapFromByteArray(asBinaryData(), initWidth, initHeight);
    }

    @Override
    public Bitmap asBitmap(Rect outPadding, int initWidth, int initHeight) {
        // Unlike the two-argument overload, this one reads through a new ByteArrayInputStream
        // rather than the array.
        return BitmapUtils.decodeSampledBitmapFromStream(asContent(), outPadding, initWidth, initHeight);
    }

    @Override
    public byte[] asBinaryData() {
        return mResponse;
    }

    @Override
    public InputStream asContent() {
        // Builds a new stream per call, so readers never share a read position.
        return new ByteArrayInputStream(mResponse);
    }

    @Override
    public boolean check() {
        // True only for a non-null, non-empty response, so callers can test this before decoding.
        return (mResponse != null && mResponse.length > 0);
    }

    @Override
    public void close() throws IOException {

    }
}
