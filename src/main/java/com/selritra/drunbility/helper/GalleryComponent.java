/*
 * Copies an image into a new, randomly named .jpg file in the FileManager image directory, then
 * registers the copy with the system media store and scanner so the gallery can show it. Local
 * file URIs are copied from their path, and any other URI is fetched through RestApi.getSync. The
 * copy happens in the Observable's execute step, and its file is handed to the SubscriberHandler,
 * which does the media registration and reports to the optional Callback. Any failure goes to
 * Callback.onError instead.
 */
package com.selritra.drunbility.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.tellario.authorization.net.RestApi;
import com.selritra.drunbility.utils.UriUtils;

import java.io.File;
import java.util.UUID;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

import org.apache.commons.io.FileUtils;

/**
 * A file notification system gallery.
 */
public final class GalleryComponent {
    private static final String TAG = "GalleryComponent";

    public interface Callback{
        void onSuccess(File file);

        void onError(Throwable e);
    }

    public static void insert(final Context context, final Uri imgUri, Callback callback){
        // Saves with an empty description.
        insert(context, imgUri,"", callback);
    }

    public static void insert(final Context context, final Uri imgUri,final CharSequence desc,final Callback callback){
        Observable.create(new OnSubscribeImpl<File>() {
            @Override
            public File execute() throws Exception {
                // The random UUID name keeps each save as a separate file, even when the same URI
                // is saved twice.
                File copyFile = new File(FileManager.getManager().getZBImageFile(), UUID.randomUUID()+".jpg");
                // Only URIs that UriUtils treats as local files are read from disk; all others are
                // downloaded as raw bytes and written unchanged.
                if(UriUtils.isLocalFileUri(imgUri)){
                    FileUtils.copyFile(new File(imgUri.getPath()),copyFile);
                }else{
                    byte[] bytes = RestApi.getSync(imgUri.toString());
                    FileUtils.writeByteArrayToFile(copyFile,bytes);
                }
                return copyFile;
            }
        }).subscribe(new SubscriberHandler<File>() {
            @Override
            public void onSuccess(File response) throws Exception {
                String filePath = response.getAbsolutePath();
                ContentResolver cr = context.getContentResolver();

                // The description is passed through String.valueOf, so a null desc is stored as
                // the text "null".
                MediaStore.Images.Media.insertImage(cr,filePath,response.getName(),
                        String.valueOf(desc));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(response)));
                MediaScannerConnection.scanFile(context,new String[]{filePath},null,null);
                // The callback may be null, in which case the copy and media registration still
                // happen silently.
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
    }

    private GalleryComponent() {
        // Throwing here, rather than just having a private constructor, also stops instantiation
        // through reflection.
        throw new AssertionError("no instance!");
    }
}
