/*
 * Checks the colour / black-and-white screen. start writes a uniform 40x30 PNG into the cache
 * folder and builds the screen with that file as data and crop options as an extra. Tapping a
 * preview picks a mode and the seek bar sets the brightness. save presses done, waits for the
 * screen to close, and reads a pixel back from the same file, which the screen overwrites. Native
 * graphics mode makes bitmaps really encode, decode and draw.
 */
package com.zenbevia.cropimage.crop;

import static com.zenbevia.cropimage.crop.CropActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.model.CropImageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The colour / black-and-white screen as the crop screen starts it: the cropped PNG as data and
 * the "crop_type" extra. Saving overwrites that file and returns its Uri.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BwImageActivityTest {

    /**
     * The PNG written by start and rewritten by the screen; save checks the returned Uri against
     * it and reads it back.
     */
    private File mFile;

    @Test
    public void blackAndWhiteWithMoreBrightnessSavesALighterGrayImage() throws Exception {
        // 150, 80, 40 has distinct channels, so a gray result and a kept colour can be told apart.
        Activity bw = start(Color.rgb(150, 80, 40));
        ImageView image = bw.findViewById(R.id.image_bw);
        image.performClick();
        // The gray level the preview shows right after choosing black and white, before brightness
        // changes; red alone is read because gray has equal channels.
        int gray = Color.red(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
        ((SeekBar) bw.findViewById(R.id.seek_bar)).setProgress(255 + 60);

        int saved = save(bw);
        // Equal red, green and blue show the saved image is gray.
        assertEquals(Color.red(saved), Color.green(saved));
        assertEquals(Color.red(saved), Color.blue(saved));
        // Progress 255 + 60 is expected to brighten by 60 within 1: a preview gray of 100 must
        // save as 159 to 161.
        assertEquals(gray + 60, Color.red(saved), 1);
    }

    @Test
    public void colourKeepsTheColoursWithTheBrightnessShownAfterTappingItAgain() throws Exception {
        Activity bw = start(Color.rgb(150, 80, 40));
        ((SeekBar) bw.findViewById(R.id.seek_bar)).setProgress(255 + 60);
        // Brightness is set first and the colour preview tapped after, and the saved pixel still
        // carries the +60.
        bw.findViewById(R.id.image_ori).performClick();

        // Each channel of 150, 80, 40 gains 60, giving exactly 210, 140, 100.
        assertEquals(Color.rgb(210, 140, 100), save(bw));
    }

    @Test
    public void withoutAnImageItSaysSoAndCloses() {
        // An intent with no data: the screen toasts the load failure and is finishing straight
        // after setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BwImageActivity.class);
        Activity bw = Robolectric.buildActivity(BwImageActivity.class, intent).setup().get();
        assertTrue(bw.isFinishing());
        assertEquals(bw.getString(R.string.image_load_fail), ShadowToast.getTextOfLatestToast());
    }

    private Activity start(int colour) throws Exception {
        // The same path in the cache folder each time, so save can compare the returned Uri with
        // it.
        mFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            // PNG is lossless and ignores the quality value, so every pixel reads back as the
            // erased colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageOptions options = new CropImageOptions();
        options.width = 40;
        options.height = 30;
        // Options match the bitmap's 40x30 size, with the same type the crop tests pass for their
        // rectangular crop.
        options.cropType = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BwImageActivity.class)
                .setData(Uri.fromFile(mFile))
                .putExtra(CropActivity.CROP_TYPE, options);
        return Robolectric.buildActivity(BwImageActivity.class, intent).setup().get();
    }

    /**
     * Presses done, waits for the screen to close with RESULT_OK and the input file's Uri, and
     * answers a pixel of the saved file.
     */
    private int save(Activity bw) throws Exception {
        bw.findViewById(R.id.bt_next).performClick();
        // Saving finishes on background work, so waitFor steps the looper until the screen is
        // finishing.
        waitFor(bw::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bw).getResultCode());
        assertEquals(Uri.fromFile(mFile), shadowOf(bw).getResultIntent().getData());
        // Pixel 5,5 lies inside the uniform image, so its value stands for the whole saved
        // picture.
        return BitmapFactory.decodeFile(mFile.getPath()).getPixel(5, 5);
    }
}
