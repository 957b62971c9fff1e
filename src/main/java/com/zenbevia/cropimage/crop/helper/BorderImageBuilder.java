/*
 * Cuts a source bitmap to a shape outline, adds an optional patterned border, writes the result as
 * a PNG to outputUri and then runs postAction if that worked. The constructor hands this object to
 * a BorderPopulator as its BitmapPopulatable, so the populator's bitmaps are sized by getNewBitmap
 * and its paths are shifted by translatePath. The padding from getMaxBorderWidth sets the canvas
 * size, the source offset and the path shift, which keeps all layers aligned.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import com.zenbevia.cropimage.crop.model.PatternStyle;
import com.zenbevia.cropimage.crop.model.ShapeItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public class BorderImageBuilder implements Runnable, BitmapReplacable, BitmapPopulatable {

    static final String SHAPE_NAME_WITH_BROAD_OUTLINE = "camera_crop_shape14_01";
    private int borderWidth;
    private PatternStyle borderStyle;
    private BorderPopulator populator;
    private Bitmap composedBitmap;
    private Bitmap srcBitmap;
    private Uri outputUri;
    private Runnable postAction;
    private ShapeItem shapeItem;
    private Context context;

    public BorderImageBuilder(Context context, Bitmap srcBitmap, ShapeItem shapeItem, PatternStyle borderStyle,
                              int borderWidth, float screenDensity, Uri outputUri, Runnable postAction) {
        this.context = context;
        this.shapeItem = shapeItem;
        this.outputUri = outputUri;
        this.srcBitmap = srcBitmap;
        this.borderStyle = borderStyle;
        // Width is divided by density, e.g. 30 at density 3.0 gives 10; the cast truncates, so 25
        // at 3.0 gives 8.
        this.borderWidth = (int) (borderWidth / screenDensity);
        Paint paint = borderStyle.getPaint(1f,this);
        // A null border paint means no border: width 0 makes getMaxBorderWidth 0, so the canvas is
        // not padded.
        if (paint == null) {
            this.borderWidth = 0;
        }
        this.postAction = postAction;
        populator = new BorderPopulator(this, context);
        populator.setBitmap(srcBitmap);
    }

    private void populateComposedBitmap() {
        composedBitmap = getNewBitmap();
        Canvas canvas = new Canvas(composedBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint maskPaint = new Paint();
        // Zeroes RGB and sets alpha to 255 minus alpha; the populator's mask is opaque outside the
        // shape, so after inversion DST_IN keeps the source only inside the shape.
        ColorMatrix cm = new ColorMatrix(new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, -1, 255
        });
        maskPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Centers the source in the padded canvas: with padding 50, a 100x80 source lands at (25,
        // 25) in a 150x130 canvas.
        PointF offsetPointF = getOffset(composedBitmap, srcBitmap);
        canvas.drawBitmap(srcBitmap, offsetPointF.x, offsetPointF.y, null);
        canvas.drawBitmap(populator.getAlphaBitmap(), 0, 0, maskPaint);
        // Drawn last so the border sits over the masked image; it is null when no border paint was
        // available.
        if (populator.getBorderBitmap() != null) {
            canvas.drawBitmap(populator.getBorderBitmap(), 0, 0, null);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Total padding for both axes, half on each side; borderWidth 10 gives 75 for the
     * broad-outline shape and 50 otherwise.
     */
    int getMaxBorderWidth() {
        if (SHAPE_NAME_WITH_BROAD_OUTLINE.equals(shapeItem.name)) {
            return (int) (borderWidth * 7.5f);
        } else {
            return borderWidth * 5;
        }
    }

    @Override
    public Bitmap getNewBitmap() {
        int borderSize = getMaxBorderWidth();
        return BitmapEx.createBitmap(srcBitmap.getWidth() + borderSize, srcBitmap.getHeight() + borderSize, Bitmap.Config.ARGB_8888);
    }

    PointF getOffset(Bitmap base, Bitmap deputy) {
        PointF pointF = new PointF();
        pointF.x = (base.getWidth() - deputy.getWidth()) / 2;
        pointF.y = (base.getHeight() - deputy.getHeight()) / 2;
        return pointF;
    }

    @Override
    public void replace(Bitmap newBitmap) {
    }

    @Override
    public void run() {
        Observable.create(new OnSubscribeImpl<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                try {
                    populator.populate(shapeItem);
                    populator.populateBorderBitmap(borderStyle.getPaint(1,BorderImageBuilder.this),borderWidth);
                    populateComposedBitmap();

                    populator.release();
                    composedBitmap = BitmapEx.trimBitmap(composedBitmap);
                    saveBitmap(composedBitmap, new File(outputUri.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }finally {
                    BitmapHelper.releaseBitmapSafely(composedBitmap);
                }
                return true;
            }
        }).subscribe(new SubscriberHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean value) throws Exception {
                if (value){
                    postAction.run();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * PNG is lossless, so the quality of 100 does not change the output; the stream is closed even
     * when compress or flush throws.
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException{
        FileOutputStream fout = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
        } finally {
            fout.close();
        }
    }

    @Override
    public void translatePath(Path path) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(getMaxBorderWidth() / 2, getMaxBorderWidth() / 2);
        path.transform(matrix);
    }
}
