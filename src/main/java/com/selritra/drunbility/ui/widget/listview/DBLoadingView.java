/*
 * Footer view shown while a list loads more items. It inflates its own layout, looks up a text
 * label and a progress indicator, and changes their text and visibility on each load-more state
 * change.
 */
package com.selritra.drunbility.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritra.drunbility.R;

import net.evtatec.meetrecycle.BaseLoadView;
import net.evtatec.meetrecycle.LoadMoreState;

public class DBLoadingView extends BaseLoadView{

    private TextView mLoadText;
    private LoadView mLoadProgress;

    public DBLoadingView(Context context) {
        super(context);
    }

    public DBLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DBLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DBLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // Inflates into the given parent with the given attach flag, so the label and the progress
        // view exist when onViewCreated looks them up.
        layoutInflater.inflate(R.layout.layout_drunbility_load_more_layout,viewGroup,attachToRoot);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mLoadText     = findViewById(R.id.load_txt);
        mLoadProgress = findViewById(R.id.loading);
    }

    @Override
    protected void onStateChanged(LoadMoreState state) {
        super.onStateChanged(state);
        if(state == LoadMoreState.LOADING){
            setVisibility(VISIBLE);
            mLoadProgress.setVisibility(VISIBLE);
            mLoadText.setText(R.string.loading);
        }else if(state == LoadMoreState.COMPLETE){
            // COMPLETE hides the whole footer, while the error and no-data states keep it visible
            // with a message and no spinner.
            mLoadProgress.setVisibility(GONE);
            mLoadText.setText(R.string.load_more_complete);
            setVisibility(GONE);
        }else if(state == LoadMoreState.LOAD_ERROR){
            setVisibility(VISIBLE);
            mLoadProgress.setVisibility(GONE);
            mLoadText.setText(R.string.load_more_error);
        }else if(state == LoadMoreState.NO_DATA){
            setVisibility(VISIBLE);
            mLoadProgress.setVisibility(GONE);
            mLoadText.setText(R.string.load_more_no_data);
        }
    }
}
