/*
 * Shows a grid of share platforms and starts a share when one is tapped. Platforms are made with
 * newPlatform, which copies the container's current callback, click listener, params, activity,
 * text color and handler. They are then added to a list that the adapter serves directly as item
 * views, and display refreshes the grid. A tap goes to the click listener first, then to every
 * interceptor, then to a ChainImpl that builds and shares the content, and finally to the dismiss
 * listener.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.tellario.authorization.callback.CAShareCallback;
import com.selritra.drunbility.R;
import com.selritra.drunbility.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class PlatformContainer extends FrameLayout implements PlatformGridLayout.OnItemClickListener {

    private static final String LOG_TAG = "PlatformContainer:";

    /**
     * Enables the error log when no interceptor handled a click and proceed returned false.
     */
    private static final boolean DEBUG = true;

    private Activity mActivity;

    /**
     * Opaque gray default; only platforms made by newPlatform after a change pick up a new color.
     */
    private int  mTextColor = 0xFF999999;

    private List<SharePlatform> mPlatforms = new ArrayList<>();

    private List<ShareInterceptor> mInterceptors = new ArrayList<>();

    private ShareHandler mShareHandler = new DefaultShareHandler();

    private PlatformGridLayout mPlatformGridLayout;

    private OnPlatformClickListener mOnPlatformClickListener;

    private OnPlatformDismissListener mOnPlatformDismissListener;

    private PlatformAdapter mPlatformAdapter;

    private CAShareCallback mCAShareCallback;

    private ShareParams mShareParams;

    public PlatformContainer(Context context) {
        this(context,null);
    }

    public PlatformContainer(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PlatformContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and container_grid can be found right away.
        LayoutInflater.from(context).inflate(R.layout.drunbility_share_container,this,true);
        mPlatformGridLayout = findViewById(R.id.container_grid);
        // Must run after the grid is found, because it may set the grid's column count.
        initializeAttributeSet(context,attrs,defStyleAttr);
        mPlatformAdapter = new PlatformAdapter();
        mPlatformGridLayout.setAdapter(mPlatformAdapter);
        mPlatformGridLayout.setOnItemClickListener(this);
    }

    private void initializeAttributeSet(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PlatformContainer,defStyleAttr,0);
        if(a != null) {
            if(a.hasValue(R.styleable.PlatformContainer_android_numColumns)) {
                // Columns are set only when the attribute is present, so the fallback 3 is never
                // used; otherwise the grid keeps its own setting.
                mPlatformGridLayout.setNumColumns(a.getInt(R.styleable.PlatformContainer_android_numColumns,3));
            }
            a.recycle();
        }
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public PlatformContainer add(SharePlatform sharePlatform) {
        // Duplicates are not checked, so the same platform added twice appears twice after
        // display.
        mPlatforms.add(sharePlatform);
        return this;
    }

    public PlatformContainer remove(SharePlatform sharePlatform){
        mPlatforms.remove(sharePlatform);
        return this;
    }

    public PlatformContainer setPlatformColumns(int columns) {
        mPlatformGridLayout.setNumColumns(columns);
        return this;
    }

    public PlatformContainer remove(PlatformType platformType) {
        // Removes only the first platform of that type; breaking right after the removal also
        // stops the for-each loop from continuing over a modified list.
        for(SharePlatform platform : mPlatforms) {
            if(platformType == platform.getPlatformType()) {
                mPlatforms.remove(platform);
                break;
            }
        }
        return this;
    }

    public PlatformContainer setShareHandler(ShareHandler shareHandler) {
        this.mShareHandler = shareHandler;
        return this;
    }

    public PlatformContainer clear() {
        mPlatforms.clear();
        return this;
    }

    public PlatformContainer setShareCallback(CAShareCallback shareCallback) {
        this.mCAShareCallback = shareCallback;
        return this;
    }

    public PlatformContainer setOnDismissListener(OnPlatformDismissListener onPlatformDismissListener) {
        this.mOnPlatformDismissListener = onPlatformDismissListener;
        return this;
    }

    public PlatformContainer setOnPlatformClickListener(OnPlatformClickListener onPlatformClickListener) {
        this.mOnPlatformClickListener = onPlatformClickListener;
        return this;
    }

    public PlatformContainer setShareParams(ShareParams shareParams) {
        this.mShareParams = shareParams;
        return this;
    }

    public PlatformContainer setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public SharePlatform getPlatform(PlatformType platformType) {
        // Returns the first listed platform of that type, or null if none matches.
        SharePlatform sharePlatform = null;
        for(SharePlatform s : mPlatforms) {
            if(s.getPlatformType() == platformType) {
                sharePlatform = s;
                break;
            }
        }
        return sharePlatform;
    }

    public PlatformContainer addInterceptor(ShareInterceptor shareInterceptor){
        mInterceptors.add(shareInterceptor);
        return this;
    }

    public PlatformContainer removeInterceptor(ShareInterceptor shareInterceptor) {
        mInterceptors.remove(shareInterceptor);
        return this;
    }

    public PlatformContainer removeInterceptors() {
        mInterceptors.clear();
        return this;
    }

    public SharePlatform newPlatform(PlatformType platformType) {
        // Values are copied at creation, so setters called on the container later do not reach
        // platforms already made; newPlatform itself does not put the platform in the list.
        return new SharePlatform(this,platformType).setShareCallback(mCAShareCallback)
                .setPlatformClickListener(mOnPlatformClickListener)
                .setShareParams(mShareParams).setActivity(mActivity)
                .setTextColor(mTextColor)
                .setShareHandler(mShareHandler);
    }

    public ShareParams getShareParams() {
        return mShareParams;
    }

    public void display() {
        // Changes to the platform list reach the grid only after this call.
        mPlatformAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // position indexes mPlatforms directly, matching the adapter's order.
        SharePlatform sharePlatform = mPlatforms.get(position);
        // A listener that returns true takes over the click and no share starts; the dismiss
        // listener below still runs.
        if(mOnPlatformClickListener == null ||
                !mOnPlatformClickListener.onPlatformClick(this,sharePlatform,position)) {
            // The chain uses the container's share params but the platform's own callback; its
            // constructor needs non-null params with an activity.
            ChainImpl chain = new ChainImpl(sharePlatform.getPlatformType(),
                    mShareParams,sharePlatform.getShareCallback(),sharePlatform);
            boolean result = false;
            // every interceptor is asked; any of them may take over the share
            for(ShareInterceptor interceptor : mInterceptors) {
                // Uses |= rather than || so every interceptor is called, in the order added, even
                // after one returns true; the share proceeds only if all return false.
                result |= interceptor.intercept(chain);
            }
            if(!result && !chain.proceed()) {
                if(DEBUG) {
                    DLog.e(LOG_TAG,"The share handler error.");
                }
            }
        }
        if(mOnPlatformDismissListener != null) {
            // Runs after every click, whether the share was skipped, intercepted or started.
            mOnPlatformDismissListener.onPlatformDismiss();
        }
    }

    class PlatformAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPlatforms.size();
        }

        @Override
        public SharePlatform getItem(int position) {
            return  mPlatforms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each SharePlatform is itself the item view, so convertView is ignored and no view is
            // inflated here.
            return mPlatforms.get(position);
        }
    }

    public PlatformGridLayout getPlatformGridLayout() {
        return mPlatformGridLayout;
    }
}
