/*
 * Shows native ads from the NATIVE_FACE source among the ENTRY rows of a face grid or list. The
 * base ad adapter takes its loader and Occasion from the factory hooks and then calls convertAd
 * for each ad slot. Binding sets only the image and the platform mark. It then reports an
 * exposure, installs a position-bound click listener and logs an emojilist show event. A click
 * forwards to the ad at that position, logs it and triggers a loader refresh.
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

public abstract class FaceAdAdapter<ENTRY> extends CommonAdAdapter<ENTRY, LpNativeAdDataRef> {

    public FaceAdAdapter(Context context, List<ENTRY> ds, @LayoutRes int layoutId) {
        super(context, ds, layoutId, R.layout.item_factory_face_ad_item);
    }

    @Override
    protected AdLoader<LpNativeAdDataRef> onCreateLoader(Context context, Occasion occasion) {
        return new LpNativeLoader(context, Source.NATIVE_FACE);
    }

    @Override
    protected Occasion onCreateOccasion() {
        // Only the second and third arguments differ from the classification adapter's Occasion,
        // which passes 6 and 2.
        return new Occasion(3, 4, 3, false);
    }

    @Override
    protected void convertAd(BaseViewHolder holder, LpNativeAdDataRef lpNativeAdDataRef, int position) {
        // Without an ad, the row gets no image, exposure report, listener or show event.
        if (lpNativeAdDataRef == null)
            return;
        holder.setListViewImage(R.id.face_img, lpNativeAdDataRef.getImgUrl());
        AdvertMark advertMark = holder.getView(R.id.platform_mark);
        advertMark.setPlatform(lpNativeAdDataRef.getPlatform());
        lpNativeAdDataRef.onExposured(holder.itemView);
        // A new listener replaces the row's previous one on every bind, so clicks always use the
        // latest bound position.
        holder.itemView.setOnClickListener(new AdViewClick(position));
        DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zxad_native_emojilist_show", AdvertUtils.getPlatform(lpNativeAdDataRef.getPlatform()));
    }

    private class AdViewClick implements View.OnClickListener {
        final int position;

        AdViewClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The ad is resolved when the click happens. If the position no longer holds an ad,
            // the click is ignored.
            LpNativeAdDataRef lpNativeAdDataRef = getAdItem(position);
            if (lpNativeAdDataRef != null) {
                lpNativeAdDataRef.onClicked(v);
                DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zxad_native_emojilist_click", AdvertUtils.getPlatform(lpNativeAdDataRef.getPlatform()));
                // The refresh runs last, after the ad has handled the click and the click event
                // has been logged.
                getLoader().fetchRefresh();
            }
        }
    }
}
