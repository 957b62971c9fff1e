/*
 * Supplies ConvenientBanner with holders for FaceBanner pages. The banner calls createHolder, then
 * createView on the new holder to inflate the page and cache its drawee view, and later calls
 * UpdateUI to load the page's image. UpdateUI reads the field that createView sets, so it depends
 * on that order.
 */
package com.selritra.drunbility.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selritra.drunbility.R;
import com.selritra.drunbility.model.FaceBanner;
import com.selritra.drunbility.model.Url;

public class FaceBannerHolderCreator implements CBViewHolderCreator<FaceBannerHolderCreator.ViewHolder>{

    private static final String TAG = "BannerHolderCreator";

    @Override
    public FaceBannerHolderCreator.ViewHolder createHolder() {
        return new ViewHolder();
    }

    class ViewHolder implements Holder<FaceBanner> {
        private SimpleDraweeView simpleDraweeView;
        @Override
        public View createView(Context context) {
            // Inflating with a null root means layout_ attributes on the layout's root element are
            // not applied to the returned view.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
            simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.sd_view);
            return convertView;
        }

        @Override
        public void UpdateUI(Context context, int position, FaceBanner data) {
            // The image URI comes from parsing the banner's imageSign with Url.parser and turning
            // it back into a URL string.
            simpleDraweeView.setImageURI(Uri.parse(Url.parser(data.imageSign).toUrl()));
        }
    }
}
