/*
 * Shows one native home-screen advert inside a themed frame. The constructor inflates the layout,
 * applies the app's style colours, shows placeholder content and asks an AdvertComponent for an
 * advert, with the layout itself as the callback. onAdvertLoaded takes the first advert, sets the
 * platform mark and lets attachAdvert bind image, icon, text and click handling. An empty result,
 * an incomplete advert or an error restores the placeholder through releasePlaceHolder. Each time
 * the placeholder is applied, interceptors registered with Lehoadvert can hide the layout.
 */
package com.selritra.drunbility.ui.widget.advert;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.drunbility.R;
import com.selritra.drunbility.advert.AdvertComponent;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.model.NativeAdvert;
import com.selritra.drunbility.ui.widget.imageview.RatioDraweeView;
import com.selritra.drunbility.ui.widget.mark.AdvertMark;
import com.selritra.drunbility.utils.AdvertUtils;

import java.util.List;

public class NativeAdvertLayout extends FrameLayout implements AdvertComponent.Callback {

    private static final String TAG        = "RectAdvertLayout";
    private RatioDraweeView mPreviewImage;
    private RatioDraweeView mIconImage;
    private TextView        mTitle;
    private TextView        mDesc;
    private TextView        mDetail;
    private ViewGroup       mDescContainer;
    /**
     * Created with Source.NATIVE_HOME and this layout as the callback, so results of its loads
     * come back to onAdvertLoaded or onAdvertError.
     */
    private AdvertComponent mAdvertComponent;
    private AdvertMark   mMark;

    public NativeAdvertLayout(Context context) {
        this(context, null);
    }

    public NativeAdvertLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdvertLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_native_advert_layout, this, true);
        mMark = findViewById(R.id.platform_mark);
        mPreviewImage = findViewById(R.id.advert_image);
        mIconImage = findViewById(R.id.advert_icon);
        mTitle = findViewById(R.id.advert_title);
        mDesc = findViewById(R.id.advert_desc);
        mDetail = findViewById(R.id.advert_view_details);
        mDescContainer = findViewById(R.id.advert_desc_container);
        // The frame and the description strip both use the main title background colour, so the
        // two areas share one background.
        setBackgroundColor(DrunbilityApp.getApp().getStyle().getMainTitleBackgroundColor(getContext(),getResources()));
        mDescContainer.setBackgroundColor(DrunbilityApp.getApp().getStyle().getMainTitleBackgroundColor(getContext(),getResources()));
        mTitle.setTextColor(DrunbilityApp.getApp().getStyle().getAdTextColor(getContext(),getResources()));
        mDesc.setTextColor(DrunbilityApp.getApp().getStyle().getAdTextColor(getContext(),getResources()));
        mDetail.setTextColor(DrunbilityApp.getApp().getStyle().getAdDetailTextColor(getContext(),getResources()));
        // View.setBackground only exists from API 16 (JELLY_BEAN); older devices get the same
        // drawable through the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDetail.setBackground(DrunbilityApp.getApp().getStyle().getAdDetailBackground(getContext(),getResources()));
        } else {
            mDetail.setBackgroundDrawable(DrunbilityApp.getApp().getStyle().getAdDetailBackground(getContext(),getResources()));
        }
        // The placeholder is put in place before loading starts, so the layout has content until a
        // usable advert arrives; the interceptor check inside it can also hide the view straight
        // away.
        releasePlaceHolder();
        mAdvertComponent = new AdvertComponent(context, Source.NATIVE_HOME, this);
        loadAdvert();
    }

    /**
     * 由于广告的请求放在在{@link #NativeAdvertLayout(Context, AttributeSet, int)}中,
     * 当资源被释放后应该恢复默认展示图片,也是站位图
     */
    protected void releasePlaceHolder() {
        mPreviewImage.setImageURI(Uri.parse("res:///" + R.mipmap.drunbility_native_place_holder));
        mIconImage.setImageURI(Uri.parse("res:///" + R.mipmap.drunbility_main_logo_icon));
        mTitle.setText(R.string._app_name);
        mDesc.setText(R.string.drunbility_share_sina_text);
        mDetail.setVisibility(View.GONE);
        // Clears any click listener left by a previous advert, so tapping the placeholder does
        // nothing.
        setOnClickListener(null);

        // Every interceptor is asked about this layout's ad slot (NATIVE_HOME, as AdvertComponent gets it).
        // Because the results are ORed, a single true hides the whole layout.
        boolean needBlock = false ;
        for (int i = 0; i < Lehoadvert.get().interceptors().size(); i++) {
            needBlock |= Lehoadvert.get().interceptors().get(i).intercept(Source.NATIVE_HOME);
        }
        if (needBlock){
            setVisibility(View.GONE);
        }
    }

    protected void onLoadAdvertError() {
        releasePlaceHolder();
    }

    /**
     * 主动广告请求方法
     */
    public void loadAdvert() {
        // The outcome of the request reaches this layout through the Callback methods below.
        mAdvertComponent.loadAdvert(1L);
    }

    /**
     * An advert is only shown when it has both an image URL and an icon URL and a listener. An
     * advert with an image but an empty icon_url, for example, is treated like a load error and
     * the platform mark is cleared.
     */
    protected void attachAdvert(final NativeAdvert info) {
        if(info != null && !TextUtils.isEmpty(info.image_url)
                && !TextUtils.isEmpty(info.icon_url) && info.listener != null){
            mDetail.setVisibility(View.VISIBLE);
            mTitle.setText(info.title);
            mDesc.setText(info.description);
            mPreviewImage.setImageURI(AdvertUtils.toUri(info.image_url));
            mIconImage.setImageURI(AdvertUtils.toUri(info.icon_url));
            // The listener learns which view displays the advert before the click handler is
            // installed, and every later tap on the frame is forwarded to that same listener.
            info.listener.onAttachView(this);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.listener.onClicked(v);
                }
            });
        }else {
            onLoadAdvertError();
            mMark.setPlatform(null);
        }
    }

    @Override
    public void onAdvertLoaded(List<NativeAdvert> list) {
        // Only the first advert of the list is used; a null or empty list goes down the error
        // path.
        if (null != list && !list.isEmpty()) {
            NativeAdvert nativeAdvert = list.get(0);
            // The platform mark is set before attachAdvert, which clears it again if the advert
            // turns out to be incomplete.
            mMark.setPlatform(nativeAdvert != null ? nativeAdvert.platform : null);
            attachAdvert(nativeAdvert);
        } else {
            onAdvertError(404);
        }
    }

    @Override
    public void onAdvertError(int statusCode) {
        // Errors restore the placeholder and remove the platform mark, leaving the layout as it
        // was before any advert loaded.
        onLoadAdvertError();
        mMark.setPlatform(null);
    }
}
