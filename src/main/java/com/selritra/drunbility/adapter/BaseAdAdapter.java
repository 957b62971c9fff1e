package com.selritra.drunbility.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.common.internal.Preconditions;
import com.selritra.drunbility.advert.AdLoadCallbacks;
import com.selritra.drunbility.advert.AdLoader;
import com.selritra.drunbility.advert.Occasion;

import java.util.ArrayList;
import java.util.List;

import net.evtatec.meetrecycle.PositionAdjustShift;

/**
 * Advert adapter base on {@link BaseAdapter}
 * that will handler advertiser.
 * Adapter is an abstract class, users should
 * implement {@link #onCreateOccasion} and
 * {@link #onCreateLoader}.
 *
 */
public abstract class BaseAdAdapter<ENTRY, VH extends BaseViewHolder, AD>
        extends BaseAdapter<ENTRY, VH> implements PositionAdjustShift, AdapterStatus, AdLoadCallbacks<AD> {

    private static final String TAG = "BaseAdAdapter";

    /**
     * ViewType of advert content.
     */
    public static final int TYPE_AD = 100;
    /**
     * Advertiser visual effect
     * control strategy.
     * @see Occasion
     */
    private Occasion mOccasion;
    /**
     * Advertiser loader.
     * @see AdLoader
     */
    private AdLoader<AD> mLoader;
    /**
     * Advertiser load result.
     */
    private List<AD> mLoadedAds;
    /**
     * Ads collected while data is being refreshed,
     * swapped in when the new data is set.
     */
    private List<AD> mAdsBackup;
    /**
     * The layout resource id of the advertiser.
     */
    private int mAdLayoutId;

    public BaseAdAdapter(Context context, int layoutId, int adLayoutId) {
        this(context,null,layoutId,adLayoutId);
    }

    /**
     * Constructor
     * @param context The context
     * @param datas The new data
     * @param layoutId The layout resource id
     * @param adLayoutId The ad layout resource Id
     * @see BaseAdapter#BaseAdapter(Context, List, int)
     */
    public BaseAdAdapter(Context context, List<ENTRY> datas, int layoutId, int adLayoutId) {
        super(context, datas, layoutId);
        mAdLayoutId = adLayoutId;
        mLoadedAds = new ArrayList<>();
        // These subclass hooks run inside this constructor, before the subclass's own fields are
        // initialised, so they must not depend on them. A null result fails immediately.
        mOccasion = Preconditions.checkNotNull(onCreateOccasion());
        mLoader = Preconditions.checkNotNull(onCreateLoader(context,mOccasion));
        // Callbacks are registered before the first load so that its results reach this adapter.
        mLoader.setCallbacks(this);
        handlerFirstLoad();
    }

    protected void handlerFirstLoad() {
        // Issues getFirstLoadCount requests, each asking for getLimit ads.
        for(int i=0;i<mOccasion.getFirstLoadCount();i++){
            mLoader.loadAd(mOccasion.getLimit());
        }
    }

    @Override
    public int getItemCount() {
        int adCount = getAdCount();
        int itemCount = getCount();
        // One ad slot for every offset data items, the slots getItemViewType places (before each
        // group with first-insert, so a last partial group gets one too); slots beyond the loaded
        // ads reuse them, as getAdItem wraps. With 10 items and offset 4: 2 slots, 3 with
        // first-insert.
        if(itemCount > 0 && mOccasion.validity(adCount > 0)) {
            int offset = mOccasion.getOffset();
            itemCount += mOccasion.isFirstInsert() ? (itemCount + offset - 1) / offset : itemCount / offset;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if(mOccasion.check()) {
            // Every (offset+1)th position is an ad. With offset 4, first-insert puts ads at 0, 5,
            // 10, and otherwise at 4, 9, 14.
            int offset = position % (mOccasion.getOffset()+1);
            if((mOccasion.isFirstInsert() && offset == 0) || (!mOccasion.isFirstInsert() &&
                    offset == mOccasion.getOffset())) {
                return TYPE_AD;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_AD ? onCreateAdViewHolder(getContext(),parent,mAdLayoutId)
                : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if(getItemViewType(position) == TYPE_AD) {
            // Ad slots and data rows use separate indices, so each position is mapped before
            // binding.
            int index = adjustAdPositionForPosition(position);
            convertAd(holder,getAdItem(index),index);
        }else{
            super.onBindViewHolder(holder, adjustDataPositionForPosition(position));
        }
    }

    /**
     * Calling {@link #getAdItem} will need to adjust
     * the position, through this method to convert
     * the advertising location.
     * @param position The original position
     * @return The converted position
     * @see Occasion#validity(boolean)
     */
    protected int adjustAdPositionForPosition(int position) {
        if(getItemViewType(position) == TYPE_AD) {
            if(mOccasion.check()) {
                // Ordinal of the ad slot: with offset 4 and no first-insert, positions 4 and 9
                // give 0 and 1. Data positions give -1.
                position /= mOccasion.getOffset()+1;
            }
        } else {
            position = -1;
        }
        return position;
    }

    /**
     * Calling {@link #getItem} will need to adjust
     * the position, through this method to convert
     * the data location, when calculating the
     * container size.
     * @param position The original position
     * @return The converted position
     * @see Occasion#validity(boolean)
     */
    protected int adjustDataPositionForPosition(int position) {
        if(getItemViewType(position) != TYPE_AD) {
            if(mOccasion.check()) {
                if(mOccasion.isFirstInsert()) {
                    // Subtracts the ad slots at or before this position. With offset 4 and
                    // first-insert, position 3 becomes 3-(0+1) = 2. Without first-insert, position
                    // 6 becomes 6-1 = 5. Ad positions give -1.
                    position -= (position / (mOccasion.getOffset()+1))+1;
                } else {
                    position -= position / (mOccasion.getOffset()+1);
                }
            }
        }else {
            position = -1;
        }
        return position;
    }

    /**
     * Get the {@link AdLoader}.
     * @return AdLoader instance.
     */
    public AdLoader<AD> getLoader() {
        return mLoader;
    }

    /**
     * Get the {@link Occasion}.
     * @return Occasion instance.
     */
    public Occasion getOccasion() {
        return mOccasion;
    }

    /**
     * Loaded advertising collection.
     * @return The ad collection
     */
    public List<AD> getLoadedAds() {
        return mLoadedAds;
    }

    /**
     * Get the Count of advertising.
     * @return The ad count
     */
    public int getAdCount(){
        return mLoadedAds != null ? mLoadedAds.size() : 0;
    }

    /**
     * Get the advertising item by position.
     * @param position The ad position
     * @return The ad item
     * @see #adjustAdPositionForPosition(int)
     */
    public AD getAdItem(int position) {
        int adCount = getAdCount();
        if(adCount == 0){
            return null;
        }
        // Wraps around, so extra slots reuse loaded ads: ordinal 3 with 2 ads shows ad 1. Returns
        // null when none are loaded.
        return mLoadedAds.get(position % adCount);
    }

    @Override
    public int shiftAdjustPosition(int position) {
        // Maps a list position to a data position for PositionAdjustShift users.
        return adjustDataPositionForPosition(position);
    }

    @Override
    public void onDataRefresh() {
        synchronized (mLock) {
            // New ads collect in a backup while the old ones stay on screen. setNewData swaps them
            // in, so the data and the ads change together.
            mAdsBackup = new ArrayList<>();
            handlerFirstLoad();
        }
    }

    @Override
    public void onDataLoadMore() {
        if(mOccasion.checkLoad()) {
            mLoader.loadAd(mOccasion.getLimit());
        }
    }

    @Override
    public void setNewData(List<ENTRY> data) {
        synchronized (mLock) {
            // The swap happens before super.setNewData, so its notifyDataSetChanged lays out with
            // the new ads.
            if(mAdsBackup != null) {
                mLoadedAds = mAdsBackup;
                mAdsBackup = null;
            }
        }
        super.setNewData(data);
    }

    @Override
    public void onAdLoadSuccess(List<AD> ads) {
        synchronized (mLock) {
            if(ads != null) {
                // During a refresh, ads go to both lists. The backup replaces mLoadedAds at the
                // next setNewData.
                if(mAdsBackup != null) {
                    mAdsBackup.addAll(ads);
                }
                boolean isEmpty = getAdCount() == 0;
                mLoadedAds.addAll(ads);
                // A full redraw happens only when ads go from none to some. Later additions are
                // not notified here.
                if(isEmpty) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onAdLoadError(Object error, int errCode) {}

    @Override
    public void onAdLoadEmpty(int times) {}

    @Override
    public void onAdRefresh(List<AD> data) {
        synchronized (mLock) {
            if(data != null) {
                // Replaces the ads in place. A null list is ignored.
                mLoadedAds.clear();
                mLoadedAds.addAll(data);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Create the ad apply occasion
     * @return The ad occasion
     * @see Occasion
     */
    protected abstract Occasion onCreateOccasion();

    /**
     * Create the ad loader
     * @param context The context
     * @param occasion The ad occasion
     * @return The ad loader
     * @see AdLoader
     */
    protected abstract AdLoader<AD> onCreateLoader(Context context, Occasion occasion);

    /**
     * Convert ad view holder
     * @param holder The holder
     * @param item The ad item
     * @param position The ad position
     */
    protected abstract void convertAd(VH holder, AD item, int position);

    /**
     * Create ad view holder.
     * @param context The context
     * @param parent The parent
     * @param resId The ad layout resource
     * @return The created holder
     */
    protected abstract VH onCreateAdViewHolder(Context context, ViewGroup parent, int resId);
}
