/*
 * Lets the user crop the image given as the intent's data URI, either with a preset shape or a
 * free-drawn path. It then builds a bordered image for the EXTRA_OUTPUT URI and, in normal mode,
 * hands that URI to BwImageActivity. onCreate reads the extras, sets the crop mode and starts an
 * asynchronous decode of a downsampled preview, then wires the shape list and the next button.
 * When the decode succeeds, the success callback fixes the aspect ratio, shows the image and
 * starts parsing shape resources into a name-to-path map. Clicking next crops the image, rotates
 * and flips it, scales it to the target area, builds the border image and finally returns the
 * revise screen's URI as this activity's result.
 */
package com.zenbevia.cropimage.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;
import com.zenbevia.cropimage.crop.helper.BitmapHelper;
import com.zenbevia.cropimage.crop.helper.BorderImageBuilder;
import com.zenbevia.cropimage.crop.helper.CropHelper;
import com.zenbevia.cropimage.crop.helper.DensityUtil;
import com.zenbevia.cropimage.crop.helper.GraphicUtils;
import com.zenbevia.cropimage.crop.helper.PreviewLayoutHelper;
import com.zenbevia.cropimage.crop.helper.ShapeResourceParserImpl;
import com.zenbevia.cropimage.crop.helper.StringUtil;
import com.zenbevia.cropimage.crop.helper.Util;
import com.zenbevia.cropimage.crop.model.BorderParam;
import com.zenbevia.cropimage.crop.model.CropImageOptions;
import com.zenbevia.cropimage.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PatternStyle;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.zenbevia.cropimage.crop.model.PhotoStampParam;
import com.zenbevia.cropimage.crop.model.ShapeCropThumbItem;
import com.zenbevia.cropimage.crop.model.ShapeItem;
import com.zenbevia.cropimage.crop.model.Size;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;
import com.zenbevia.cropimage.crop.view.CropImageView;
import com.zenbevia.cropimage.crop.view.FreeDrawPreviewMinimap;
import com.zenbevia.cropimage.crop.view.FreeDrawView;
import com.zenbevia.cropimage.crop.view.HighlightView;
import com.zenbevia.cropimage.crop.view.HorizontalListView;
import com.zenbevia.cropimage.crop.view.ShapeCropThumbProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

/**
 * Holds the state shared by the async callbacks and the listeners: the preview bitmap, the crop
 * view, the thumb adapter, the shape path map and the flags that tell whether loading or saving is
 * under way.
 */
public class CropActivity extends FragmentActivity {

    /*--------------------------------------------------------------------------*
     *   constant
     *--------------------------------------------------------------------------*/
    public static final String CROP_TYPE = "crop_type";
    /**
     * Used both when starting BwImageActivity and to recognise its result in onActivityResult,
     * where any other request code is handled as an error.
     */
    private static final int REQUEST_BW = 0x100;          // RequestCode for BwImageActivity

    /*--------------------------------------------------------------------------*
     *   external variable
     *--------------------------------------------------------------------------*/
    private PhotoStampParam photoStampParam;              // Photo Stamp(Live Mode)param
    /**
     * Non-null only when an existing edit is reopened; onCreate uses it to preset the crop and
     * free-draw modes, then to restore the view, list scroll and selection.
     */
    private PhotoStampEditParam photoStampEditParam;      // PhotoStamp param(for saving edit)
    /**
     * Its file path is decoded for the preview; it is also passed to region cropping and stored as
     * the border's original image URI.
     */
    private Uri mImageUri;                                // Uri for Image(for input)
    /**
     * Receives the bordered image and is forwarded as data to BwImageActivity; stays null when the
     * intent carries no extras.
     */
    private Uri mSaveUri = null;                          // Uri for border added Image(for output)
    /**
     * When valid, fixes the aspect ratio and picks the initial shape; it is also passed on to
     * BwImageActivity under CROP_TYPE.
     */
    private CropImageOptions mCropImageOptions;

    /*--------------------------------------------------------------------------*
     *   internal variable
     *--------------------------------------------------------------------------*/
    private String mClickAreaCode;                       // Click Area Code
    /**
     * Decoded by loadBitmap, possibly at half size; the preview-based crops read their pixels from
     * it.
     */
    private Bitmap previewBitmap;                        // Bitmap for display
    private CropHelper mCropHelper;                      // CropHelper
    /**
     * While true, further next clicks are ignored and touches on the crop view are blocked; it is
     * only assigned through setSavingStatus.
     */
    private boolean saving;                              // save & next button click status

    /*--------------------------------------------------------------------------*
     *   view
     *--------------------------------------------------------------------------*/
    private CropImageView mCropImageView;                // crop image view
    private HorizontalListView mHorizontalScrollView;    // thumb view container
    private ShapeCropThumbAdapter mShapeCropThumbAdapter;// thumb view adapter

    /*--------------------------------------------------------------------------*
     *   customized View
     *--------------------------------------------------------------------------*/
    private Bundle bundle;
    private Button nextBtn;

    /*--------------------------------------------------------------------------*
     *   long click
     *--------------------------------------------------------------------------*/
    private int longClickedPosition = -1;
    /**
     * Maps each shape name to its prebuilt path and size once shape resources are parsed;
     * updateShapePath does nothing for a name not yet in the map.
     */
    private final HashMap<String, ShapeCropPathItem> shapePathItemHashMap = new HashMap<String, ShapeCropPathItem>();

    /*--------------------------------------------------------------------------*
     *   (for PathLoading Dialog)
     *--------------------------------------------------------------------------*/
    private int remainedShapePathPosition = -1;
    /**
     * Set together with remainedShapePathPosition when a selection is restored before the bitmap
     * has loaded; loadShapePath applies the position and then clears both.
     */
    private String remainedShapePathName = null;
    /**
     * Only ever reset to false, in loadShapePath.
     */
    private boolean reserveSaving = false;

    /*--------------------------------------------------------------------------*
     *   state flag
     *--------------------------------------------------------------------------*/
    private boolean bitmapLoadCompleted = false;
    /**
     * True from API 11 on when onCreate runs; loadBitmap's success callback sets it to false, and
     * the two crop methods choose between region decoding and the preview-based crop from it.
     */
    private boolean ableToRegionDecoding = false;

    /**
     * Created and run inside loadShapePath's execute, so it is null until shape loading has run;
     * getBorderParam looks up shape items in it by the selected thumb name.
     */
    private ShapeResourceParserImpl shapeResourceParser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Region decoding from the source URI is enabled only on Honeycomb or newer.
        ableToRegionDecoding = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        /********************************************/
        /*                  View                    */
        /********************************************/
        // Photo StampMat's View
        mCropImageView = (CropImageView) findViewById(R.id.photo_stamp_image);
        FreeDrawPreviewMinimap mFreeDrawPreviewMinimap= (FreeDrawPreviewMinimap) findViewById(R.id.free_draw_preview_minimap);
        mCropImageView.setPreviewMinimap(mFreeDrawPreviewMinimap);
        // Touches stay ignored until the preview has loaded and the crop is set up; loadBitmap's
        // success path re-enables them.
        mCropImageView.setIgnoreTouchStatus(true);

        // Crop Helper
        mCropHelper = new CropHelper(this, DensityUtil.dip2px(this,100));

        /********************************************/
        /*                 variable                 */
        /********************************************/

        Intent intent = getIntent();

        // get the mClickAreaCode from intent
        mClickAreaCode = intent.getBooleanExtra("fromLiveMode", false) ?
                "cmr_lpc"
                :
                "cmr_psc";

        // set PhotoStampMat default mClickAreaCode if blank
        if (StringUtil.isBlank(mClickAreaCode)) mClickAreaCode = "cmr_psc";

        // The intent may carry no extras, in which case the output URI, the options and the edit
        // param stay null and photoStampParam gets a default below.
        Bundle extras = intent.getExtras();

        mImageUri = intent.getData();


        if (extras != null) {
            mImageUri = intent.getData();
            mSaveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            photoStampParam = extras.getParcelable("photoStampParam");
            // PhotoStampEditParam means this Mat is edit Mode
            photoStampEditParam = extras.getParcelable("paramPhotoStampEdit");
            mCropImageOptions = (CropImageOptions) extras.getSerializable(CROP_TYPE);
        }

        // A default param lets getBorderParam and getResultImage read its fields without null
        // checks when the caller supplied none.
        if(photoStampParam==null){
            photoStampParam= new PhotoStampParam();
        }

        // set default mode
        CropImageView.CropMode cropMode = CropImageView.CropMode.PHOTO_STAMP_NORMAL;
        // These defaults apply on a fresh start; the saved-state bundle or an edit param overrides
        // them below.
        FreeDrawView.FreeDrawMode freeDrawMode = FreeDrawView.FreeDrawMode.CURVE;

        // If a saved state bundle is present
        if (bundle != null) {
            // saved CropMode
            cropMode = (CropImageView.CropMode) bundle.getSerializable("paramCropMode");
            // saved FreeDrawMode
            freeDrawMode = (FreeDrawView.FreeDrawMode) bundle.getSerializable("paramFreeDrawMode");
            // reset PhotoStampEditParam
            photoStampEditParam = null;
        } else if (photoStampEditParam != null) {
            // set paramCropMode from PhotoStampEditParam
            cropMode = photoStampEditParam.cropMode;
            // set freeDrawMode from PhotoStampEditParam
            freeDrawMode = photoStampEditParam.freeDrawMode;
        }

        // The mode must be set before loadBitmap, because its callbacks, startCrop and
        // loadShapePath all branch on it.
        mCropImageView.setCropMode(cropMode);

        /********************************************/
        /*                  init                    */
        /********************************************/
        // load Image
        loadBitmap();
        // init layout of crop Image
        initCropImageLayout();
        // init common button's function
        initCommonButtons();
        // init Free Draw crop button's function
        initFreeDrawCropButtons(freeDrawMode);
        // restore PhotoStampEditParam
        restoreInstanceStateWithEditParam(photoStampEditParam);

        // The thumb list is hidden, but its adapter and listeners stay wired and still hold the
        // selected shape that saving reads.
        mHorizontalScrollView.setVisibility(View.GONE);

    }
    /**
     * Reads the clicked shape's name from the tag on the thumb image, then stores the display
     * state of the shape that is still selected before switching.
     */
    private final AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String shapeName= (String) view.findViewById(R.id.shape_crop_thumb_image).getTag();
            // This must run before updateShapeInfo changes the selection, or the state would be
            // stored under the new shape's name.
            mCropImageView.saveShapeCropDisplayInfo(mShapeCropThumbAdapter.getSelectedItemName());
            updateShapeInfo(position, shapeName);
        }
    };
    /**
     * A long press previews a shape without selecting it. On the selected item it enters the
     * highlight's preview mode; on any other item it stores the current display state and
     * temporarily shows that item's path. listViewItemTouchListener undoes this when the finger
     * lifts.
     */
    private final AdapterView.OnItemLongClickListener listViewItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            longClickedPosition = position;
            if (position == mShapeCropThumbAdapter.getSelectedIndex()) {
                mCropImageView.getHighlightView().startPreviewMode();
            } else {
                mCropImageView.saveShapeCropDisplayInfo(mShapeCropThumbAdapter.getSelectedItemName());
                updateShapePath(mShapeCropThumbAdapter.getItemName(position));
            }
            // Returning true reports the long press as handled.
            return true;
        }
    };
    /**
     * The selection index is updated before the path, so that later getSelectedItemName calls
     * match the shape being shown.
     */
    private void updateShapeInfo(final int newPosition, String shapeName) {
        mShapeCropThumbAdapter.setSelectedIndex(newPosition);
        updateShapePath(shapeName);
    }
    /**
     * Shows a shape only when its path is already in the map, so a call made before shape loading
     * finishes is skipped.
     */
    private void updateShapePath(String shapeName) {
        ShapeCropPathItem pathItem = shapePathItemHashMap.get(shapeName);
        if (pathItem != null) {
            mCropImageView.getHighlightView().setShapePathItem(pathItem);
            mCropImageView.displayShapeCrop(shapeName);
        }
    }
    /**
     * When the finger lifts after a long press, this leaves preview mode on the selected item, or
     * otherwise restores the selected item's path and clears longClickedPosition. It returns false
     * so the list still receives the event for scrolling and clicks.
     */
    private final View.OnTouchListener listViewItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            // Masking keeps only the action code and drops the pointer-index bits.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    if (longClickedPosition != -1) {
                        if (mShapeCropThumbAdapter.getSelectedIndex() == longClickedPosition) {
                            mCropImageView.getHighlightView().endPreviewMode();
                        } else {
                            updateShapePath(mShapeCropThumbAdapter.getSelectedItemName());
                            longClickedPosition = -1;
                        }
                    }
            }
            return false;
        }
    };
    /**
     * Applies an edit param once the views exist. In normal mode it restores the list scroll and
     * selection. If the bitmap is not ready yet, it parks the position and name for loadShapePath
     * and calls the dialog hook; otherwise it draws the saved shape at once. In free mode it draws
     * the free-draw crop only if the bitmap is loaded, because startCrop does that otherwise.
     */
    private void restoreInstanceStateWithEditParam(PhotoStampEditParam photoStampEditParam) {
        if (photoStampEditParam != null) {
            mCropImageView.restoreInstanceStateWithEditParam(photoStampEditParam);
            if (photoStampEditParam.cropMode == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                mHorizontalScrollView.setScrollXPosition(photoStampEditParam.cropListScrollXPosition);
                mShapeCropThumbAdapter.setSelectedIndex(photoStampEditParam.cropListSelectedPosition);
                // Read after setSelectedIndex, so it names the restored item.
                String name = mShapeCropThumbAdapter.getSelectedItemName();
                // Case Bitmap load not completed
                if (!bitmapLoadCompleted){
                    // remain Shape Path
                    remainedShapePathPosition = photoStampEditParam.cropListSelectedPosition;
                    remainedShapePathName = name;
                    showShapePathLoadDialog();
                    // Case Bitmap load completed
                } else {
                    // if Crop Mode is normal mode
                    if (photoStampEditParam.cropMode == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                        // draw crop
                        mCropImageView.displayShapeCrop(name);
                    }
                }
                // if crop mode is Free Draw mode and already load Bitmap
            } else {
                // get crop mode from CropImageView
                CropImageView.CropMode cropMode = mCropImageView.getCropMode();
                // if crop mode is Free mode
                if (cropMode == CropImageView.CropMode.PHOTO_STAMP_FREE) {
                    // if already Bitmap load completed
                    if (bitmapLoadCompleted) {
                        // draw Free Draw Crop
                        mCropImageView.displayFreeDrawCrop();
                    }
                }
            }
        }
    }
    /**
     * Empty here; being protected, a subclass can show progress while shapes load or a save runs.
     */
    protected void showShapePathLoadDialog(){

    }

    /**
     * Applies the free-draw mode that onCreate chose from the defaults or the edit param.
     */
    private void initFreeDrawCropButtons(FreeDrawView.FreeDrawMode freeDrawMode) {
        // Set Free Draw Mode
        mCropImageView.setFreeDrawMode(freeDrawMode);
    }

    /**
     * The next button first stores the display info for the active mode (the free-draw path or the
     * selected shape), then starts the save.
     */
    private void initCommonButtons() {
        /********************************************/
        /*                  View                    */
        /********************************************/
        // Find "Save Buttons"
        nextBtn = (Button) findViewById(R.id.bt_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE) {
                    mCropImageView.saveFreeDrawCropDisplayInfo();
                } else {
                    mCropImageView.saveShapeCropDisplayInfo(mShapeCropThumbAdapter.getSelectedItemName());
                }
                onSaveClicked();

            }
        });

    }


    /**
     * Free-draw crop: the path's float bounds are rounded into a clip region, setPath rasterises
     * the path inside it, and the region's integer bounds give the rectangle to crop. With
     * ableToRegionDecoding that rectangle is decoded from mImageUri; otherwise it is cut from the
     * preview bitmap at its own size.
     */
    private Bitmap getPathCropImage() throws Exception {
        Path resultCropPath = mCropImageView.getCropPath();
        RectF bounds = new RectF();
        resultCropPath.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(resultCropPath,
                new Region(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom)));
        Rect resultBounds = region.getBounds();

        return ableToRegionDecoding ?
                mCropHelper.getRegionCropBitmap(mImageUri, previewBitmap, GraphicUtils.rectToRectF(resultBounds))
                :
                mCropHelper.getBaseCropBitmap(previewBitmap, resultBounds, resultBounds.width(), resultBounds.height());
    }

    /**
     * Shape crop from the highlight's rect and rotation. With ableToRegionDecoding the helper
     * decodes and rotates straight from the source. Otherwise the rect is mapped by the rotation,
     * cut from the preview and scaled so its longer side is at most 1536, then rotated to the
     * original rect size at the same scale. A vertical flip is applied last.
     */
    private Bitmap getTransformationImage() throws Exception {
        HighlightView hv = mCropImageView.getHighlightView();
        RectF orgRectF = hv.getCropRect();
        float rotate = hv.getRotateDegrees();

        Bitmap transformedImage;
        if (ableToRegionDecoding) {
            transformedImage =
                    mCropHelper.getRotatedRegionCropBitmap(mImageUri, previewBitmap, orgRectF, rotate);
        } else {
            float orgWidth = orgRectF.width();
            float orgHeight = orgRectF.height();

            RectF rotatedRectF = mCropHelper.mapRectByDegrees(orgRectF, rotate);
            // Example: a rotated rect of 3072 x 2048 gives max 3072 and scale 1536 / 3072 = 0.5,
            // so the crop is 1536 x 1024, and the rotated output uses the original width and
            // height times 0.5.
            final int LIMIT_SIZE = 2 * 768;
            float max = Math.max(rotatedRectF.width(), rotatedRectF.height());
            float transformScale = 1;
            if (max > LIMIT_SIZE) {
                transformScale = LIMIT_SIZE / max;
            }

            Bitmap croppedImage =
                    mCropHelper.getBaseCropBitmap(previewBitmap,
                            GraphicUtils.roundRect(rotatedRectF),
                            (int) (rotatedRectF.width() * transformScale),
                            (int) (rotatedRectF.height() * transformScale));

            // With no rotation the scaled crop is already the result, so the rotation step and its
            // extra bitmap are skipped.
            if (rotate != 0) {
                transformedImage =
                        mCropHelper.getRotatedBitmap(croppedImage,
                                new Size(Math.round(orgWidth * transformScale), Math.round(orgHeight * transformScale)),
                                rotate);
            } else {
                transformedImage = croppedImage;
            }
        }

        // The flip may return a new bitmap; the old one is released only when a different object
        // came back, so the returned bitmap is never freed here.
        if (hv.isVerticalFlip()) {
            Bitmap flippedVerticalImage = getVerticalFlipBitmap(transformedImage);
            if (flippedVerticalImage != transformedImage) BitmapHelper.releaseBitmapSafely(transformedImage);
            transformedImage = flippedVerticalImage;
        }

        return transformedImage;
    }

    /**
     * A 180-degree rotation about the centre mirrors both axes; this is how the vertical flip is
     * produced.
     */
    private Bitmap getVerticalFlipBitmap(Bitmap transformedImage) {
        Matrix m = new Matrix();
        m.postRotate(180f, transformedImage.getWidth() / 2, transformedImage.getHeight() / 2);
        return BitmapEx.createBitmap(transformedImage, 0, 0, transformedImage.getWidth(), transformedImage.getHeight(), m, true);
    }

    /**
     * Uses the path crop in free-draw mode and the transformed rect crop in every other mode.
     */
    private Bitmap getCroppedImage() throws Exception {
        return mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE ? getPathCropImage() : getTransformationImage();
    }

    /**
     * Downscales so the pixel count does not exceed the param's effective target area, keeping the
     * aspect ratio. min(1, ...) means it never upscales, and an area of 0 leaves the size
     * unchanged. Example: a target of 1,000,000 with a 2000 x 1000 crop gives sqrt(0.5) ≈ 0.707,
     * so about 1414 x 707.
     */
    private Bitmap getResultImage(Bitmap croppedImage) {
        // Compress original image with resize
        float scaleByArea = photoStampParam.getEffectiveTargetImageArea() != 0 ?
                (float) Math.sqrt(Math.min(1, (1.0f * photoStampParam.getEffectiveTargetImageArea()) / (croppedImage.getWidth() * croppedImage.getHeight())))
                :
                1;

        Bitmap resultImage = Util.transform(croppedImage,
                (int) (croppedImage.getWidth() * scaleByArea),
                (int) (croppedImage.getHeight() * scaleByArea),
                true);
        // The input is released only when Util.transform returned a different bitmap.
        if (croppedImage != resultImage) BitmapHelper.releaseBitmapSafely(croppedImage);

        return resultImage;
    }

    /**
     * The observable's execute runs the crop and resize; onSuccess then builds the bordered image
     * for mSaveUri, and in normal mode its completion runnable opens BwImageActivity. On failure
     * the saving state is cleared. On success it stays set, and handleGetImageError clears it if
     * the revise screen returns no usable URI.
     */
    private void onSaveClicked() {
        // Ignore repeated clicks while saving
        if (saving == true) return;
        // Also blocks touches on the crop view, so the crop rect cannot change while it is being
        // read.
        setSavingStatus(true);

        showShapePathLoadDialog();

        Observable.create(new OnSubscribeImpl<Bitmap>() {
            @Override
            public Bitmap execute() throws Exception {
                Bitmap croppedImage = getCroppedImage();
                Bitmap resultImage = getResultImage(croppedImage);
                if (croppedImage != resultImage) {
                    BitmapHelper.releaseBitmapSafely(croppedImage);
                    croppedImage = resultImage;
                }
                return croppedImage;
            }
        }).subscribe(new SubscriberHandler<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) throws Exception {

                // Built here because it reads the final crop path, or the selected shape and its
                // flip state.
                BorderParam borderParam = getBorderParam();
                // change Image to Image with Border
                new BorderImageBuilder(CropActivity.this,
                        result,
                        borderParam.shapeItem,
                        new PatternStyle.NoPatternStyle(R.mipmap.c_camera_album_btn_bg_layer00_skin_flat),
                        1,
                        10f,
                        mSaveUri,new Runnable() {
                    @Override
                    public void run() {
                        // Only normal mode continues to the revise screen; in free mode the
                        // runnable does nothing after the border image is built.
                        if (mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                            Bundle bundle = new Bundle();
                            // Uses the same key the options arrived under, so BwImageActivity
                            // receives them under CROP_TYPE.
                            bundle.putSerializable(CROP_TYPE,mCropImageOptions);
                            onStartReviseImageActivity(CropActivity.this, REQUEST_BW, mSaveUri,bundle);
                        }
                    }
                }).run();
            }
            @Override
            public void onFailure(Throwable ex) {
                // Clearing the saving state re-enables the next button and touches, so the user
                // can try again.
                super.onFailure(ex);
                setSavingStatus(false);
                ex.printStackTrace();
            }
        });

    }

    /**
     * Being protected, a subclass can route to a different screen; the result comes back with
     * requestCode to onActivityResult.
     */
    protected void onStartReviseImageActivity(Context context, int requestCode, Uri data,Bundle extras){
        Intent intent = new Intent(context, BwImageActivity.class);
        intent.setData(data);
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }
    /**
     * Collects the URIs and edit flags from the stamp param and the shape that frames the result.
     * In free-draw mode the shape is built from the crop path, sized by its rounded region bounds
     * and shifted by the negative float bounds so it starts near the origin. Otherwise the parsed
     * shape for the selected thumb is used, marked flipped only when the highlight is flipped
     * horizontally and not vertically.
     */
    private BorderParam getBorderParam(){
        BorderParam borderParam = new BorderParam();
        // original image uri
        borderParam.originImageUri = mImageUri;
        // new image uri
        borderParam.imageUri = mSaveUri;
        // outImageUri
        borderParam.outImageUri = mSaveUri;
        // set BorderLastEdit
        borderParam.borderLastEdit = photoStampParam.borderLastEdit;
        // set if this BorderActivity is opened from LiveMode.
        // In this case ,this value is false.
        borderParam.fromLiveMode = false;
        // edit mode
        borderParam.editMode = photoStampParam.editMode;

        if (mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE) {

            // create crop path
            Path resultCropPath = mCropImageView.getCropPath();

            // set Cropped Image in bounds
            RectF bounds = new RectF();
            resultCropPath.computeBounds(bounds, true);

            // set bounds in rectangle
            Region region = new Region();
            region.setPath(resultCropPath,
                    new Region(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom)));
            Rect resultBounds = region.getBounds();

            // create ShapeItem for border
            borderParam.shapeItem = new ShapeItem(
                    "freeDrawPath",
                    resultBounds.width(),
                    resultBounds.height(),
                    mCropImageView.getCropPathItem(-bounds.left, -bounds.top),
                    false);

        } else {
            // This can be null if the name has no parsed shape item, in which case the flip flag
            // below is not set.
            borderParam.shapeItem = shapeResourceParser.getShapeItemByName(mShapeCropThumbAdapter.getSelectedItemName());
            HighlightView hv = mCropImageView.getHighlightView();

            if (borderParam.shapeItem != null) {
                borderParam.shapeItem.flipFlag = hv.isHorizontalFlip() && !hv.isVerticalFlip();
            }
        }
        return borderParam;
    }


    /**
     * Keeps the saving flag and the touch blocking in step, so the crop cannot be edited while a
     * save is in flight.
     */
    private void setSavingStatus(boolean status) {
        saving = status;
        mCropImageView.setIgnoreTouchStatus(status);
    }


    /**
     * Sizes the preview, sets the thumb list spacing in dp-based pixels, and attaches the adapter
     * and the three listeners. The onCreateTitle hook then fills the title container. This must
     * run before restoreInstanceStateWithEditParam, which uses the list and the adapter.
     */
    private void initCropImageLayout() {

        PreviewLayoutHelper.adjustPreviewLayoutHeight(mCropImageView, this);

        // Find HorizontalScrollView
        mHorizontalScrollView = (HorizontalListView) findViewById(R.id.hor_list);
        mHorizontalScrollView.setItemGap(DensityUtil.dip2px(getApplication(),20));
        mHorizontalScrollView.setLastItemPaddingRight(DensityUtil.dip2px(getApplication(),20));
        mHorizontalScrollView.setOuterPadding(DensityUtil.dip2px(getApplication(),20));
        // Requests a new layout so the spacing values set above take effect.
        mHorizontalScrollView.requestLayout();


        // Set adapter for horizontalScrollView
        mShapeCropThumbAdapter = new ShapeCropThumbAdapter(this);
        mHorizontalScrollView.setAdapter(mShapeCropThumbAdapter);
        mHorizontalScrollView.setOnItemClickListener(listViewItemClickListener);
        mHorizontalScrollView.setOnItemLongClickListener(listViewItemLongClickListener);
        mHorizontalScrollView.setOnTouchListener(listViewItemTouchListener);

        onCreateTitle(getLayoutInflater(),(ViewGroup) findViewById(R.id.title_container));

    }

    // -------------------------------------------------------------------
    //  method: load preview bitmap
    // -------------------------------------------------------------------
    private void loadBitmap() {

        // Cleared first, so that a restore running before decoding finishes parks the selection
        // instead of drawing it.
        bitmapLoadCompleted = false;
        Observable.create(new OnSubscribeImpl<Bitmap>() {
            @Override
            public Bitmap execute() throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the image size without allocating pixels.
                options.inJustDecodeBounds = true;
                // get option from image
                BitmapFactory.decodeFile(mImageUri.getPath(),options);
                // decide sample size
                if (options.outWidth > 1080 || options.outHeight > 720) {
                    // An image wider than 1080 or taller than 720 is decoded at half size in each
                    // dimension, e.g. 4000 x 3000 becomes 2000 x 1500; larger images still get
                    // only this single halving.
                    options.inSampleSize = 2;
                }
                // reset variable
                options.inJustDecodeBounds = false;
                // get Bitmap
                return BitmapFactoryEx.decodeFile(mImageUri.getPath(), options);
            }
        }).subscribe(new SubscriberHandler<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) throws Exception {
                // Once the preview has loaded, later crops take the preview-based branches in
                // getPathCropImage and getTransformationImage.
                ableToRegionDecoding = false;
                bitmapLoadCompleted = true;
                previewBitmap = result;
                // check if the loaded bitmap is usable
                if (mCropHelper.checkAvailableBitmap(previewBitmap) == false) {
                    // An unusable bitmap ends the activity without setting a result.
                    finish();
                }else {
                    if (mCropImageOptions != null && mCropImageOptions.valid()) {
                        // Dividing by the greatest common divisor reduces, for example, 1920 x
                        // 1080 to the ratio 16:9.
                        int maxCommonDivisor = maxCommonDivisor(mCropImageOptions.width, mCropImageOptions.height);
                        mCropImageView.setAspectRatio(mCropImageOptions.width / maxCommonDivisor, mCropImageOptions.height / maxCommonDivisor, false);
                    }else {
                        setDefaultRatio();
                    }
                    // start crop
                    startCrop();

                    // loadShapePath
                    loadShapePath();

                    // set ignore touch status
                    mCropImageView.setIgnoreTouchStatus(false);
                }

            }
        });

    }

    /**
     * Parses the shape resources and collects one item per thumb entry, then builds the path map
     * and, in normal mode, selects a shape. A valid crop type maps 1 to position 2, 3 to 3, and 2
     * or any other type to 0; without valid options, the position parked by the edit-param restore
     * is used. Afterwards the pending fields are cleared and the dismiss hook is called.
     */
    private void loadShapePath(){
        Observable.create(new OnSubscribeImpl<List<ShapeItem>>() {
            @Override
            public List<ShapeItem> execute() throws Exception {
                shapeResourceParser=new ShapeResourceParserImpl(CropActivity.this);
                shapeResourceParser.run();

                ShapeCropThumbItem[] thumbItems = ShapeCropThumbProperties.THUMB_ITEMS;
                List<ShapeItem> shapeItemList=new ArrayList<ShapeItem>();
                for (ShapeCropThumbItem thumbItem : thumbItems) {
                    // Each lookup result is added as it is, so the list follows the order of
                    // THUMB_ITEMS.
                    shapeItemList.add(shapeResourceParser.getShapeItemByName(thumbItem.name));
                }
                return shapeItemList;
            }
        }).subscribe(new SubscriberHandler<List<ShapeItem>>() {
            @Override
            public void onSuccess(List<ShapeItem> result) throws Exception {
                setShapePathHashMap(result);

                if (mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                    // pick the shape that matches the requested crop type
                    if (mCropImageOptions != null) {
                        if (mCropImageOptions.valid()) {
                            switch (mCropImageOptions.cropType) {
                                case 1:
                                    remainedShapePathPosition = 2;
                                    break;
                                case 2:
                                    remainedShapePathPosition = 0;
                                    break;
                                case 3:
                                    remainedShapePathPosition = 3;
                                    break;
                                default:
                                    remainedShapePathPosition = 0;
                                    break;
                            }
                        }
                    }
                    // The name is taken from the adapter by index, so the shown path and the list
                    // selection stay consistent.
                    String name = mShapeCropThumbAdapter.getIndexItemName(remainedShapePathPosition);
                    updateShapeInfo(remainedShapePathPosition, name);
                }

                // Pending state is cleared in every mode, so a later restore starts fresh.
                remainedShapePathPosition = -1;
                remainedShapePathName = null;
                reserveSaving = false;
                dismissShapePathLoadDialog();
            }
        });
    }
    /**
     * Empty counterpart of showShapePathLoadDialog; called when shape loading finishes and on
     * image errors.
     */
    protected void dismissShapePathLoadDialog(){

    }

    /**
     * The first thumb entry gets an empty path with size 0 x 0. Every other item's path is built
     * from its PathItems in order. A repeated name overwrites the earlier entry.
     */
    private void setShapePathHashMap(List<ShapeItem> itemArrayList) {


        for(ShapeItem item: itemArrayList){
            Path path = new Path();
            // the first thumb item gets an empty path
            if (TextUtils.equals(item.name, ShapeCropThumbProperties.THUMB_ITEMS[0].name)) {
                shapePathItemHashMap.put(item.name,new ShapeCropPathItem(path, 0, 0));
            } else {
                // Analyze path by Path Item
                for (PathItem pathItem : item.pathList) {
                    // Each pathType builds onto the same Path from its point list, so the segments
                    // accumulate in list order.
                    pathItem.pathType.buildPath(path, pathItem.pointList);
                }
                shapePathItemHashMap.put(item.name,new ShapeCropPathItem(path, item.width, item.height));
            }
        }
    }

    /** start crop*/
    private void startCrop() {

        // Set bitmap to cropImageView
        mCropImageView.setImageBitmapResetBase(previewBitmap, true);
        mCropImageView.computeDefaultRatio();
        // In free mode, display free draw crop
        if (mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE) {
            // Free mode needs its free-draw crop drawn here; in normal mode the shape is drawn
            // later by loadShapePath.
            mCropImageView.displayFreeDrawCrop();
        }
    }

    /**
     * Used when no valid crop options were passed: a ratio of width 1 to height 2.
     */
    private void setDefaultRatio() {
        mCropImageView.setAspectRatio(1, 2, false);
    }

    /**
     * Empty hook called from initCropImageLayout with the title container; a subclass can inflate
     * its title bar here.
     */
    protected void onCreateTitle(LayoutInflater inflater,ViewGroup container){

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from BwImageActivity that carries a data URI is forwarded as
        // this activity's result before finishing. A cancel, any other request code or missing
        // data shows an error and re-enables saving.
        if (resultCode == RESULT_OK && requestCode == REQUEST_BW ) {
            if (data != null&&data.getData()!=null) {
                Uri uri = data.getData();
                Intent intent = new Intent();
                intent.setData(uri);
                CropActivity.this.setResult(RESULT_OK, intent);
                finish();
            } else {
                handleGetImageError();
            }
        } else {
            handleGetImageError();
        }
    }
    /**
     * Leaves the activity open, so the user can adjust the crop and save again.
     */
    private void handleGetImageError() {
        Toast.makeText(this, getString(R.string.get_image_error),Toast.LENGTH_SHORT).show();
        setSavingStatus(false);
        dismissShapePathLoadDialog();
    }
    /**
     * Euclid's algorithm by recursion. Example: (1920, 1080) → (1080, 840) → (840, 240) → (240,
     * 120), and 240 % 120 == 0 returns 120. A zero argument ends up as n after the swap, and m % n
     * then throws ArithmeticException.
     */
    public static int maxCommonDivisor(int m,int n){
        if(m<n){// 如果m<n，交换m和n，保证m>=n
            int temp = m;
            m = n;
            n = temp;
        }
        if(m%n==0){     // 如果m除以n的余数为0，则最大公约数为n，直接返回
            return n;
        }else{          // 否则进行递归，把n作为参数m,把m除以n的余数作为参数n
            return maxCommonDivisor(n ,m%n);
        }
    }
    /**
     * Only delegates to the platform finish.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns the options read from the CROP_TYPE extra, or null when none were passed.
     */
    public CropImageOptions getCropImageOptions() {
        return mCropImageOptions;
    }
}
