/*
 * Defines fill styles for a cut-out shape, each of which turns a zoom factor into a Paint and
 * tells a bitmap owner which bitmap, if any, it now depends on. Every subclass calls replace on
 * the owner before returning, passing either the newly decoded tile bitmap or null. Only the
 * tiled-image style returns a Paint with a shader; the plain-color style returns a solid-color
 * Paint, and the no-pattern and crop-image styles return null, so callers must handle a null
 * Paint.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;
import com.zenbevia.cropimage.crop.helper.BitmapReplacable;

abstract public class PatternStyle {
    /**
     * zoom is read only by the tiled-image style; bitmapOwner must not be null, since every
     * subclass calls it.
     */
    abstract public Paint getPaint(float zoom, BitmapReplacable bitmapOwner);

    public final int thumbResId;
    public final String nClickStr;

    public PatternStyle(int thumbResId, String nClickStr) {
        this.thumbResId = thumbResId;
        this.nClickStr = nClickStr;
    }

    public PatternStyle(String nClickStr) {
        this.nClickStr = nClickStr;
        // Styles built without a thumbnail mark it with -1.
        thumbResId = -1;
    }

    /**
     * 纯色样式
     */
    public static class ColorStyle extends PatternStyle {
        public int color;

        public ColorStyle(int thumbResId, int color, String nClickStr) {
            super(thumbResId, nClickStr);
            this.color = color;
        }

        @Override
        public Paint getPaint(float zoom, BitmapReplacable bitmapOwner) {
            bitmapOwner.replace(null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            return paint;
        }
    }

    /**
     * 无图层样式
     */
    public static class NoPatternStyle extends PatternStyle {
        public NoPatternStyle(int thumbResId) {
            // This style always uses the empty string as its nClickStr.
            super(thumbResId, "");
        }

        @Override
        public Paint getPaint(float zoom, BitmapReplacable bitmapOwner) {
            bitmapOwner.replace(null);
            return null;
        }
    }

    /**
     * 平铺图片的图层样式
     */
    public static class PatternImageStyle extends PatternStyle {
        public int patternResId;

        public PatternImageStyle(int thumbResId, int patternResId, String nClickStr) {
            super(thumbResId, nClickStr);
            this.patternResId = patternResId;
        }

        @Override
        public Paint getPaint(float zoom, BitmapReplacable bitmapOwner) {
            Bitmap patternBitmap = BitmapFactoryEx.decodeResource(bitmapOwner.getContext().getResources(), patternResId);
            // The decoded tile is scaled by zoom before the shader is built from it.
            patternBitmap = BitmapEx.scaleGracefully(patternBitmap, zoom, true);
            // The owner receives the same scaled bitmap that the shader draws from.
            bitmapOwner.replace(patternBitmap);

            // REPEAT on both axes tiles the bitmap across whatever area the paint fills.
            BitmapShader bitmapShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(bitmapShader);
            paint.setStyle(Paint.Style.FILL);

            return paint;
        }
    }

    /**
     * 可划图的图层样式
     */
    public static class CropImageStyle extends PatternStyle {
        public int patternResId;
        /**
         * centerRatio is only stored here; getPaint does not read it.
         */
        public float centerRatio;

        public CropImageStyle(int thumbResId,
                              int patternResId,
                              float centerRatio,
                              String nClickStr) {
            super(thumbResId, nClickStr);
            this.patternResId = patternResId;
            this.centerRatio = centerRatio;
        }

        @Override
        public Paint getPaint(float zoom, BitmapReplacable bitmapOwner) {
            bitmapOwner.replace(null);
            return null;
        }
    }

}
