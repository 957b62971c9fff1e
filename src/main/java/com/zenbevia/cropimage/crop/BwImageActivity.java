/*
 * Shows an image in two versions, the decoded original and a grayscale copy with its contrast
 * raised, and lets the user pick one and shift its brightness with a seek bar. The selected
 * ImageView, its source bitmap and the latest adjusted bitmap are held in shared fields that the
 * click handler and the seek bar listener both read and write. Pressing next passes the adjusted
 * bitmap through an overridable hook, writes it as PNG over the input path and returns that file's
 * URI as the result. Title, loading and post-processing are empty hooks for subclasses.
 */
package com.zenbevia.cropimage.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;
import com.zenbevia.cropimage.crop.helper.BitmapHelper;
import com.zenbevia.cropimage.crop.helper.StringUtil;
import com.zenbevia.cropimage.crop.model.CropImageOptions;
import com.zenbevia.cropimage.crop.other.OnDefaultSeekBarChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

/**
 * @description 黑白图片选择界面
 */
public class BwImageActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * mBitmap is the decoded original and grayBitmap its filtered copy; mCurrentBitmap is the
     * unadjusted source of the selected image, and mGenBitmap the latest result that next will
     * save.
     */
    private Bitmap mBitmap, grayBitmap, mGenBitmap, mCurrentBitmap;

    private ImageView mOriImageView, mBwImageView;

    /**
     * The ImageView that the seek bar adjusts; its tag keeps the last progress used for it.
     */
    private ImageView mCurrentImage;

    private SeekBar mSeekBar;

    private String mImagePath;

    private CropImageOptions mCropImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                mImagePath = getIntent().getData().getPath();
            }
            // Stays null when the intent has no "crop_type" extra.
            mCropImageOptions = (CropImageOptions) getIntent().getSerializableExtra("crop_type");
        }
        // Finishes before setContentView, so no views or bitmaps are set up when no path was
        // given.
        if (StringUtil.isEmpty(mImagePath)) {
            Toast.makeText(this, R.string.image_load_fail, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_bw_layout);
        onCreateTitle(getLayoutInflater(), (ViewGroup) findViewById(R.id.title_container));
        mOriImageView = (ImageView) findViewById(R.id.image_ori);
        mBwImageView = (ImageView) findViewById(R.id.image_bw);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        findViewById(R.id.bt_next).setOnClickListener(this);
        mOriImageView.setOnClickListener(this);
        mBwImageView.setOnClickListener(this);
        // 255 is the neutral slider position, so both images start with no brightness offset.
        mBwImageView.setTag(255);
        mOriImageView.setTag(255);
        mCurrentImage = mOriImageView;
        mBitmap = BitmapFactoryEx.decodeFile(mImagePath);
        mGenBitmap = mBitmap;
        mCurrentBitmap= mBitmap;
        mOriImageView.setImageBitmap(mBitmap);

        GPUImage mGPUImage = new GPUImage(this);
        mGPUImage.setImage(mBitmap);
        mGPUImage.setFilter(new GPUImageGrayscaleFilter());

        // Two passes: grayscale first, then contrast 1.5 on the gray result.
        grayBitmap = mGPUImage.getBitmapWithFilterApplied();
        mGPUImage.setImage(grayBitmap);
        mGPUImage.setFilter(new GPUImageContrastFilter( 1.5f ));
        grayBitmap = mGPUImage.getBitmapWithFilterApplied();
        mBwImageView.setImageBitmap(grayBitmap);

        // Range 0..510 centred on 255, giving offsets from -255 to +255.
        mSeekBar.setMax(255*2);
        mSeekBar.setProgress(255);
        mSeekBar.setOnSeekBarChangeListener(new OnDefaultSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Always redraws from the unadjusted mCurrentBitmap, so offsets replace each other
                // rather than add up.
                Bitmap bmp = Bitmap.createBitmap(mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);

                // For example progress 400 gives +145, and progress 100 gives -155.
                int brightness = progress-255 ; //根据progress决定亮度偏移

                ColorMatrix cMatrix = new ColorMatrix();

                // Row-major 4x5 matrix: each of R, G, B is kept and gets the offset added in the
                // 0..255 range, while alpha is left unchanged.
                cMatrix.set(new float[] { 1, 0, 0, 0, brightness,

                        0, 1, 0, 0, brightness,

                        0, 0, 1, 0, brightness,

                        0, 0, 0, 1, 0 });

                Paint paint = new Paint();

                paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));

                Canvas canvas = new Canvas(bmp);

                canvas.drawBitmap(mCurrentBitmap, 0, 0, paint);
                // Saving the progress on the view lets the slider return to this value when the
                // image is selected again.
                mCurrentImage.setTag(progress);
                mGenBitmap = bmp;
                mCurrentImage.setImageBitmap(bmp);
            }
        });
    }

    protected void onCreateTitle(LayoutInflater inflater, ViewGroup viewGroup){
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.image_ori){
            // Highlights the tapped image's container and clears the other's, then makes the
            // original the source for the slider.
            View parent = (View) v.getParent();
            parent.setBackgroundColor(Color.parseColor("#FF8e8e"));
            parent = (View) mBwImageView.getParent();
            parent.setBackgroundColor(Color.WHITE);
            mCurrentImage = mOriImageView;
            mCurrentBitmap = mBitmap;
            // Reads the bitmap the view already shows, because setProgress gives no change
            // callback when the saved progress equals the current one, and then mGenBitmap would
            // stay from the other image.
            mGenBitmap= ((BitmapDrawable) mCurrentImage.getDrawable()).getBitmap();
            mSeekBar.setProgress((Integer)mCurrentImage.getTag());
        }else if(vId == R.id.image_bw){
            View parent = (View) v.getParent();
            parent.setBackgroundColor(Color.parseColor("#FF8e8e"));
            parent = (View) mOriImageView.getParent();
            parent.setBackgroundColor(Color.WHITE);
            mCurrentImage = mBwImageView;
            mCurrentBitmap = grayBitmap;
            mGenBitmap= ((BitmapDrawable) mCurrentImage.getDrawable()).getBitmap();
            mSeekBar.setProgress((Integer)mCurrentImage.getTag());
        }else if(vId == R.id.bt_next){
            // execute hands the bitmap to onGenBitmapHandler and overwrites the input file; any
            // exception thrown there reaches onFailure.
            Observable.create(new OnSubscribeImpl<File>() {
                @Override
                public File execute() throws Exception {
                    File mImageFile = new File(mImagePath);
                    onConserveGenBitmap(onGenBitmapHandler(mGenBitmap),mImageFile);
                    return mImageFile;
                }
            }).subscribe(new SubscriberHandler<File>() {

                @Override
                public void onStart() {
                    super.onStart();
                    BwImageActivity.this.showLoading();
                }

                @Override
                public void onSuccess(File response) throws Exception {
                    // The result URI points to the same path the activity was started with, now
                    // holding the saved image.
                    Intent mResultIntent = new Intent();
                    mResultIntent.setData(Uri.fromFile(response));
                    BwImageActivity.this.setResult(RESULT_OK,mResultIntent);
                    BwImageActivity.this.dismissLoading();
                    BwImageActivity.this.finish();
                }

                @Override
                public void onFailure(Throwable error) {
                    // On failure the activity stays open so the user can try again.
                    BwImageActivity.this.dismissLoading();
                    error.printStackTrace();
                    Toast.makeText(BwImageActivity.this.getApplication(), R.string.image_save_fail, Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * 将生成的图像以PNG格式写入文件
     * @param bitmap 要保存的图像
     * @param file 目标文件
     */
    protected void onConserveGenBitmap(Bitmap bitmap,File file) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returning false becomes an IOException so the caller reports a failed save;
            // the quality value has no effect for PNG.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Bitmap compress failed");
            }
        }finally {
            // The stream is closed in finally even when compress fails.
            if(out != null){
                out.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapHelper.releaseBitmapSafely(mCurrentBitmap);
        BitmapHelper.releaseBitmapSafely(mBitmap);
        BitmapHelper.releaseBitmapSafely(grayBitmap);
        BitmapHelper.releaseBitmapSafely(mGenBitmap);
    }

    /**
     * 对生成的图像再次处理
     * @param bitmap 当前生成的图像
     */
    protected Bitmap onGenBitmapHandler(Bitmap bitmap){
        // Returns the bitmap unchanged; subclasses may return a processed one, which is what gets
        // saved.
        return bitmap;
    }

    protected void showLoading(){

    }

    protected void dismissLoading(){

    }

    public CropImageOptions getCropImageOptions() {
        return mCropImageOptions;
    }
}
