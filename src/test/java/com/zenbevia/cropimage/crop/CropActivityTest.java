/*
 * Drives the crop screen on a uniform PNG written into the cache folder. The frame type and size
 * go in CropImageOptions and the output file in MediaStore.EXTRA_OUTPUT. cropAndSave waits for the
 * photo and shapes to load, lets the main looper settle, presses next, and checks that the
 * black-and-white screen is started for the output file. Tests then read the written PNG or feed
 * that screen's result back. settle and waitFor mix real sleeps with looper idling because loading
 * runs on background threads, and BwImageActivityTest reuses waitFor.
 */
package com.zenbevia.cropimage.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.model.CropImageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The crop screen as ObtainImageManager starts it: the picked photo as data, the frame as the
 * "crop_type" extra, the output file as MediaStore.EXTRA_OUTPUT. The photo's size is chosen so that
 * the default frame (the largest of the asked ratio) is the asked size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /**
     * Distinct channels and full alpha, so a pixel equal to it shows photo content and an alpha of
     * 0 shows an empty corner.
     */
    static final int PHOTO = Color.rgb(30, 120, 200);

    /**
     * The output file; cropAndSave sets it and the assertions decode it.
     */
    private File mOut;

    @Test
    public void rectCropGivesAFullPngOfTheAskedSizeAndReturnsTheNextScreensFile() throws Exception {
        // Type 2 at 200x100 on a 200x300 photo: the largest 2:1 frame that fits the 200-wide photo
        // is 200x100, exactly the asked size.
        Activity crop = cropAndSave(2, 200, 100, 200, 300);
        Bitmap png = BitmapFactory.decodeFile(mOut.getPath());
        assertEquals(200, png.getWidth());
        assertEquals(100, png.getHeight());
        // Opposite corners both hold the photo colour, so the rectangle is filled to its edges.
        assertEquals(PHOTO, png.getPixel(0, 0));
        assertEquals(PHOTO, png.getPixel(199, 99));

        // The next screen is never run; its OK result carrying the output Uri is delivered by
        // hand, and the crop screen returns it as its own result and finishes.
        Intent next = shadowOf(crop).getNextStartedActivityForResult().intent;
        Uri result = Uri.fromFile(mOut);
        shadowOf(crop).receiveResult(next, Activity.RESULT_OK, new Intent().setData(result));
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(result, shadowOf(crop).getResultIntent().getData());
    }

    @Test
    public void roundCropLeavesTheCornersTransparent() throws Exception {
        // Type 3 at 120x120 on a 200x120 photo: the largest square is 120x120, the asked size.
        cropAndSave(3, 120, 120, 200, 120);
        assertShape(120, 120);
    }

    @Test
    public void faceCropLeavesTheCornersTransparent() throws Exception {
        // Type 1 at 80x100 on a 160x100 photo: a 4:5 frame is limited to height 100, so its width
        // is 80.
        cropAndSave(1, 80, 100, 160, 100);
        assertShape(80, 100);
    }

    @Test
    public void aTransparentPhotoKeepsItsLastColumnWhenOnlyTheBottomRowReachesIt() throws Exception {
        Bitmap triangle = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Row y is filled for x below 2(y+1): row 0 covers x 0-1 and row 99 covers x 0-199, so
        // only the bottom row reaches the last column and the rest of the right edge stays
        // transparent.
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 2 * (y + 1); x++) {
                triangle.setPixel(x, y, PHOTO);
            }
        }
        // The 200x100 photo is already 2:1, so the frame covers it whole.
        cropAndSave(2, 200, 100, triangle);
        Bitmap png = BitmapFactory.decodeFile(mOut.getPath());
        assertEquals(200, png.getWidth());
        assertEquals(100, png.getHeight());
        // The bottom-right pixel is the only coloured one in the last column, and it must survive
        // the crop.
        assertEquals(PHOTO, png.getPixel(199, 99));
    }

    @Test
    public void aFailedNextScreenShowsAnErrorAndKeepsTheCropScreen() throws Exception {
        Activity crop = cropAndSave(2, 200, 100, 200, 300);
        Intent next = shadowOf(crop).getNextStartedActivityForResult().intent;
        // A cancelled next screen with no data keeps the crop screen open and shows the image
        // error toast.
        shadowOf(crop).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertFalse(crop.isFinishing());
        assertEquals(crop.getString(R.string.get_image_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Width and height may be off by one pixel; both checked corners must be fully transparent
     * while the centre keeps the photo colour.
     */
    private void assertShape(int width, int height) {
        Bitmap png = BitmapFactory.decodeFile(mOut.getPath());
        assertEquals(width, png.getWidth(), 1);
        assertEquals(height, png.getHeight(), 1);
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        assertEquals(0, Color.alpha(png.getPixel(png.getWidth() - 1, png.getHeight() - 1)));
        assertEquals(PHOTO, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }

    /**
     * Starts the crop screen on a photo of the given size, presses next and waits for the
     * black-and-white screen to be started.
     */
    private Activity cropAndSave(int cropType, int width, int height, int photoW, int photoH) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(photoW, photoH, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        // Fills the whole photo with PHOTO and hands it to the bitmap overload.
        return cropAndSave(cropType, width, height, bitmap);
    }

    private Activity cropAndSave(int cropType, int width, int height, Bitmap bitmap) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Lossless PNG, so the crop screen sees exactly the bitmap built above.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The output file sits in the same cache folder and is expected as the data of the
        // black-and-white screen's intent.
        mOut = new File(dir, "crop.png");
        CropImageOptions options = new CropImageOptions();
        options.width = width;
        options.height = height;
        options.cropType = cropType;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .setData(Uri.fromFile(photo))
                .putExtra(CropActivity.CROP_TYPE, options)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOut));
        // setup() only starts loading; the wait below needs both an idle main looper and a
        // drawable in the stamp image.
        Activity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // the photo and the shapes load in the background
        waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle() && ((android.widget.ImageView)
                crop.findViewById(R.id.photo_stamp_image)).getDrawable() != null);
        // A further quiet period, so work posted after the image appeared has run before next is
        // pressed.
        settle();
        crop.findViewById(R.id.bt_next).performClick();
        ShadowActivity shadow = shadowOf(crop);
        // Saving finishes off the main thread; peeking leaves the started intent queued, so
        // callers can still take it with getNextStartedActivityForResult.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
        assertEquals(BwImageActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(mOut), next.intent.getData());
        assertNotNull(next.intent.getSerializableExtra(CropActivity.CROP_TYPE));
        return crop;
    }

    static void settle() throws InterruptedException {
        // Ends only after 20 checks in a row find the main looper idle; any busy check resets the
        // count to 0.
        for (int quiet = 0; quiet < 20; ) {
            // Each round sleeps 5 ms of real time for background threads, then idles 20 ms of
            // looper time to run what they posted.
            Thread.sleep(5);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms real sleep plus 20 ms of looper time, about 5 s of sleeping,
        // before the final assert reports a condition that never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }
}
