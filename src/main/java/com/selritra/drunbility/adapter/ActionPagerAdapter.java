/*
 * Splits a flat list of MainAction entries into pages of PAGER_SIZE, each shown as a GridView
 * filled by an inner ActionAdapter. instantiateItem takes a page slice from getItem, binds it and
 * routes taps: adverts go to their listener, spread entries to their handler, and everything else
 * to the OnActionClickListener with its index in the whole list. Since getItemPosition answers
 * POSITION_NONE, notifyDataSetChanged rebuilds every live page, which is how a list passed to
 * setMainActions becomes visible.
 */
package com.selritra.drunbility.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.model.AdvertAction;
import com.selritra.drunbility.model.MainAction;
import com.selritra.drunbility.model.SpreadAction;

import java.util.ArrayList;
import java.util.List;

public class ActionPagerAdapter extends PagerAdapter {

    private static final String TAG = "ActionPagerAdapter";

    private Context mContext;

    public ActionPagerAdapter(Context context, List<MainAction> data) {
        mContext = context;
        mMainActions = data;
    }

    /**
     * Entries per page; also the multiplier that turns a page and cell index back into a list
     * index.
     */
    public static final int PAGER_SIZE = 6;

    private OnActionClickListener mOnActionClickListener;

    private List<MainAction> mMainActions;

    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The layout root must be a GridView for this cast; it is inflated without attaching, and
        // added to the container further down.
        GridView gridView = (GridView) LayoutInflater.from(mContext).inflate(
                R.layout.item_main_action_pager_item, container,false);
        List<MainAction> actions = getItem(position);
        // If the grid already carries an ActionAdapter, this page's slice goes to its addAll;
        // otherwise a new ActionAdapter wraps the slice.
        ActionAdapter adapter = (ActionAdapter) gridView.getAdapter();
        if(adapter != null){
            adapter.addAll(actions,false);
        }else{
            adapter = new ActionAdapter(mContext,actions,R.layout.item_main_action_item);
            gridView.setAdapter(adapter);
        }
        // Effectively final copy so the anonymous click listener can capture whichever adapter was
        // chosen above.
        final ActionAdapter finalAdapter = adapter;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                MainAction mainAction = finalAdapter.getItem(i);
                if(mainAction.isAdvert()) {
                    AdvertAction advertAction = (AdvertAction) mainAction;
                    if(advertAction.listener != null) {
                        advertAction.listener.onClicked(view);
                    }
                } else if(mainAction.isSpread()) {
                    SpreadAction spreadAction = (SpreadAction) mainAction;
                    if(spreadAction.handler != null) {
                        spreadAction.handler.onClicked(view);
                    }
                } else {
                    if (mOnActionClickListener != null) {
                        // Cell i on page position maps back to its list index, e.g. cell 1 on page
                        // 2 gives 2 * 6 + 1 = 13.
                        mOnActionClickListener.onActionClick(mainAction,position * PAGER_SIZE + i);
                    }
                }
            }
        });
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public List<MainAction> getItem(int position) {
        int size = mMainActions.size();
        int startPosition = position * PAGER_SIZE;
        int endPosition = startPosition + PAGER_SIZE;
        // The end is clamped to the list size, so the last page may be short: with 14 entries,
        // page 2 spans 12 up to 18, cut to 14, giving 2 items; the sublist is then copied.
        if (endPosition >= size) {
            endPosition = size;
        }
        return new ArrayList<>(mMainActions.subList(startPosition, endPosition));
    }

    @Override
    public int getCount() {
        if (mMainActions == null || mMainActions.isEmpty()) {
            return 0;
        }
        // Ceiling division: 14 entries give (14 + 5) / 6 = 3 pages.
        return (mMainActions.size() + PAGER_SIZE - 1) / PAGER_SIZE;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private class ActionAdapter extends QuickAdapter<MainAction> {

        public ActionAdapter(Context context, List<MainAction> data, @LayoutRes int layoutResId, Object... args) {
            super(context, data, layoutResId, args);
        }

        @Override
        public void convert(@NonNull ViewHolder helper, @NonNull MainAction item, int position) {
            helper.setImage(R.id.action_icon, item.iconUri);
            helper.setText(R.id.action_text, item.text);
            // Advert and spread entries get onAttachView with the holder's convert view on every
            // bind; the advert marker below is visible only for adverts and GONE otherwise.
            if(item.isAdvert()) {
                AdvertAction advertAction = (AdvertAction) item;
                if(advertAction.listener != null) {
                    advertAction.listener.onAttachView(helper.getConvertView());
                }
            } else if(item.isSpread()) {
                SpreadAction spreadAction = (SpreadAction) item;
                if(spreadAction.handler != null) {
                    spreadAction.handler.onAttachView(helper.getConvertView());
                }
            }
            helper.setVisibility(R.id.action_advert, item.isAdvert() ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(MainAction actionItem, int position);
    }

    /**
     * Only swaps the reference; pages reflect it once notifyDataSetChanged runs.
     */
    public void setMainActions(List<MainAction> mainActions) {
        mMainActions = mainActions;
    }
}
