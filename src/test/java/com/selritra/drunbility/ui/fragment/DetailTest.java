/*
 * Opens DrunbilityDetailsFragment for template zb101 and fills its ComponentContainer form: child
 * 0 a text box, child 1 a choice set through a number-picker dialog, child 2 an image field. The
 * image goes through the gallery pick, CutoutImageActivity and ImageHandlerActivity. Robolectric
 * does not run started activities or return their results, so each screen is opened from its
 * intent and its result is handed back with receiveResult. Generate then starts the result screen,
 * whose PreviewComponent file is decoded and sampled for the photo's colour. Native graphics mode
 * gives real bitmaps, so sizes and pixels can be checked.
 */
package com.selritra.drunbility.ui.fragment;

import static com.selritra.drunbility.ui.fragment.Screens.fragment;
import static com.selritra.drunbility.ui.fragment.Screens.open;
import static com.selritra.drunbility.ui.fragment.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.selritra.drunbility.R;
import com.selritra.drunbility.ui.activity.CutoutImageActivity;
import com.selritra.drunbility.ui.activity.ImageHandlerActivity;
import com.selritra.drunbility.ui.widget.drunbilitywidget.ComponentContainer;
import com.selritra.drunbility.ui.widget.drunbilitywidget.ImageComponent;
import com.selritra.drunbility.ui.widget.drunbilitywidget.PreviewComponent;
import com.tellario.zhuangbi.AppTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A template's detail, as the template lists open it (extra_data = the listed template): its form of text,
 * choice and image fields, the image cropped through the crop screens, generated on the server, and the
 * result screen with the returned file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();
    private Activity mScreen;
    private ComponentContainer mForm;

    @Before
    public void setUp() throws Exception {
        Bundle args = new Bundle();
        // The template as a list would pass it, from Screens.template.
        args.putSerializable("extra_data", Screens.template("zb101"));
        mScreen = open(screen(DrunbilityDetailsFragment.class, args));
        mForm = (ComponentContainer) mScreen.findViewById(R.id.container);
    }

    @Test
    public void aFilledFormGeneratesAndTheResultScreenShowsTheReturnedImage() throws Exception {
        ((EditText) mForm.getChildAt(0).findViewById(R.id.box_content)).setText("小明");
        // the choice: the picker moved on by one, then OK
        mForm.getChildAt(1).findViewById(R.id.spinner_down_arrow).performClick();
        // The latest dialog is the one the arrow just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The increment button is an internal view of the platform NumberPicker, found by its
        // system id; one click moves the choice on by one, to 难过.
        picker.findViewById(R.id.number_picker).findViewById(Resources.getSystem().getIdentifier("increment", "id", "android"))
                .performClick();
        picker.findViewById(R.id.dialog_ok).performClick();
        assertEquals("难过", ((EditText) mForm.getChildAt(1).findViewById(R.id.box_content)).getText().toString());

        // The field's content must be the file Uri of the cropped result.
        File cropped = pickAndCrop((ImageComponent) mForm.getChildAt(2));
        assertEquals(Uri.fromFile(cropped), ((ImageComponent) mForm.getChildAt(2)).getContent());

        mScreen.findViewById(R.id.generate_action).performClick();
        // Generation is asynchronous, so the test waits for the result screen's intent.
        AppTestSupport.stepUntil(() -> shadowOf(mScreen).peekNextStartedActivity() != null);
        Activity result = open(shadowOf(mScreen).getNextStartedActivity());
        assertTrue(fragment(result) instanceof GenerateSuccessFragment);
        Uri shown = ((PreviewComponent) result.findViewById(R.id.preview_component)).getContent();
        Bitmap image = BitmapFactory.decodeFile(shown.getPath());
        assertEquals(480, image.getWidth());
        assertEquals(480, image.getHeight());
        // the cropped photo, drawn by the server under the two texts
        int pixel = image.getPixel(120, 236);
        // Each channel must be within 16 of the photo's 0xcc6633 (red 0xcc, green 0x66, blue
        // 0x33), allowing for scaling and compression.
        assertEquals(0xcc, Color.red(pixel), 16);
        assertEquals(0x66, Color.green(pixel), 16);
        assertEquals(0x33, Color.blue(pixel), 16);
    }

    @Test
    public void aVideoTemplateGivesItsClipToTheResultScreenAsAVideo() {
        Bundle args = new Bundle();
        args.putSerializable("extra_data", Screens.template("zb104"));
        Activity video = open(screen(DrunbilityDetailsFragment.class, args));
        ((EditText) video.findViewById(R.id.box_content)).setText("小明");
        video.findViewById(R.id.generate_action).performClick();
        AppTestSupport.stepUntil(() -> shadowOf(video).peekNextStartedActivity() != null);
        Bundle result = shadowOf(video).getNextStartedActivity().getBundleExtra(
                "SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM").getBundle("fragment_argu");
        assertEquals(16, result.getInt("extra_type"));
        File clip = new File(((Uri) result.getParcelable("extra_uri")).getPath());
        assertTrue(clip.getName().endsWith(".mp4"));
        // Compared by length only with clip.mp4 from the test classpath.
        assertEquals(new File(getClass().getResource("/localserver/data/clip.mp4").getPath()).length(), clip.length());
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedWithItsHint() {
        mScreen.findViewById(R.id.generate_action).performClick();
        // 500 ms lets the refusal toast be posted.
        AppTestSupport.advance(500);
        // The toast shows the hint of the required text field left blank.
        assertEquals("你的名字（1-8个字）", Screens.toast());
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }

    /**
     * Taps the image field, picks a photo from the gallery, and goes through the crop and
     * black-and-white screens the app starts for it; answers the file the field got.
     */
    private File pickAndCrop(ImageComponent field) throws Exception {
        // The tap opens a choice dialog whose gallery button starts the pick for result.
        field.findViewById(R.id.image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        ShadowActivity screen = shadowOf(mScreen);
        Intent gallery = Screens.startedForResult(mScreen);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Returns the photo's file Uri as the gallery result, after which the fragment starts the
        // crop screen for result.
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

        Intent cropIntent = Screens.startedForResult(mScreen);
        Activity crop = open(cropIntent);
        assertTrue(crop instanceof CutoutImageActivity);
        // Waits until the looper is idle and the crop image has a drawable, meaning the photo has
        // loaded.
        AppTestSupport.stepUntil(() -> shadowOf(Looper.getMainLooper()).isIdle()
                && ((android.widget.ImageView) crop.findViewById(com.zenbevia.cropimage.R.id.photo_stamp_image)).getDrawable() != null);
        AppTestSupport.advance(500);
        crop.findViewById(com.zenbevia.cropimage.R.id.bt_next).performClick();
        AppTestSupport.stepUntil(() -> shadowOf(crop).peekNextStartedActivityForResult() != null);
        // Next on the crop screen starts ImageHandlerActivity for result.
        Intent handlerIntent = Screens.startedForResult(crop);
        Activity handler = open(handlerIntent);
        assertTrue(handler instanceof ImageHandlerActivity);
        AppTestSupport.advance(500);
        handler.findViewById(com.zenbevia.cropimage.R.id.bt_next).performClick();
        AppTestSupport.stepUntil(handler::isFinishing);
        // The handler's result goes back to the crop screen by hand; the crop screen then
        // finishes, and its own result goes back to the detail screen.
        shadowOf(crop).receiveResult(handlerIntent, shadowOf(handler).getResultCode(), shadowOf(handler).getResultIntent());
        AppTestSupport.stepUntil(crop::isFinishing);
        screen.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppTestSupport.advance(200);
        // Read from the crop screen's result, the same Uri the detail screen received.
        return new File(shadowOf(crop).getResultIntent().getData().getPath());
    }

    private static File photo() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        // 400x300, filled with opaque 0xcc6633, the colour the generated image is later sampled
        // for.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }
}
