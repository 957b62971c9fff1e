/*
 * Cuts a crop region out of a full-resolution image read from a URI, picking a subsampling factor
 * from the heap limit so the decode fits in memory. getRegionDecodedBitmap takes a rect in the
 * coordinates of the displayed bitmap and turns it back by the image orientation. It then scales
 * the rect to file pixels, clamps it, region-decodes it, pads any overhang and turns the result
 * upright. getRotatedRegionCropBitmap decodes the bounding box of a rotated crop and cuts the crop
 * out of it. Several helpers recycle the bitmap they are given.
 */
package com.zenbevia.cropimage.crop.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenbevia.cropimage.crop.model.Size;

import java.io.File;
import java.io.InputStream;

public class CropHelper {
    public static final int HIGH_OUTPUT_SIZE = 1280;
    public static final int MEDIUM_OUTPUT_SIZE = 640;
    public static final int IMAGE_MAX_SIZE = HIGH_OUTPUT_SIZE;
    public static final int IMAGE_MIN_SIZE = 200;
    private static final String IMAGE_MIME_TYPE_PNG = "image/png";
    private static final String IMAGE_MIME_TYPE_JPEG = "image/jpeg";
    private static final String HTTP = "/http:/";
    private static final String HTTPS = "/https:/";

    private Activity owner = null;
    private Size originBitmapSize = new Size();
    private Size displayBitmapSize = new Size();
    private int bottomLayoutHeight = 0;

    /**
     * Reserves 16 MiB of heap, budgets 16 bytes per pixel, then halves the side until maxPixel
     * fits. For a 64 MiB heap, (67108864 - 16777216) / 16 = 3145728 pixels, so 12000000 drops to
     * 3000000 and the result is 2.
     */
    public static int getAdaptiveSampleSize(long maxMemory, int maxPixel) {

        final long SAFE_MEMORY_OFFSET = 16 * 1024 * 1024;
        final long PER_PIXEL_BYTE_RATIO = 16;

        return getSampleSize(maxPixel, Math.max(0, (maxMemory - SAFE_MEMORY_OFFSET) / PER_PIXEL_BYTE_RATIO));
    }

    /**
     * Returns a power of two built from two factors. scaleMultiple doubles until the imgPixel
     * buffer at 4 bytes per pixel leaves at least 1638400 bytes beyond the lensPixel buffer.
     * getSampleSize then runs over one eighth of what is left. Non-positive memory, cropMaxPixel
     * or imgPixel give 1.
     */
    public static int getCropableSampleSize(long maxMemory, int cropMaxPixel, int imgPixel, int lensPixel) {

        final long SAFE_MEMORY_OFFSET = 4 * 400 * 1024;
        final long PER_PIXEL_BYTE_RATIO = 4; // A struct ARGB32 is 4 byte

        if (maxMemory <= 0 || cropMaxPixel <= 0 || imgPixel <= 0) {
            return 1;
        }

        long currentMemory = maxMemory - Math.abs(lensPixel) * 4;
        long compareMemory = PER_PIXEL_BYTE_RATIO * imgPixel;

        int scaleMultiple = 1;

        // Halve the image side length until enough memory remains beyond the safe offset
        while (currentMemory - compareMemory <= 0 || SAFE_MEMORY_OFFSET > (currentMemory - compareMemory)) {

            compareMemory /= 4;

            scaleMultiple *= 2;
        }

        // Example: a 64 MiB heap with lensPixel 1000000 and imgPixel 4000000 leaves 67108864 -
        // 4000000 - 16000000 = 47108864 bytes, so no doubling is needed. One eighth of that is
        // 5888608, so cropMaxPixel 12000000 becomes 3000000 and the result is 2.
        long availableMemory = Math.max(0, (currentMemory - compareMemory) / 8);
        return scaleMultiple * getSampleSize(cropMaxPixel, availableMemory);
    }

    /**
     * This and the next method use the VM heap limit from Runtime.maxMemory() as the budget.
     */
    public int getCropableSampleSize(int cropMaxPixel, int imgPixel, int lensPixel) {
        return getCropableSampleSize(Runtime.getRuntime().maxMemory(), cropMaxPixel, imgPixel, lensPixel);
    }

    public int getAdaptiveSampleSize(int maxPixel) {
        return getAdaptiveSampleSize(Runtime.getRuntime().maxMemory(), maxPixel);
    }

    /**
     * Quarters the pixel count and doubles the factor until the count fits, so the result is
     * always a power of two. The loop also ends when availableMemory is 0, since integer division
     * reaches 0. A negative cropMaxPixel counts as 0 and gives 1.
     */
    public static int getSampleSize(int cropMaxPixel, long availableMemory) {
        int fittingSize = Math.max(0, cropMaxPixel);
        int sampleSize = 1;

        while (fittingSize > availableMemory) {
            fittingSize /= 4;
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public CropHelper(Activity owner) {
        this.owner = owner;
    }

    public CropHelper(Activity owner, int bottomLayoutHeight) {
        this(owner);
        this.bottomLayoutHeight = bottomLayoutHeight;
    }

    public Size getOriginBitmapSize() {
        return originBitmapSize;
    }

    /**
     * Decodes near targetSize, then scales so the shorter side (lensShape) or the longer side
     * reaches targetSize. The scale factor is capped at 1. The stream is closed here, and a null
     * decode comes back as null.
     */
    public Bitmap scaleGracefully(InputStream stream, int realImageWidth, int realImageHeight, int targetSize,
                                  boolean lensShape) throws Exception {
        Bitmap bitmap = null;

        int min = (lensShape == true) ? Math.min(realImageHeight, realImageWidth) : Math
                .max(realImageHeight, realImageWidth);

        // Integer division: a 4000-pixel side at targetSize 1280 gives 3, and values below 2
        // decode at full size. The decoder may round this to a power of two, so the exact factor
        // is computed afterward from the decoded bitmap.
        int sampleSize = min / targetSize; // For efficiency
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactoryEx.decodeStream(stream, null, options);
        stream.close();

        if (bitmap != null) {
            min = (lensShape == true) ? Math.min(bitmap.getWidth(), bitmap.getHeight()) : Math.max(
                    bitmap.getWidth(), bitmap.getHeight());

            bitmap = BitmapEx.scaleGracefully(bitmap, Math.min(1.0f, (float) targetSize / (float) min), true);
        }
        return bitmap;
    }

    /**
     * Reads a file path from the DATA column of the first row. An empty result or any failure,
     * including a missing column, yields null, and the cursor is closed in every case.
     */
    private File contentToFile(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = null;
        File imageFile = null;
        String filePath;

        try {
            cursor = owner.getContentResolver().query(uri, null, null, null, null);
            boolean success = cursor != null && cursor.moveToFirst();

            if (success) {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
                imageFile = new File(filePath);
            }
        } catch (Exception exception) {
            imageFile = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageFile;
    }

    /**
     * File URIs map straight to their path, other schemes go through the media query, and a URI
     * without a scheme yields null.
     */
    private File getImageFile(Uri uri) {
        File imageFile = null;
        String scheme = uri.getScheme();

        if (scheme != null) {
            if (ContentResolver.SCHEME_FILE.equals(scheme.toLowerCase())) {
                imageFile = new File(uri.getPath());
            } else {
                imageFile = contentToFile(uri);
            }
        }
        return imageFile;
    }

    /**
     * Mirrored or undefined orientation tags and read failures all give 0.
     */
    private int getImageOrientation(File imageFile) {
        int orientation = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
            int attr = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (attr) {
                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return orientation;
    }

    /**
     * File URIs are read from EXIF. Other URIs use the MediaStore orientation column of the first
     * row, and a null cursor or an empty result gives 0. The finally block closes the cursor even
     * on the early return.
     */
    private int getImageOrientation(Uri uri) {
        int orientation = 0;

        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            File file = new File(path);
            orientation = getImageOrientation(file);
        } else {
            String[] filePathColumn = {MediaStore.Images.Media.ORIENTATION};
            ContentResolver resolver = owner.getContentResolver();
            Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);

            if (cursor == null) {
                return orientation;
            }
            try {
                if (cursor.getCount() < 1) {
                    return orientation;
                }
                cursor.moveToFirst();

                orientation = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        return orientation;
    }

    public Bitmap getRegionCropBitmap(Uri uri, Bitmap originBitmap, RectF cropRect) throws Exception {

        RegionDecodedBitmap regionDecode = getRegionDecodedBitmap(uri, originBitmap, cropRect);

        return regionDecode.bitmap;
    }

    /**
     * The crop rect, rotated by degrees about its centre, is decoded as its axis-aligned bounding
     * box. getRotatedBitmap then cuts the unrotated crop size out of that box's centre.
     */
    public Bitmap getRotatedRegionCropBitmap(Uri uri, Bitmap originBitmap, RectF cropRect, float degrees) throws Exception {

        Bitmap regionDecodeCropBitmap = null;
        Bitmap cropBitmap = null;

        RectF rotated = mapRectByDegrees(cropRect, degrees);
        RegionDecodedBitmap regionDecode = getRegionDecodedBitmap(uri, originBitmap, rotated);

        regionDecodeCropBitmap = regionDecode.bitmap;
        cropBitmap = regionDecodeCropBitmap;

        // If crop degrees != 0.0, rotate crop bitmap.
        if (degrees != 0) {
            // Rotate crop rect by image orientation
            int sampleSize = regionDecode.sampleSize;
            int originWidth = regionDecode.originWidth;
            int originHeight = regionDecode.originHeight;
            Size originImageSize = new Size(originBitmap.getWidth(), originBitmap.getHeight());
            Size originOrientationSize = getImageSizeWithOrientation(originImageSize.width, originImageSize.height, regionDecode.orientation);
            float rWidthToOrigin = originWidth / (float) originOrientationSize.width;
            float rHeightToOrigin = originHeight / (float) originOrientationSize.height;
            // The crop is scaled from display to file pixels and then divided by the sample size;
            // the display size is swapped first for a 90 or 270 orientation. Example: a 100x100
            // crop on a 1000-wide display of a 4000-wide file at sampleSize 2 gives 100 * 4 / 2 =
            // 200, so the output is 200x200.
            Size decodedCropSize = new Size(Math.round(cropRect.width() * rWidthToOrigin / sampleSize),
                    Math.round(cropRect.height() * rHeightToOrigin / sampleSize));

            cropBitmap = getRotatedBitmap(regionDecodeCropBitmap, decodedCropSize, degrees);
        }

        return cropBitmap;
    }

    public boolean checkAvailableBitmap(Bitmap bitmap) {
        return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * Draws origin centred on a new bitmap of the given size, with the canvas rotated by -degrees
     * about its centre, so anything of origin outside that frame is cut away. origin is recycled,
     * so the caller must not use it afterward.
     */
    public Bitmap getRotatedBitmap(Bitmap origin, Size size, float degrees) {

        Bitmap rotated = BitmapEx.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotated);

        canvas.save();
        canvas.rotate(-degrees, rotated.getWidth() / 2, rotated.getHeight() / 2);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        // Negative offsets centre a larger source: a 283-pixel source on a 200-pixel target is
        // drawn at -(83 / 2) = -41.
        canvas.drawBitmap(origin, -((origin.getWidth() - rotated.getWidth()) / 2),
                -((origin.getHeight() - rotated.getHeight()) / 2), paint);

        canvas.restore();
        origin.recycle();

        return rotated;
    }

    public Bitmap getBaseCropBitmap(Bitmap origin, Rect srcRect, int width, int height) {

        Bitmap resultBitmap = BitmapEx.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        Rect destRect = new Rect(0, 0, width, height);
        Paint paint = new Paint();

        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        canvas.drawBitmap(origin, srcRect, destRect, paint);

        return resultBitmap;
    }

    /**
     * When the requested rect was clamped, the decoded pixels are placed on a bitmap the size of
     * the requested rect at the same sample size. Parts outside the image are left unpainted, and
     * the input is recycled.
     */
    private Bitmap getFilledBitmap(Bitmap bitmap, Rect dstRect, Rect limitedRect, int sampleSize) {

        Bitmap filledBitmap = bitmap;

        if (!dstRect.equals(limitedRect)) {
            Bitmap limitedFillBitmap = BitmapEx.createBitmap(dstRect.width() / sampleSize,
                    dstRect.height() / sampleSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(limitedFillBitmap);
            Paint paint = new Paint();

            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);

            // Only a negative left or top shifts the drawing; overhang at the right or bottom just
            // stays blank. Example: left -100 at sampleSize 2 draws at x = 50.
            int dstX = (dstRect.left < 0) ? Math.abs(dstRect.left) / sampleSize : 0;
            int dstY = (dstRect.top < 0) ? Math.abs(dstRect.top) / sampleSize : 0;

            canvas.drawBitmap(filledBitmap, dstX, dstY, paint);

            bitmap.recycle();
            filledBitmap = limitedFillBitmap;
        }
        return filledBitmap;
    }

    /**
     * Holds the upright bitmap, the sample size used, the file's stored width and height before
     * orientation, and the orientation in degrees. getRotatedRegionCropBitmap needs these to scale
     * its crop rect.
     */
    public class RegionDecodedBitmap {
        public Bitmap bitmap = null;
        public int sampleSize = 1;
        public int originWidth = 0;
        public int originHeight = 0;
        public float orientation = 0f;

        public RegionDecodedBitmap(Bitmap bitmap, int sampleSize, int originWidth,
                                   int originHeight, float orientation) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
            this.originWidth = originWidth;
            this.originHeight = originHeight;
            this.orientation = orientation;
        }
    }

    /**
     * Returns the bounding box of rectF rotated about its centre: a 100x100 rect at 45 degrees
     * becomes about 141.4 wide and high.
     */
    public RectF mapRectByDegrees(RectF rectF, float degrees) {

        Matrix matrix = new Matrix();

        matrix.postRotate(degrees, rectF.centerX(), rectF.centerY());
        RectF mappedRectF = new RectF(rectF);
        matrix.mapRect(mappedRectF);

        return mappedRectF;
    }

    class RegionDecodableBitmap {
        public Bitmap bitmap = null;
        public boolean isRegionDecodableFormat = false;

        RegionDecodableBitmap(Bitmap bitmap, boolean regionDecodableFormat) {
            this.bitmap = bitmap;
            this.isRegionDecodableFormat = regionDecodableFormat;
        }
    }

    /**
     * Opens the URI twice. The first stream feeds a bounds-only decode that gives the stored width
     * and height; the first read uses it up, so a second stream feeds the region decoder. Returns
     * null if either stream cannot be opened.
     */
    private RegionDecodedBitmap getRegionDecodedBitmap(Uri uri, Bitmap orgBitmap, RectF rectF)
            throws Exception {

        BitmapFactory.Options options = null;
        BitmapRegionDecoder regionDecoder = null;
        Bitmap bitmap = null;
        Rect dstRect = null;
        int orgWidth = 0;
        int orgHeight = 0;

        // For get original image width, height value.
        InputStream iStream = owner.getContentResolver().openInputStream(uri);
        if (iStream == null) {
            return null;
        }
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactoryEx.decodeStream(iStream, null, options);
        iStream.close();

        orgWidth = options.outWidth;
        orgHeight = options.outHeight;

        iStream = owner.getContentResolver().openInputStream(uri);
        if (iStream == null) {
            return null;
        }

        regionDecoder = BitmapRegionDecoder.newInstance(iStream, false);

        float orientation = getImageOrientation(uri);

        Size originImageSize = new Size(orgBitmap.getWidth(), orgBitmap.getHeight());
        RectF rotated = new RectF(rectF);

        // Rotating by 360 - orientation turns the displayed rect back to the file's axes, and the
        // translation restores positive coordinates. Example: orientation 90 on a 750x1000 display
        // gives 270 degrees and a 1000x750 frame. (x, y) maps to (y, 750 - x), so the display's
        // top-left lands at the file's bottom-left.
        if (orientation % 360 != 0) {
            float rotateDegrees = 360f - orientation;
            originImageSize = getImageSizeWithOrientation(originImageSize.width, originImageSize.height, rotateDegrees);

            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegrees);

            if (rotateDegrees == 90f) {
                matrix.postTranslate(originImageSize.width, 0f);
            } else if (rotateDegrees == 180f) {
                matrix.postTranslate(originImageSize.width, originImageSize.height);
            } else if (rotateDegrees == 270f) {
                matrix.postTranslate(0f, originImageSize.height);
            }
            matrix.mapRect(rotated);
        }

        // This rect is not clamped and may extend past the image; getFilledBitmap uses it to
        // restore that overhang.
        dstRect = getRegionDecodingRect(rotated, orgWidth, orgHeight,
                originImageSize.width, originImageSize.height); // for filled bitmap space

        Rect decodingRect = getEffectiveRegionDecodingRect(dstRect, orgWidth, orgHeight);
        int sampleSize = getCropableSampleSize(orgWidth * orgHeight, dstRect.width() * dstRect.height(), originImageSize.width * originImageSize.height);
        options = new BitmapFactory.Options();

        options.inSampleSize = sampleSize;
        bitmap = regionDecoder.decodeRegion(decodingRect, options);

        iStream.close();
        bitmap = getFilledBitmap(bitmap, dstRect, decodingRect, sampleSize);

        return new RegionDecodedBitmap(
                getOrientationBitmap(bitmap, orientation),
                sampleSize,
                orgWidth,
                orgHeight,
                orientation);
    }

    /**
     * Scales a rect given in displayed bitmap coordinates to original image coordinates.
     */
    private Rect getRegionDecodingRect(RectF rectF, int orgWidth, int orgHeight, int imageWidth, int imageHeight) {

        // Example: a 1000-wide display of a 4000-wide file scales by 4, so a left edge of 10.6
        // becomes 42.4 and is truncated to 42.
        float scaleX = orgWidth / (float) imageWidth;
        float scaleY = orgHeight / (float) imageHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        RectF scaledRectF = new RectF(rectF);
        matrix.mapRect(scaledRectF);

        return new Rect((int) scaledRectF.left, (int) scaledRectF.top, (int) scaledRectF.right, (int) scaledRectF.bottom);
    }

    /**
     * Clamps the decoding rect to the bounds of the original image.
     */
    private Rect getEffectiveRegionDecodingRect(Rect rect, int maxRight, int maxBottom) {

        Rect effectiveRect = new Rect(rect);

        if (effectiveRect.left < 0) {
            effectiveRect.left = 0;
        }
        if (effectiveRect.top < 0) {
            effectiveRect.top = 0;
        }
        if (effectiveRect.right > maxRight) {
            effectiveRect.right = maxRight;
        }
        if (effectiveRect.bottom > maxBottom) {
            effectiveRect.bottom = maxBottom;
        }
        return effectiveRect;
    }

    /**
     * Swaps width and height for quarter turns: 90 and 270 swap, while 0 and 180 keep. The float
     * remainder keeps its sign, so -90 does not swap.
     */
    private Size getImageSizeWithOrientation(int width, int height, float orientation) {

        Size commonSize = new Size(width, height);

        if (orientation % 180 == 90) {
            commonSize.width = height;
            commonSize.height = width;
        }
        return commonSize;
    }

    /**
     * Orientation 0 passes the bitmap through. Otherwise the input is recycled when a different
     * bitmap comes back.
     */
    private Bitmap getOrientationBitmap(Bitmap bitmap, float orientation) {

        Bitmap orientationBitmap = bitmap;

        if (orientation != 0) {
            orientationBitmap = Util.rotateImage(bitmap, orientation);

            if (bitmap != orientationBitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return orientationBitmap;
    }
}
