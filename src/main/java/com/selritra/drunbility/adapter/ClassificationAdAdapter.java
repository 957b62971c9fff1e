/*
 * Shows native ads from the NATIVE_LIST source among the ENTRY rows of a list. The base ad adapter
 * gets its loader and Occasion from the two factory hooks and calls convertAd for each ad row.
 * convertAd fills the ad layout's image, title and platform mark, reports an exposure, attaches a
 * click listener bound to the row position and logs a show event. On a click the listener looks
 * the ad up again by that position, forwards the click, logs it and asks the adapter's loader to
 * refresh.
 */
package com.selritra.drunbility.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.drunbility.R;
import com.selritra.drunbility.advert.AdLoader;
import com.selritra.drunbility.advert.AdvertUtils;
import com.selritra.drunbility.advert.LpNativeLoader;
import com.selritra.drunbility.advert.Occasion;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.ui.widget.mark.AdvertMark;

import java.util.List;

public abstract class ClassificationAdAdapter<ENTRY> extends CommonAdAdapter<ENTRY, LpNativeAdDataRef> {

    public ClassificationAdAdapter(Context context, List<ENTRY> ds, @LayoutRes int layoutId) {
        super(context, ds, layoutId, R.layout.item_classification_ad_item);
    }

    @Override
    protected AdLoader<LpNativeAdDataRef> onCreateLoader(Context context, Occasion occasion) {
        return new LpNativeLoader(context, Source.NATIVE_LIST);
    }

    @Override
    protected Occasion onCreateOccasion() {
        return new Occasion(3, 6, 2, false);
    }

    @Override
    protected void convertAd(BaseViewHolder holder, LpNativeAdDataRef lpNativeAdDataRef, int position) {
        // A null ad returns before any view is touched, so no exposure, listener or show event is
        // recorded for that row.
        if (lpNativeAdDataRef == null)
            return;
        holder.setListViewImage(R.id.classification_img, lpNativeAdDataRef.getImgUrl());
        holder.setText(R.id.classification_title, lpNativeAdDataRef.getTitle());
        AdvertMark advertMark = holder.getView(R.id.platform_mark);
        advertMark.setPlatform(lpNativeAdDataRef.getPlatform());
        lpNativeAdDataRef.onExposured(holder.itemView);
        // Only the position is captured, not the ad object, so the click acts on whatever ad
        // getAdItem returns for that position at click time.
        holder.itemView.setOnClickListener(new AdViewClick(position));
        DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zxad_native_list_show", AdvertUtils.getPlatform(lpNativeAdDataRef.getPlatform()));
    }

    private class AdViewClick implements View.OnClickListener {
        final int position;

        AdViewClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A null lookup makes the click do nothing, with no report, log or refresh.
            LpNativeAdDataRef lpNativeAdDataRef = getAdItem(position);
            if (lpNativeAdDataRef != null) {
                lpNativeAdDataRef.onClicked(v);
                DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zxad_native_list_click", AdvertUtils.getPlatform(lpNativeAdDataRef.getPlatform()));
                // The refresh comes only after the click has been forwarded to the ad and logged.
                getLoader().fetchRefresh();
            }
        }
    }
}
