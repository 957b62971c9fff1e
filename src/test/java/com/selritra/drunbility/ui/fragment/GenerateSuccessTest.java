/*
 * Drives the generation result screen under Robolectric and checks what the user would see. Each
 * test opens GenerateSuccessFragment through Screens with an extra_uri, and sometimes extra_type
 * and extra_source. It clicks save or share, then checks the toast text, the saved file or
 * media-store row, and the FaceSqlManager records. The helpers write a JPEG or a short clip into
 * FileManager's temp folder. They read messages from the toast's own R.id.text view, because the
 * app's toasts carry a custom view.
 */
package com.selritra.drunbility.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selritra.drunbility.R;
import com.selritra.drunbility.db.FaceEntry;
import com.selritra.drunbility.db.FaceSqlManager;
import com.selritra.drunbility.helper.FileManager;
import com.selritra.drunbility.ui.widget.sharewidget.PlatformContainer;
import com.selritra.drunbility.ui.widget.sharewidget.PlatformType;
import com.tellario.zhuangbi.AppTestSupport;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The result screen as the detail screen opens it (extra_uri of the downloaded file, extra_type,
 * extra_source): save to the gallery, share to a client that is not installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateSuccessTest {

    /**
     * JUnit applies this rule around every test method; this class calls only AppTestSupport's
     * static helpers directly.
     */
    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @Test
    public void savesAnImageToTheGalleryAndSharingToAMissingClientSaysSo() throws Exception {
        // Type 48 is the image case here; open() passes it as extra_type with a null extra_source,
        // as a template result.
        File generated = generatedImage();
        Activity activity = open(generated, 48);

        // Saving finishes later, so the wait checks for null first: lastToast() is null until a
        // toast with a view has been shown.
        activity.findViewById(R.id.save_action).performClick();
        AppTestSupport.stepUntil(() -> lastToast() != null && lastToast().startsWith("已保存到"));
        // Everything after the 已保存到 prefix is read as the path of the saved copy.
        File saved = new File(lastToast().substring("已保存到".length()));
        // The copy must sit directly in the ZB image folder, not in a subfolder.
        assertEquals(FileManager.getManager().getZBImageFile(), saved.getParentFile());
        // Byte equality shows the file was copied as is, not decoded and re-encoded.
        assertTrue(FileUtils.contentEquals(generated, saved));
        // Some broadcast sent by the app must carry the saved copy's file URI as its data.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Uri.fromFile(saved).equals(i.getData())));

        activity.findViewById(R.id.share_action).performClick();
        // getLatestDialog returns the most recently created dialog, which is the share dialog just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        PlatformContainer platforms = dialog.findViewById(R.id.container);
        // No client for this platform is installed under Robolectric, so the share must fail with
        // a message.
        platforms.getPlatform(PlatformType.QQ).performClick();
        // toasts() searches every message shown so far, so the check still passes if another toast
        // followed this one.
        AppTestSupport.stepUntil(() -> toasts().contains("没有安装QQ客户端"));
        // A failed share also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    /** A video result (type 16) shares through the video dialog, which names the missing client. */
    @Test
    public void aVideoResultSharesThroughTheVideoDialog() throws Exception {
        // Type 16 selects the video path; the clip is only a few bytes and is never played.
        Activity activity = open(videoClip(), 16);

        activity.findViewById(R.id.share_action).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The video dialog has its own per-platform buttons instead of a PlatformContainer.
        dialog.findViewById(R.id.platform_wechat).performClick();
        // This is checked right after the click with no wait, so the message must be shown
        // synchronously.
        assertEquals("没有安装微信客户端", lastToast());
        assertFalse(dialog.isShowing());
    }

    /** A video result (type 16) is saved into the media store, its bytes written through the new row. */
    @Test
    public void savesAVideoResultToTheGallery() throws Exception {
        File clip = videoClip();
        Activity activity = open(clip, 16);

        activity.findViewById(R.id.save_action).performClick();
        // Any toast ends the wait; the next line pins its exact text.
        AppTestSupport.stepUntil(() -> lastToast() != null);
        // The message is the 视频已保存到 prefix followed by the absolute path of the ZB video folder.
        assertEquals("视频已保存到" + FileManager.getManager().getZBVideoFile().getAbsolutePath(), lastToast());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A count of exactly 1 requires the save to insert one row into an external video store
        // that starts empty in each test.
        try (Cursor videos = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, videos.getCount());
            videos.moveToFirst();
            // The content URI is rebuilt from the row's _ID so the bytes can be read back through
            // the resolver.
            Uri video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videos.getLong(videos.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
            try (InputStream saved = resolver.openInputStream(video)) {
                // Matching bytes show that the clip's content was written through the new row's
                // URI, not only registered.
                assertTrue(Arrays.equals(FileUtils.readFileToByteArray(clip), saved.readAllBytes()));
            }
        }
    }

    /** Only a face joins my faces, once however often it is saved or shared; a template's result does not. */
    @Test
    public void aFaceJoinsMyFacesOnceAndATemplatesResultNever() throws Exception {
        File template = generatedImage();
        Activity activity = open(template, 48);
        activity.findViewById(R.id.save_action).performClick();
        AppTestSupport.stepUntil(() -> lastToast() != null && lastToast().startsWith("已保存到"));
        // A null extra_source marks a template result, so no face record with this file's URI may
        // exist.
        assertEquals(0, myFaces(Uri.fromFile(template)));

        // generatedImage() makes a new uniquely named file, so this URI differs from the
        // template's.
        File face = generatedImage();
        Bundle args = new Bundle();
        args.putParcelable("extra_uri", Uri.fromFile(face));
        args.putString("extra_source", GenerateSuccessFragment.SOURCE_FACE);
        // This face result has no extra_type, only SOURCE_FACE.
        activity = Screens.open(Screens.screen(GenerateSuccessFragment.class, args));
        activity.findViewById(R.id.save_action).performClick();
        // The second save and the share after it repeat the action; none of them may add a
        // duplicate record.
        activity.findViewById(R.id.save_action).performClick();
        activity.findViewById(R.id.share_action).performClick();
        ((PlatformContainer) ShadowDialog.getLatestDialog().findViewById(R.id.container))
                .getPlatform(PlatformType.WECHAT).performClick();
        // The count is taken only after the share's failure message has appeared.
        AppTestSupport.stepUntil(() -> toasts().contains("没有安装微信客户端"));
        // Exactly one record, although the face was saved twice and shared once.
        assertEquals(1, myFaces(Uri.fromFile(face)));
    }

    /** A finished face from the server (its directUrl) is downloaded into the gallery. */
    @Test
    public void aFaceFromTheServerIsDownloadedIntoTheGallery() throws Exception {
        // The extra_uri is an http URL rather than a file URI, so saving has to download it
        // instead of copying a local file.
        String url = "http://cdn.app-host.example/s/img/face206.jpg";
        Bundle args = new Bundle();
        args.putParcelable("extra_uri", Uri.parse(url));
        args.putString("extra_source", GenerateSuccessFragment.SOURCE_FACE);
        Activity activity = Screens.open(Screens.screen(GenerateSuccessFragment.class, args));
        activity.findViewById(R.id.save_action).performClick();
        AppTestSupport.stepUntil(() -> lastToast() != null && lastToast().startsWith("已保存到"));
        File saved = new File(lastToast().substring("已保存到".length()));
        // Fetching the same URL directly must give the same bytes as the saved file.
        try (InputStream served = new URL(url).openStream()) {
            assertTrue(Arrays.equals(served.readAllBytes(), FileUtils.readFileToByteArray(saved)));
        }
        // The face record keeps the remote URI itself as its imageUri.
        assertEquals(1, myFaces(Uri.parse(url)));
    }

    /**
     * Counts the face records whose imageUri equals uri; Uri.equals compares string forms, so the
     * test must build the URI exactly as the app stored it.
     */
    private static int myFaces(Uri uri) {
        int count = 0;
        for (FaceEntry entry : FaceSqlManager.get().findAll()) {
            count += uri.equals(entry.imageUri) ? 1 : 0;
        }
        return count;
    }

    /** The result screen as the detail screen opens it on a downloaded file of the type. */
    private static Activity open(File file, int type) {
        Bundle args = new Bundle();
        args.putParcelable("extra_uri", Uri.fromFile(file));
        args.putSerializable("extra_type", type);
        // extra_source is put explicitly as null rather than left out.
        args.putString("extra_source", null);
        Activity activity = Screens.open(Screens.screen(GenerateSuccessFragment.class, args));
        // Advancing after setup lets work the screen posted while opening run before the test
        // clicks.
        AppTestSupport.advance(200);
        return activity;
    }

    /** A clip as the detail screen leaves a video result in the temp folder. */
    private static File videoClip() throws Exception {
        // The name is fixed, so each call overwrites the same file.
        File clip = new File(FileManager.getManager().getTempDirFile(), "r.mp4");
        // A few bytes are enough, since the test only compares them.
        FileUtils.writeByteArrayToFile(clip, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return clip;
    }

    /** A JPEG as Zb.getRes leaves it in the temp folder. */
    public static File generatedImage() throws Exception {
        // createTempFile gives a new name on every call, so two images in one test never share a
        // path.
        File file = File.createTempFile("gen", "details", FileManager.getManager().getTempDirFile());
        // A 64×64 solid red bitmap compressed at quality 90 is a small, valid JPEG.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The texts of the SuperMessages shown so far in this test, oldest first. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toasts without a view, or whose view has no R.id.text TextView, are skipped rather
            // than failing the test.
            View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The text of the newest SuperMessage (a Toast with its own view), or null. */
    public static String lastToast() {
        // Only the newest toast is checked; if it has no custom view the result is null, even when
        // older toasts had text.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        View text = toast.getView().findViewById(R.id.text);
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }
}
