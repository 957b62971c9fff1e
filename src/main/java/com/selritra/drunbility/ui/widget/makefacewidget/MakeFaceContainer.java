/*
 * Stacks a preview image, an element container and a danmaku layout on the same bounds, sized to
 * the aspect ratio of the loaded preview image. setContentUri loads the image, and its listener
 * passes the image size to setPreviewRatio, which triggers a new measure pass. Clicking a danmaku
 * item adds it to the container as an image or text element, and the danmaku layout is shown only
 * while the container reports zero elements. generateContent renders the preview and the elements
 * into a bitmap, writes it to a JPEG file and reports progress through OnGenerateContentListener.
 */
package com.selritra.drunbility.ui.widget.makefacewidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.DanmakuAdapter;
import com.selritra.drunbility.helper.FileManager;
import com.selritra.drunbility.model.DanmakuItem;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateContainer;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateElement;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateImage;
import com.selritra.drunbility.ui.widget.dominatewidget.DominateText;
import com.selritra.drunbility.ui.widget.imageview.MarkDraweeView;
import com.selritra.drunbility.utils.BitmapUtils;
import com.selritra.drunbility.utils.FileUtils;
import com.selritra.drunbility.utils.PosterUtil;
import com.selritra.drunbility.utils.Verify;

import java.io.File;
import java.util.List;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public class MakeFaceContainer extends ViewGroup implements DominateContainer.OnElementCountChangedListener, AdapterView.OnItemClickListener {

    private static final String TAG = "MakeFaceContainer";

    private MarkDraweeView     mPreviewImage;
    private DominateContainer  mDominateContainer;
    private MakeFaceDanmakuLayout mDanmakuLayout;

    /**
     * Preview aspect parts, 1:1 until an image loads or setPreviewRatio is called; onMeasure uses
     * them to derive this view's height from its width.
     */
    private float      mPreviewWidthRatio    = 1.0f;
    private float      mPreviewHeightRatio   = 1.0f;
    private Uri        mContentUri;
    private DanmakuAdapter mDanmakuAdapter;
    private final DraweeControllerListener mDraweeControllerListener = new DraweeControllerListener();

    public MakeFaceContainer(Context context) {
        this(context,null);
    }

    public MakeFaceContainer(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The children come from the inflated layout, and the three lookups expect those ids to be in
     * it. The adapter is attached before item clicks are routed back to this container.
     */
    public MakeFaceContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_make_face_container,this,true);
        mPreviewImage     = findViewById(R.id.make_face_image);
        mDominateContainer = findViewById(R.id.dominate_container);
        mDanmakuLayout     = findViewById(R.id.danmaku_container);
        mDominateContainer.setOnElementCountChangedListener(this);
        mDanmakuAdapter    = new DanmakuAdapter(getContext());
        mDanmakuLayout.setAdapter(mDanmakuAdapter);
        mDanmakuLayout.setOnItemClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        if(childCount == 0){
            return;
        }
        // getDefaultSize returns the spec size for exact or at-most specs and 0 for unspecified
        // ones. Example: width 1080 with a 1080x1920 image gives height round(1080 / 1080 * 1920)
        // = 1920.
        int width  = getDefaultSize(0,widthMeasureSpec);
        int height = Math.round(width / mPreviewWidthRatio * mPreviewHeightRatio);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
        // Every visible child gets the same exact size, so the preview, the elements and the
        // danmaku layer overlap pixel for pixel.
        for(int index = 0; index < childCount; index++){
            final View child = getChildAt(index);
            if(child == null || child.getVisibility() == GONE){
                continue;
            }
            child.measure(widthMeasureSpec,heightMeasureSpec);
        }
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        if(childCount == 0){
            return;
        }
        // Padding and margins are ignored. Every visible child is placed at the top-left corner
        // with the preview image's measured size, which onMeasure set to this view's own size.
        final int selfPaddingLeft = 0;
        final int selfPaddingTop  = 0;
        int cl = selfPaddingLeft;
        int ct = selfPaddingTop;
        int cr = cl + mPreviewImage.getMeasuredWidth();
        int cb = ct + mPreviewImage.getMeasuredHeight();
        for(int index = 0; index < childCount; index++){
            View child = getChildAt(index);
            if(child == null || child.getVisibility() == GONE){
                continue;
            }
            child.layout(cl,ct,cr,cb);
        }
    }

    public void setPreviewRatio(float widthRatio, float heightRatio){
        // The check is given the condition that both parts are positive, because onMeasure divides
        // by the width part.
        Verify.checkArgument(widthRatio > 0 && heightRatio > 0);
        if(mPreviewWidthRatio != widthRatio || mPreviewHeightRatio != heightRatio) {
            mPreviewWidthRatio  = widthRatio;
            mPreviewHeightRatio = heightRatio;
            requestLayout();
        }
    }

    public void setContentUri(Uri contentUri){
        // A null URI, or the URI already shown, is ignored. The old controller is handed over for
        // reuse, and the listener updates the preview ratio once the final image is set.
        if(contentUri != null && !contentUri.equals(mContentUri)){
            mContentUri = contentUri;
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                                .setUri(mContentUri)
                                                .setOldController(mPreviewImage.getController())
                                                .setControllerListener(mDraweeControllerListener)
                                                .build();
            mPreviewImage.setController(controller);
        }
    }

    public void setDanmakuDatas(List<DanmakuItem> datas){
        mDanmakuAdapter.addAll(datas,true);
    }

    public void setDanmukuDisplayChangedListener(MakeFaceDanmakuLayout.OnDisplayChangedListener changedListener){
        mDanmakuLayout.setOnDisplayChangedListener(changedListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Danmaku playback starts on attach only when no element has been added and playback is
        // not already running. This matches onElementCountChanged, which hides the danmaku layout
        // whenever elements exist.
        if(mDominateContainer.getElementCount() == 0 && !mDanmakuLayout.isRunning()) {
            mDanmakuLayout.startDanmaku();
        }
    }

    @Override
    public void onElementCountChanged(int count) {
        mDanmakuLayout.setDanmakuVisibility(count == 0 ? View.VISIBLE :View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, or an item with empty data, adds nothing.
        DanmakuItem item = mDanmakuAdapter.getItem(position);
        if(item == null)
            return;
        if(item.isImage() && !TextUtils.isEmpty(item.data)) {
            DominateImage dominateImage = new DominateImage(getContext());
            // For image items, PosterUtil turns the stored data into the URL that the new element
            // loads.
            dominateImage.setImageURI(Uri.parse(PosterUtil.genImageUrl(item.data)));
            mDominateContainer.addElement(dominateImage);
        }else if(item.isText() && !TextUtils.isEmpty(item.data)){
            DominateText dominateText = new DominateText(getContext());
            dominateText.setText(item.data);
            // 设置颜色值
            dominateText.setTextColor(Color.BLACK);
            mDominateContainer.addElement(dominateText);
        }
    }

    public DominateContainer getDominateContainer(){
        return mDominateContainer;
    }

    public void generateContent(final OnGenerateContentListener listener) {
        // Writes to a new temp file created in the temp directory from FileManager.
        File file = FileUtils.createTempFile(FileManager.getManager().getTempDirFile(),"img");
        generateContent(file,listener);
    }

    /**
     * 生成内容
     */
    public void generateContent(final File file, final OnGenerateContentListener listener) {
        // onGenerateStart fires before any drawing. Any throw while creating or drawing the bitmap
        // is caught below and reported through onGenerateError; a zero measured size before layout
        // makes createBitmap throw.
        try {
            if (listener != null) {
                listener.onGenerateStart();
            }
            // RGB_565 has no alpha channel, so areas not covered by drawing stay black. The bitmap
            // matches this view's measured size.
            final Bitmap soucre = Bitmap.createBitmap(getMeasuredWidth(),getMeasuredHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(soucre);
            drawContent(canvas);
            Observable.create(new OnSubscribeImpl<Uri>() {
                @Override
                public Uri execute() throws Exception {
                    // The bitmap is recycled right after compression, so it must not be used past
                    // this point. A missing or empty file is turned into an exception instead of
                    // being returned as a URI.
                    BitmapUtils.compressBmpToFile(soucre, Bitmap.CompressFormat.JPEG,file);
                    BitmapUtils.recycleBitmap(soucre);
                    if (!file.exists() || file.length() == 0) {
                        throw new RuntimeException();
                    }
                    return Uri.fromFile(file);
                }
            }).subscribe(new SubscriberHandler<Uri>() {
                @Override
                public void onSuccess(Uri response) throws Exception {
                    if(listener != null){
                        listener.onGenerateSuccess(response);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    if(listener != null){
                        listener.onGenerateError(error);
                    }
                }
            });
        } catch (Throwable e) {
            if(listener != null){
                listener.onGenerateError(e);
            }
        }
    }

    /**
     * 内容绘制到画布
     */
    protected void drawContent(Canvas canvas){
        // The preview is drawn first and the element container over it, matching the on-screen
        // stacking; the danmaku layer is not drawn. The current element's bound visibility is set
        // to GONE before the container draws and is not restored here.
        mPreviewImage.draw(canvas);
        DominateElement element = mDominateContainer.getCurrentElement();
        if(element != null){
            element.setBoundVisibility(View.GONE);
        }
        mDominateContainer.draw(canvas);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs){
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false shows pressed state on children immediately, since this container does
        // not scroll.
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams are accepted; other types are converted by
        // generateLayoutParams below.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services instead of the ViewGroup name.
        event.setClassName(MakeFaceContainer.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MakeFaceContainer.class.getName());
    }

    class DraweeControllerListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            // Only positive image sizes are passed on, which keeps setPreviewRatio's
            // positive-ratio check satisfied. For example, a 720x1280 image gives the ratio
            // 720:1280.
            if (imageInfo != null && imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                setPreviewRatio(imageInfo.getWidth(),imageInfo.getHeight());
            }
        }
    }

    /**
     * These params carry margins, but onLayout places every child at the same fixed bounds without
     * reading them.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {


        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * generateContent calls onGenerateStart first, then onGenerateSuccess with the file URI or
     * onGenerateError with the failure.
     */
    public interface OnGenerateContentListener{
        void onGenerateStart();
        void onGenerateSuccess(Uri uri);
        void onGenerateError(Throwable throwable);
    }
}
