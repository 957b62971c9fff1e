/*
 * Launches image picking from the gallery or camera, with optional cropping by the system crop
 * activity or by CutoutImageActivity, and hands the resulting file to an OnObtainImageCallback.
 * One shared instance keeps one pending ObtainImage per host Activity or Fragment, keyed by
 * ObjectUtils.identityClassName. register must come before obtainImage, the host must forward its
 * onActivityResult here, and unregister drops the entry. Each request code equals its source
 * constant, so onActivityResult can tell which step finished. When cropping is requested, it
 * starts the crop step with the same ObtainImage before reporting success.
 */
package com.selritra.drunbility.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selritra.drunbility.Constants;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.ui.activity.CutoutImageActivity;
import com.selritra.drunbility.utils.BitmapUtils;
import com.selritra.drunbility.utils.FileUtils;
import com.selritra.drunbility.utils.ObjectUtils;
import com.selritra.drunbility.utils.Verify;
import com.zenbevia.cropimage.crop.model.CropImageOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Obtain Image manager. include SDCard, Gallery.
 */
public class ObtainImageManager {
    private static final String TAG = "ObtainImageManager";

    /**
     * Source constants also serve as the request codes for startActivityForResult and are matched
     * in onActivityResult. The two crop sources are private and are only started internally, after
     * a pick or capture.
     */
    public static final int SOURCE_GALLERY = 0x101;
    public static final int SOURCE_CAMERA = 0x201;
    private static final int SOURCE_CROP_IMAGE = 0x301;
    private static final int SOURCE_SYS_CROP = 0x401;

    /**
     * Single instance returned by getDefault; the private constructor prevents others.
     */
    private static final ObtainImageManager DEFAULT = new ObtainImageManager();

    public static ObtainImageManager getDefault(){
        return DEFAULT;
    }

    /**
     * A key mapped to null means the host is registered but has no request pending, which
     * onActivityResult treats as nothing to handle.
     */
    private Map<String,ObtainImage> mRegisterContext;

    private ObtainImageManager() {
        mRegisterContext = new HashMap<>();
    }

    public void register(Object context){
        Verify.checkArgument(context instanceof Activity || context instanceof Fragment,
                "The register context must Activity or Fragment.");
        // Registering the same host again resets its pending request to null.
        mRegisterContext.put(ObjectUtils.identityClassName(context),null);
    }

    /**
     * Throws for an unregistered host or a null obtainImage. Otherwise it stores the request and
     * starts the activity for the source. Any source other than gallery, camera or system crop
     * takes the cutout-crop branch.
     */
    public void obtainImage(Object context, int source,ObtainImage obtainImage){
        Verify.checkArgument(context instanceof Activity || context instanceof Fragment,
                "The obtainImage context must Activity or Fragment.");
        String identityClassName = ObjectUtils.identityClassName(context);
        if(!mRegisterContext.containsKey(identityClassName)){
            throw new IllegalStateException("The context not register.");
        }
        if(obtainImage == null){
            throw new IllegalArgumentException("The obtainImage can not be NULL.");
        }
        // A captureFile set by the caller is kept; otherwise a new temp file is created to receive
        // the full-size camera output through EXTRA_OUTPUT.
        if(source == SOURCE_CAMERA && obtainImage.captureFile == null){
            obtainImage.captureFile = FileUtils.createCameraFile(FileManager.getManager().getTempDirFile(),"img");
        }
        // Stored before the intent is built, so the result handler finds this same object,
        // including its capture file.
        mRegisterContext.put(identityClassName, obtainImage);

        Intent intent;
        if(source == SOURCE_GALLERY){
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }else if(source == SOURCE_CAMERA){
            //创建拍照意图
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri tmpUri = Uri.fromFile(obtainImage.captureFile);
            //指定存储路径，这样就可以保存原图了
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
        } else if(source == SOURCE_SYS_CROP){
            // Cropping needs an existing, non-empty source file. Otherwise the error callback
            // fires and no activity starts, but the request stays stored.
            File contentFile = obtainImage.contentFile;
            if(contentFile == null || !contentFile.exists() || contentFile.length() == 0){
                if(obtainImage.callback != null) {
                    obtainImage.callback.onObtainImageError(new RuntimeException());
                }
                return;
            }
            // The crop writes to a fresh temp file, and contentFile is switched to it at the end
            // so the SOURCE_SYS_CROP result handler reads the cropped output rather than the
            // source.
            File outputFile = FileUtils.createTempFile(FileManager.getManager().getTempDirFile(),"img");

            intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(contentFile), "image/*");
            intent.putExtra("crop", "true");
            // The requested width and height go in as the crop aspect values, so 300 by 300 asks
            // for a square box.
            intent.putExtra("aspectX", obtainImage.width);
            intent.putExtra("aspectY", obtainImage.height);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            obtainImage.contentFile = outputFile;
        }else{
            File contentFile = obtainImage.contentFile;
            if(contentFile == null || !contentFile.exists() || contentFile.length() == 0){
                if(obtainImage.callback != null) {
                    obtainImage.callback.onObtainImageError(new RuntimeException());
                }
                return;
            }
            // The cutout intent is built against an Activity, so a Fragment host supplies its own
            // activity.
            Activity a;
            if(context instanceof Fragment){
                a = ((Fragment)context).getActivity();
            }else{
                a = (Activity) context;
            }
            intent =  new Intent(a,CutoutImageActivity.class);
            CropImageOptions cropImageOption = new CropImageOptions();
            cropImageOption.width = obtainImage.width;
            cropImageOption.height = obtainImage.height;
            // cropType is compared ignoring case. Any string other than face or round, including
            // sys, gets the default type.
            if("face".equalsIgnoreCase(obtainImage.cropType)){
                cropImageOption.cropType = 1;
            }else if("round".equalsIgnoreCase(obtainImage.cropType)){
                cropImageOption.cropType = 3;
            }else{
                cropImageOption.cropType = 2;
            }
            intent.putExtra("crop_type", cropImageOption);
            // The cutout activity gets a new temp file as its output and the source file as its
            // data. Its result handler later reads the file path from the returned data URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.createTempFile(FileManager.getManager().getTempDirFile(), "crop")));
            intent.setData(Uri.fromFile(contentFile));
        }

        // Starting from the Fragment sends the result to that Fragment's onActivityResult, which
        // must forward it here with the Fragment as context.
        if(context instanceof Fragment){
            ((Fragment)context).startActivityForResult(intent,source);
        }else {
            ((Activity)context).startActivityForResult(intent,source);
        }
    }

    /**
     * Wraps the callback in a new ObtainImage with no cropType, so cropImage is false and the
     * picked or captured file is reported without cropping.
     */
    public void obtainImage(Object context, int source,OnObtainImageCallback callback){
        Verify.checkArgument(context instanceof Activity || context instanceof Fragment,
                "The obtainImage context must Activity or Fragment.");
        String identityClassName = ObjectUtils.identityClassName(context);
        if(!mRegisterContext.containsKey(identityClassName)){
            throw new IllegalStateException("The context not register.");
        }
        ObtainImage obtainImage = new ObtainImage(callback);
        obtainImage(context,source,obtainImage);
    }

    public void onActivityResult(Object context,int requestCode, int resultCode, final Intent data) {
        // Other request codes and cancelled results are ignored. A cancel leaves the pending
        // request stored and calls no callback.
        if((requestCode == SOURCE_GALLERY
                || requestCode == SOURCE_CAMERA
                || requestCode == SOURCE_CROP_IMAGE
                || requestCode == SOURCE_SYS_CROP) && resultCode != Activity.RESULT_CANCELED){
            if(context == null){
                return;
            }
            // Results for hosts that are unregistered or have no pending request are dropped
            // silently.
            if(!mRegisterContext.containsKey(ObjectUtils.identityClassName(context))){
                return;
            }
            Verify.checkArgument(context instanceof Activity || context instanceof Fragment,
                    "The obtainImage context must Activity or Fragment.");
            String identityClassName = ObjectUtils.identityClassName(context);

            ObtainImage obtainImage = mRegisterContext.get(identityClassName);
            if(obtainImage == null){
                return;
            }
            // Any non-OK, non-cancelled result code is reported as an error.
            if(resultCode != Activity.RESULT_OK){
                if(obtainImage.callback != null){
                    obtainImage.callback.onObtainImageError(new RuntimeException());
                }
                return;
            }
            try {
                Intent intent = null;
                if(data != null){
                    // Success callbacks receive this copy of the result intent, which is null when
                    // the result carried no data.
                    intent = (Intent)data.clone();
                }
                switch (requestCode){
                    case SOURCE_GALLERY:
                        if(data == null || data.getData() == null){
                            throw new RuntimeException();
                        }
                        String picPath = BitmapUtils.getPath(DrunbilityApp.getApp().getContext(), data.getData());
                        Verify.checkArgument(!TextUtils.isEmpty(picPath));

                        File pic = new File(picPath);

                        // System crop is tested first because isSysCropImage implies cropImage.
                        // Either crop path calls obtainImage again with the picked file as
                        // contentFile, and success is reported only when the crop result arrives.
                        if(obtainImage.isSysCropImage()){
                            obtainImage.contentFile = pic;
                            obtainImage(context,SOURCE_SYS_CROP,obtainImage);
                        }else if(obtainImage.cropImage()){
                            obtainImage.contentFile = pic;
                            obtainImage(context,SOURCE_CROP_IMAGE,obtainImage);
                        }else{
                            if(obtainImage.callback != null){
                                obtainImage.callback.onObtainImageSuccess(intent,pic);
                            }
                        }
                        break;
                    case SOURCE_CAMERA:
                        File camera = obtainImage.captureFile;
                        // With no captureFile recorded, a file is obtained from
                        // FileUtils.createCameraFile. The check below then requires an existing,
                        // non-empty regular file.
                        if(camera == null){
                            camera = FileUtils.createCameraFile(FileManager.getManager().getTempDirFile(),"img",false);
                        }
                        Verify.checkArgument(camera != null && camera.exists() && camera.isFile() && camera.length() > 0);

                        if(obtainImage.isSysCropImage()){
                            obtainImage.contentFile = camera;
                            obtainImage(context,SOURCE_SYS_CROP,obtainImage);
                        }else if(obtainImage.cropImage()){
                            obtainImage.contentFile = camera;
                            obtainImage(context,SOURCE_CROP_IMAGE,obtainImage);
                        }else{
                            if(obtainImage.callback != null){
                                obtainImage.callback.onObtainImageSuccess(intent, camera);
                            }
                        }

                        break;
                    // The cutout result must carry a data URI whose path names a non-empty file.
                    case SOURCE_CROP_IMAGE:
                        Verify.checkArgument(data != null && data.getData() != null);
                        File clipImage = new File(data.getData().getPath());
                        if(!clipImage.exists() || clipImage.length() <= 0){
                            throw new RuntimeException();
                        }
                        if(obtainImage.callback != null){
                            obtainImage.callback.onObtainImageSuccess(intent,clipImage);
                        }
                        break;
                    case SOURCE_SYS_CROP:
                        // When the model string contains MI in any letter case, success is
                        // reported with contentFile without checking that it exists or has
                        // content. Other models require a non-empty file.
                        if(obtainImage.contentFile != null && !TextUtils.isEmpty(Constants.AppParams.mModel)
                                && Constants.AppParams.mModel.toUpperCase().contains("mi".toUpperCase())){
                            if(obtainImage.callback != null){
                                obtainImage.callback.onObtainImageSuccess(intent,obtainImage.contentFile);
                            }
                            break;
                        }
                        if(obtainImage.contentFile == null || !obtainImage.contentFile.exists() || obtainImage.contentFile.length() <= 0){
                            throw new RuntimeException();
                        }
                        if(obtainImage.callback != null){
                            obtainImage.callback.onObtainImageSuccess(intent, obtainImage.contentFile);
                        }
                        break;
                }
            } catch (Exception e) {
                // Exceptions thrown anywhere in the switch, including from the nested obtainImage
                // calls, are printed and passed to onObtainImageError.
                e.printStackTrace();
                if(obtainImage.callback != null){
                    obtainImage.callback.onObtainImageError(e);
                }
            }
        }
    }

    /**
     * After removal, obtainImage throws for this host and its results are ignored.
     */
    public void unregister(Object context){
        mRegisterContext.remove(ObjectUtils.identityClassName(context));
    }

    /**
     * Settings and state for one request. The manager updates captureFile and contentFile as each
     * step runs.
     */
    public static class ObtainImage{

        /**
         * Cropping is enabled only when cropType is non-empty and both sizes are positive. sys
         * selects the system crop; any other value selects the cutout activity.
         */
        public String cropType;
        public int width;
        public int height;

        /**
         * captureFile receives the camera output. contentFile holds the image to crop, and once
         * the system crop is set up it holds the crop output file.
         */
        public File captureFile;
        public File contentFile;
        public OnObtainImageCallback callback;

        public ObtainImage(OnObtainImageCallback callback) {
            this.callback = callback;
        }

        public boolean cropImage(){
            return !TextUtils.isEmpty(cropType) && width > 0 && height > 0;
        }

        public boolean isSysCropImage(){
            return cropImage() && "sys".equalsIgnoreCase(cropType);
        }
    }

    /**
     * onObtainImageSuccess receives the copied result intent, possibly null, and the final image
     * file.
     */
    public interface OnObtainImageCallback{
        void onObtainImageSuccess(Intent intent,File imgFile);

        void onObtainImageError(Exception e);
    }
}
