package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that does not draw a recycled bitmap: if the current bitmap has
 * already been recycled it is cleared before drawing.
 */
public class RecycledSafeImageView extends ImageView {

    public RecycledSafeImageView(Context context) {
        super(context);
    }

    public RecycledSafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycledSafeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d == null) {
            super.onDraw(canvas);
        } else if (!(d instanceof BitmapDrawable)){
            super.onDraw(canvas);
        } else {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            // Drawing a recycled bitmap throws, so the drawable is cleared first and super.onDraw
            // then draws nothing for it.
            if (bitmap != null && bitmap.isRecycled()) {
                // Bitmap already recycled, clear it
                setImageBitmap(null);
            }
            super.onDraw(canvas);
        }

    }
}
