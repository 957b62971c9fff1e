/*
 * A grid panel of classification items in which the item whose type equals mSelectedType gets a
 * distinct background. setDatas fills the adapter; when the host's review() is true, it first
 * keeps only the items whose types are in reviewType() and selects the first of those types. A
 * grid click stores the clicked type, redraws the grid and forwards the Classification to the
 * registered listener.
 */
package com.selritra.drunbility.ui.widget.category;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.QuickAdapter;
import com.selritra.drunbility.adapter.ViewHolder;
import com.selritra.drunbility.app.AppApiHostDelegate;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.model.Classification;
import com.selritra.drunbility.utils.PosterUtil;
import com.selritra.drunbility.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassificationLayout extends FrameLayout implements AdapterView.OnItemClickListener {
    private static final String TAG = "ClassificationLayout";

    private GridView mClassificationGrid;
    private QuickAdapter<Classification> mAdapter;
    /**
     * Starts as the string resource newest, so an item with that type is highlighted until
     * something else is selected.
     */
    private String mSelectedType = ResourceUtils.getString(R.string.newest);
    private OnItemClickListener mOnItemClickListener;

    public ClassificationLayout(Context context) {
        this(context, null);
    }

    public ClassificationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassificationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_classification_layout, this, true);
        mClassificationGrid = findViewById(R.id.grid);
        // Opaque light grey background behind the grid.
        this.setBackgroundColor(0xfff2f2f2);
        mAdapter = new QuickAdapter<Classification>(context, R.layout.layout_classification_view) {

            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull Classification item, int position) {
                helper.setText(R.id.text, item.type);
                helper.setImage(R.id.icon, PosterUtil.genImageUrl(item.imgSign));
                final View container = helper.getView(R.id.container);
                // TextUtils.equals treats two nulls as equal. The selected item gets a flat colour
                // resource, and the others get the click selector drawable.
                container.setBackgroundResource(TextUtils.equals(mSelectedType, item.type) ? R.color.black_$FFF2F2F2 : R.drawable.drunbility_white_layout_click_selector);
            }
        };
        mClassificationGrid.setAdapter(mAdapter);
        // The layout handles grid clicks itself and passes them on through its own listener type.
        mClassificationGrid.setOnItemClickListener(this);
    }

    public void setDatas(List<Classification> datas) {
        AppApiHostDelegate appApiHostDelegate = DrunbilityApp.getApp().getApiHost();
        // In review mode, the list is cut down to the review types, in their original order.
        // reviewTypes must not be empty, or get(0) throws. A null datas becomes an empty list
        // here, but outside review mode it is passed through unchanged.
        if (appApiHostDelegate.review()) {
            List<String> reviewTypes = appApiHostDelegate.reviewType();
            //Review Type 默认首选
            mSelectedType = reviewTypes.get(0);
            List<Classification> temp = new ArrayList<>();
            if (datas != null && datas.size() > 0) {
                for (Classification classification : datas) {
                    if (classification != null && reviewTypes.contains(classification.type)) {
                        temp.add(classification);
                    }
                }
            }
            datas = temp;
        }
        // The adapter receives the filtered list when review() is true, and the caller's list
        // otherwise.
        mAdapter.addAll(datas, true);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void clear() {
        mAdapter.clear();
    }

    public Classification getItem(int position) {
        return mAdapter.getItem(position);
    }

    public static interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, Classification item, int position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a click neither changes the selection nor redraws.
        if (mOnItemClickListener != null) {
            final Classification item = mAdapter.getItem(position);
            mSelectedType = item.type;
            // Redraws every row so the old item loses its highlight and the new one gains it.
            notifyDataSetChanged();
            mOnItemClickListener.onItemClick(parent, view, item, position);
        }
    }

    /**
     * Allows the selection to be set from outside, such as to match a title, and then redraws to
     * show it.
     */
    public void setSelectedType(String selectedType) {
        this.mSelectedType = selectedType;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
