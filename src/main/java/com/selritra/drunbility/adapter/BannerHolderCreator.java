/*
 * Supplies banner view holders: each holder inflates the banner item layout once in createView,
 * keeps its SimpleDraweeView, and in UpdateUI loads the image whose address is built from the
 * banner's imageSign.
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
import com.selritra.drunbility.model.HomeBanner;
import com.selritra.drunbility.model.Url;

public class BannerHolderCreator implements CBViewHolderCreator<BannerHolderCreator.ViewHolder> {

    private static final String TAG = "BannerHolderCreator";

    class ViewHolder implements Holder<HomeBanner> {

        private SimpleDraweeView simpleDraweeView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied by a parent here.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
            simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sd_view);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeBanner data) {
            // createView must run before UpdateUI, since the drawee reference is only set there.
            simpleDraweeView.setImageURI(Uri.parse(Url.parser(data.imageSign).toUrl()));
        }
    }

    @Override
    public ViewHolder createHolder() {
        return new ViewHolder();
    }
}
