/*
 * Saves the video a Uri points to into the device's media store video collection, with a loading
 * dialog shown while it works. push() chooses a path by Uri kind. A local file is copied into a
 * new temp file in the FileManager video directory. A network Uri is downloaded straight into such
 * a temp file and saved without a second copy. pushVideoFileToLocal then registers that file
 * inside an Observable, shows a toast naming the video directory or an error, and dismisses the
 * dialog.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.R;
import com.selritra.drunbility.api.DownloadCallback;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.helper.FileManager;
import com.selritra.drunbility.ui.dialog.LoadingDialog;
import com.selritra.drunbility.utils.FileUtils;
import com.selritra.drunbility.utils.IOUtils;
import com.selritra.drunbility.utils.ToastUtils;
import com.selritra.drunbility.utils.UriUtils;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

/**
 * 将视频保存到本地图库中
 */
public final class VideoPushLocalKit {

    /**
     * Created in the constructor but not shown there; push() shows it, and it is dismissed on a
     * download error, on an unsupported Uri, or in onFinally after the save.
     */
    private LoadingDialog mLoading;

    private Context  mContext;
    private Uri      mSourceUri;

    public VideoPushLocalKit(Context context, Uri uri){
        mContext    = context;
        mSourceUri  = uri;
        mLoading    = LoadingDialog.launch(mContext);
    }

    /**
     * A null source Uri returns at once, with no dialog and no toast.
     */
    public void push(){
        if( null != mSourceUri ){
            mLoading.show();
            if(UriUtils.isLocalFileUri(mSourceUri)){
                // copy is true, so a fresh copy in the video directory is registered rather than
                // the caller's file.
                pushVideoFileToLocal(new File(mSourceUri.getPath()),true);
            }else if(UriUtils.isNetworkUri(mSourceUri)){
                // The download target is already in the video directory, so onSuccess passes
                // copy=false and the file is registered where it is.
                final File downloadFile = FileUtils.createTempFile(FileManager.getManager().getZBVideoFile(),"mp4");
                NetworkApi.download(mSourceUri.toString(), downloadFile.getAbsolutePath(), new DownloadCallback() {
                    // Progress callbacks are left empty; the loading dialog is the only feedback
                    // during the download.
                    @Override
                    public void onStart() {}

                    @Override
                    public void onProgressChanged(long length, long current) {}

                    @Override
                    public void onSuccess(Request<File> request, File result) {
                        //下载完毕后以本地形式保存
                        pushVideoFileToLocal(result,false);
                    }

                    @Override
                    public void onError(NetworkException e) {
                        // pushVideoFileToLocal never runs on this path, so the dialog must be
                        // dismissed here.
                        mLoading.dismiss();
                        ToastUtils.showShotMessage(mContext,R.string.save_video_to_gallery_error);
                    }
                });
            }else {
                // The Uri is neither a local file nor a network address, so nothing is saved.
                mLoading.dismiss();
                ToastUtils.showShotMessage(mContext,R.string.save_video_to_gallery_error);
            }

        }
    }

    private void pushVideoFileToLocal(final File file, final boolean copy){
        Observable.create(new OnSubscribeImpl<String>() {
            @Override
            public String execute() throws Exception {
                File src = file;
                if(copy){
                    src = FileUtils.createTempFile(FileManager.getManager().getZBVideoFile(),"mp4");
                    IOUtils.copy(file,src);
                }
                // One timestamp is shared, so the taken, modified and added dates of the row are
                // equal.
                long currentTime = System.currentTimeMillis();
                ContentResolver localContentResolver = mContext.getContentResolver();
                ContentValues mediaContentValues = new ContentValues();
                // Title and display name are both the app name string, so every saved video gets
                // the same name.
                mediaContentValues.put(MediaStore.Video.Media.TITLE,mContext.getResources().getString(R.string._app_name));
                mediaContentValues.put(MediaStore.Video.Media.DISPLAY_NAME,mContext.getResources().getString(R.string._app_name));
                mediaContentValues.put(MediaStore.Video.Media.MIME_TYPE,"video/mp4");
                mediaContentValues.put(MediaStore.Video.Media.DATE_TAKEN,currentTime);
                mediaContentValues.put(MediaStore.Video.Media.DATE_MODIFIED,currentTime);
                mediaContentValues.put(MediaStore.Video.Media.DATE_ADDED,currentTime);
                // DATA is the copied or downloaded file, and SIZE is read from that same file
                // after copying. From Q on the media store refuses DATA from apps, and the file's
                // bytes are written through the inserted row instead.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                    mediaContentValues.put(MediaStore.Video.Media.DATA,src.getAbsolutePath());
                }
                mediaContentValues.put(MediaStore.Video.Media.SIZE,src.length());
                Uri insertedUri =
                        localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,mediaContentValues);
                assert insertedUri != null;
                // On Q and later the row is inserted without DATA, and the file's bytes are
                // streamed into it; try-with-resources closes the stream after the copy.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    try(OutputStream out = localContentResolver.openOutputStream(insertedUri)){
                        Files.copy(src.toPath(),out);
                    }
                }
                // The result is the video directory path, not the inserted Uri or the temp file;
                // it fills the path placeholder of the success toast.
                return FileManager.getManager().getZBVideoFile().getAbsolutePath();
            }
        }).subscribe(new SubscriberHandler<String>() {
            @Override
            public void onSuccess(String response) throws Exception {
                ToastUtils.showShotMessage(mContext,mContext.getResources().getString(R.string.save_video_to_gallery_path,response));
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtils.showShotMessage(mContext,R.string.save_video_to_gallery_error);
            }

            @Override
            protected void onFinally(String response) {
                // Dismisses the dialog that push() showed, for both local and downloaded sources.
                super.onFinally(response);
                mLoading.dismiss();
            }
        });
    }
}
