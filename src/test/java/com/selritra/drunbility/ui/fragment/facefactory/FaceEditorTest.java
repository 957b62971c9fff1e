/*
 * Drives the face editor end to end under Robolectric with native graphics. The first test builds
 * the editor screen from danmaku-list arguments, adds a sticker and a text element, turns the text
 * through its drag handle, downloads and applies a font, generates an image, and saves it from the
 * result screen into the face database. The second test uses the font strip on its own: one font
 * is copied onto the device from a test resource, and one font's download fails. The touch and
 * font helpers build the motion events and Font models these steps need.
 */
package com.selritra.drunbility.ui.fragment.facefactory;

import static com.selritra.drunbility.ui.fragment.Screens.open;
import static com.selritra.drunbility.ui.fragment.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.db.FaceEntry;
import com.selritra.drunbility.db.FaceSqlManager;
import com.selritra.drunbility.helper.FontManager;
import com.selritra.drunbility.model.DanmakuItem;
import com.selritra.drunbility.model.Font;
import com.selritra.drunbility.ui.fragment.GenerateSuccessTest;
import com.selritra.drunbility.ui.fragment.GenerateSuccessFragment;
import com.selritra.drunbility.ui.reuse.ReuseActivity;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateContainer;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateImage;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateText;
import com.selritra.drunbility.ui.widget.makefacewidget.MakeFaceFontLayout;
import com.tellario.zhuangbi.AppTestSupport;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The face editor as the danmaku list opens it (extra_uri of the face's picture, extra_title): a
 * sticker from the strip, a text, a font downloaded and applied, generate, and the result joins my
 * faces. The danmaku strip lays out every frame, so the main looper is only ever stepped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceEditorTest {

    /**
     * JUnit applies this rule around each test; neither test reads the field, only
     * AppTestSupport's static helpers.
     */
    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @Test
    public void addTextAndStickerApplyADownloadedFontGenerateAndJoinMyFaces() throws Exception {
        // These are the same two arguments FacesTest sees the danmaku list pass to
        // FaceMakeDetailsFragment, so the editor opens as it would from that list.
        Bundle args = new Bundle();
        args.putParcelable("extra_uri", Uri.parse("http://cdn.app-host.example/s/img/tpl204.jpg"));
        args.putString("extra_title", "弹幕墙");
        // built as setup() does, but stepped: visible() would idle the looper
        Activity activity = Robolectric.buildActivity(ReuseActivity.class, screen(FaceMakeDetailsFragment.class, args))
                .create().start().postCreate(null).resume().get();
        // Setting mDecor and calling the hidden makeVisible attaches the window so views get laid
        // out and isShown can turn true, without a full looper idle.
        ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
        AdapterView<?> strip = activity.findViewById(R.id.danmaku_container);
        MakeFaceFontLayout fonts = activity.findViewById(R.id.font_layout);
        // Waits until the strip has at least one row and the font layout holds exactly one font
        // view, so the data both depend on has arrived.
        AppTestSupport.stepUntil(() -> strip.getChildCount() > 0 && fonts.getChildCount() == 1);
        DominateContainer elements = activity.findViewById(R.id.dominate_container);

        // a sticker: an image row of the strip, picked as a tap on it picks it
        int sticker = 0;
        // Assumes the strip holds at least one image row; the index moves past text rows until it
        // reaches the first one.
        while (!((DanmakuItem) strip.getAdapter().getItem(sticker)).isImage()) {
            sticker++;
        }
        strip.performItemClick(null, sticker, sticker);
        // After 100 ms the tap must have added exactly one element, an image, and hidden the
        // strip.
        AppTestSupport.advance(100);
        assertEquals(1, elements.getElementCount());
        assertTrue(elements.getElementAt(0) instanceof DominateImage);
        assertFalse(strip.isShown());

        // a text of one's own
        EditText box = activity.findViewById(R.id.box_content);
        box.setText("你好");
        // Confirming the input adds the text as a second element and empties the box for the next
        // text.
        activity.findViewById(R.id.make_face_input_ok).performClick();
        assertEquals(2, elements.getElementCount());
        DominateText text = (DominateText) elements.getLastElement();
        assertEquals("", box.getText().toString());

        // its corner handle turns it, smoothly as the finger passes below its center
        AppTestSupport.advance(100);
        // The center is in screen coordinates: the container's screen position plus the text's
        // offset inside it plus half its size. For example, a container at (0, 100) and a 200 by
        // 80 text at (50, 40) give a center of (150, 180).
        int[] at = new int[2];
        elements.getLocationOnScreen(at);
        float centerX = at[0] + text.getX() + text.getWidth() / 2f;
        float centerY = at[1] + text.getY() + text.getHeight() / 2f;
        ((View) ReflectionHelpers.getField(text, "mDragTouchView")).getLocationOnScreen(at);
        // The press lands 5 px inside the handle's top-left corner, so the touch falls on the
        // handle and not on its edge.
        touch(activity, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        // A point 1 px right of and 60 px below the center is about atan(1/60), roughly 0.95
        // degrees, off straight down. Moving on to straight down must therefore change the
        // rotation by at most 1 degree, which shows it follows the finger without jumping.
        touch(activity, MotionEvent.ACTION_MOVE, centerX + 1, centerY + 60);
        float nearlyBelow = text.getRotation();
        touch(activity, MotionEvent.ACTION_MOVE, centerX, centerY + 60);
        assertTrue(nearlyBelow != 0);
        assertEquals(nearlyBelow, text.getRotation(), 1);
        touch(activity, MotionEvent.ACTION_UP, centerX, centerY + 60);

        // the font is not on the device yet: its ring shows the download, then the text takes it
        File fontFile = FontManager.get().getFontFile(fonts.getItem(0));
        fontFile.delete();
        View ring = fonts.getChildAt(0).findViewById(R.id.font_download);
        assertTrue(ring.isShown());
        fonts.getChildAt(0).performClick();
        List<Long> shown = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs at most 2000 rounds while the ring is visible. When the looper is idle it sleeps 5
        // ms so background work can post, which bounds the sleeping to about 10 s. Otherwise it
        // runs one task and samples the ring drawable's progress.
        for (int i = 0; i < 2000 && ring.getVisibility() == View.VISIBLE; i++) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
                Long progress = ReflectionHelpers.getField(((ImageView) ring).getDrawable(), "mProgress");
                // The progress is unboxed, so the comparison is numeric. Only changed values are
                // kept, so repeated frames at the same value count once.
                if (shown.isEmpty() || shown.get(shown.size() - 1) != progress.longValue()) {
                    shown.add(progress);
                }
            }
        }
        assertFalse(ring.isShown());
        // At least three distinct readings are needed, ending at exactly 100. Each later one must
        // be strictly greater than the one before, so the ring climbs without going back or past
        // 100.
        assertTrue(shown.toString(), shown.size() > 2 && shown.get(shown.size() - 1) == 100);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), shown.get(i) > shown.get(i - 1) && shown.get(i) <= 100);
        }
        // The download must have left a non-empty file, the text must carry that font, and its
        // strip item must be selected.
        assertTrue(fontFile.length() > 0);
        assertEquals(fonts.getItem(0), text.getCurrentFont());
        assertTrue(fonts.getChildAt(0).isSelected());

        // generate: a JPEG of the editor's size, opened on the result screen as a face
        activity.findViewById(R.id.generate_action).performClick();
        // After 300 ms the generate action must have started the result screen; opened consumes
        // that start and checks its fragment type.
        AppTestSupport.advance(300);
        Bundle result = FacesTest.opened(activity, GenerateSuccessFragment.class);
        assertEquals("source_face", result.getString("extra_source"));
        Uri generated = result.getParcelable("extra_uri");
        // The generated file is decoded from the uri's path, so it must be a local file whose size
        // matches the editor container in both dimensions.
        Bitmap image = BitmapFactory.decodeFile(generated.getPath());
        View editor = activity.findViewById(R.id.make_face_container);
        assertEquals(editor.getWidth(), image.getWidth());
        assertEquals(editor.getHeight(), image.getHeight());

        // saved from the result screen, it joins my faces
        Activity resultScreen = open(screen(GenerateSuccessFragment.class, result));
        resultScreen.findViewById(R.id.save_action).performClick();
        AppTestSupport.advance(200);
        List<FaceEntry> mine = FaceSqlManager.get().findAll();
        assertEquals(generated, mine.get(0).imageUri);
    }

    /** A font already on the device applies at once; a font the CDN does not have says so and stays unapplied. */
    @Test
    public void aFontOnTheDeviceAppliesAtOnceAndAFailedDownloadSaysSo() throws Exception {
        // A bare activity hosts the font layout directly, with no editor screen around it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MakeFaceFontLayout fonts = new MakeFaceFontLayout(activity);
        activity.setContentView(fonts);
        Font here = font("DejaVuSansLight", "/s/font/DejaVuSansLight.zip");
        // The bundled TTF is written to the exact path FontManager reports for this font, so the
        // layout treats the font as already on the device.
        try (InputStream ttf = FaceEditorTest.class.getResourceAsStream("/localserver/data/font.ttf")) {
            FileUtils.copyInputStreamToFile(ttf, FontManager.get().getFontFile(here));
        }
        Font missing = font("Gone", "/s/font/Gone.rar");
        FontManager.get().getFontFile(missing).delete();
        List<Font> applied = new ArrayList<>();
        // Every font the layout reports as applied is recorded, so the later checks can prove the
        // failed one never was.
        fonts.setOnFontChangedListener((layout, font, position) -> applied.add(font));
        fonts.setFonts(Arrays.asList(here, missing));
        assertFalse(fonts.getChildAt(0).findViewById(R.id.font_download).isShown());
        assertTrue(fonts.getChildAt(1).findViewById(R.id.font_download).isShown());

        // A font already on the device is applied within the click itself, with no stepping.
        fonts.getChildAt(0).performClick();
        assertEquals(Arrays.asList(here), applied);
        assertTrue(fonts.getChildAt(0).isSelected());

        fonts.getChildAt(1).performClick();
        // Waits until the failure toast has been shown. Then the applied list must be unchanged,
        // the first font must stay checked, and no file may exist for the missing font.
        AppTestSupport.stepUntil(() -> GenerateSuccessTest.toasts().contains("字体下载失败"));
        assertEquals(Arrays.asList(here), applied);
        assertEquals(0, fonts.getCheckedIndex());
        assertFalse(FontManager.get().exists(missing));
    }

    /**
     * Sends one single-pointer event at screen coordinates through the activity, with its down and
     * event times both at the current uptime. It then advances 50 ms through AppTestSupport before
     * the next event.
     */
    private static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        AppTestSupport.advance(50);
    }

    /**
     * Builds a Font from just a name and a url, reusing the name as its sample image sign.
     */
    private static Font font(String name, String url) {
        Font font = new Font();
        font.name = name;
        font.url = url;
        font.sampleImageSign = name;
        return font;
    }
}
