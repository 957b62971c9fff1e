// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage (GPUImage 1.x), which renders its filters
// through OpenGL ES, which cannot run here. It draws the image on a Canvas through the filter's
// ColorMatrix instead. Called members only.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImage {

    private GPUImageFilter mFilter;
    private Bitmap mCurrentBitmap;

    public GPUImage(final Context context) {
        mFilter = new GPUImageFilter();
    }

    public void setFilter(final GPUImageFilter filter) {
        mFilter = filter;
    }

    public void setImage(final Bitmap bitmap) {
        mCurrentBitmap = bitmap;
    }

    /**
     * A new bitmap of the image's size with the current filter applied; the image itself is left
     * as it is.
     */
    public Bitmap getBitmapWithFilterApplied() {
        Bitmap result = Bitmap.createBitmap(mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(mFilter.getColorMatrix()));
        new Canvas(result).drawBitmap(mCurrentBitmap, 0, 0, paint);
        return result;
    }
}
