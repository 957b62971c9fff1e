/*
 * Shows a finished result, image or video, with share and save actions and a banner ad, and calls
 * PlaqueAdvertActivity.launch on create and on the first back press. onCreate reads the result
 * Uri, source and type from the arguments and builds one ShareParams that the share dialogs and
 * the gallery kit all use. onViewCreated binds the preview and the banner, and onClick uses mType
 * to choose between the video and image paths. When the source is SOURCE_FACE, sharing or saving
 * an image records the result once as a face entry.
 */
package com.selritra.drunbility.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellario.authorization.AuthorizeSDK;
import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;
import com.selritra.drunbility.R;
import com.selritra.drunbility.advert.AdvertUtils;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.db.FaceEntry;
import com.selritra.drunbility.db.FaceSqlManager;
import com.selritra.drunbility.event.MeFaceChangedEvent;
import com.selritra.drunbility.model.DrunbilityType;
import com.selritra.drunbility.ui.activity.PlaqueAdvertActivity;
import com.selritra.drunbility.ui.dialog.ShareDialog;
import com.selritra.drunbility.ui.dialog.VideoShareDialog;
import com.selritra.drunbility.ui.widget.drunbilitywidget.PreviewComponent;
import com.selritra.drunbility.ui.widget.sharewidget.OnPlatformClickListener;
import com.selritra.drunbility.ui.widget.sharewidget.PlatformContainer;
import com.selritra.drunbility.ui.widget.sharewidget.ShareGalleryKit;
import com.selritra.drunbility.ui.widget.sharewidget.ShareParams;
import com.selritra.drunbility.ui.widget.sharewidget.SharePlatform;
import com.selritra.drunbility.ui.widget.sharewidget.VideoPushLocalKit;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.utils.UriUtils;

import de.greenrobot.event.EventBus;

public class GenerateSuccessFragment extends BaseFragment implements OnPlatformClickListener, LpAdListener {

    /**
     * Values for the "extra_source" argument; only SOURCE_FACE makes share and save record the
     * result through addToMeFace, and SOURCE_DRUNBILITY is used when the argument is missing.
     */
    public static final String SOURCE_FACE = "source_face";
    public static final String SOURCE_DRUNBILITY = "source_drunbility";

    private Uri mGenerateImageUri;
    private String mSource = SOURCE_DRUNBILITY;
    /**
     * Pending record for the result; addToMeFace consumes it and sets it to null, so the face is
     * stored at most once per fragment instance.
     */
    private FaceEntry mFaceEntry;
    /**
     * Value of "extra_type", 0 when absent; it is compared with DrunbilityType.VIDEO to choose
     * video or image handling.
     */
    private int mType;

    protected PreviewComponent mPreviewComponent;

    private TextView mShareAction;
    private TextView mSaveAction;

    private ShareDialog mShareDialog;
    private VideoShareDialog mVideoShareDialog;
    private ShareGalleryKit mShareGalleryKit;
    private VideoPushLocalKit mVideoPushLocalKit;

    /**
     * Set true in onCreate right after the first ad launch; showAd clears it, so the back press
     * tries to launch the ad only once.
     */
    private boolean canShowAd;
    private LpBannerAd mLpBannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGenerateImageUri = getArguments().getParcelable("extra_uri");
            // Normalises the received Uri before it is stored in the face entry, the share params,
            // the video kit and the preview.
            mGenerateImageUri = UriUtils.convertUri(mGenerateImageUri);
            mSource = getArguments().getString("extra_source", SOURCE_DRUNBILITY);
            mType = getArguments().getInt("extra_type");
        }

        mFaceEntry = new FaceEntry();
        mFaceEntry.imageUri = mGenerateImageUri;

        // One ShareParams object goes to both dialogs and the gallery kit, so they all use this
        // Activity, this Uri and this share way.
        ShareParams params = new ShareParams();
        params.mActivity = getActivity();
        params.mShareImageUri = mGenerateImageUri;
        params.mShareWay = "share_way_face";

        mShareDialog = new ShareDialog(getContext(), params);
        mVideoShareDialog = new VideoShareDialog(getContext(), params);
        mShareGalleryKit = new ShareGalleryKit(params);
        mVideoPushLocalKit = new VideoPushLocalKit(getContext(),mGenerateImageUri);
        // Only the image ShareDialog reports platform clicks back here; the video dialog gets no
        // listener.
        mShareDialog.setOnPlatformClickListener(this);

        // Calls the ad launch once when the fragment is created; canShowAd then allows one more
        // attempt on back.
        PlaqueAdvertActivity.launch(this);
        canShowAd = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.share_save);

        ViewGroup container = view.findViewById(R.id.container);
        mPreviewComponent = (PreviewComponent) findViewById(R.id.preview_component);
        mPreviewComponent.setPreviewHeight(getResources().getDimensionPixelSize(R.dimen.drunbility_component_preview_height_result));
        mPreviewComponent.setImagePreview(true);
        mShareAction = (TextView) findViewById(R.id.share_action);
        mSaveAction = (TextView) findViewById(R.id.save_action);

        mPreviewComponent.setContent(mGenerateImageUri,mType);

        mShareAction.setOnClickListener(this);
        mSaveAction.setOnClickListener(this);

        // The banner is placed inside the container view and reports to this fragment through the
        // LpAdListener callbacks below.
        mLpBannerAd = Lehoadvert.get().getPM().makeBannerAd(getActivity(),Source.DEFAULT_BANNER,container,this);
        // Sets the banner's refresh value to 30 before the first load.
        mLpBannerAd.setRefresh(30);
        mLpBannerAd.loadAd();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mShareAction == v) {
            // VIDEO takes the video dialog and video save path. Every other type, including the
            // default 0, uses the image path.
            if(mType == DrunbilityType.VIDEO){
                mVideoShareDialog.show();
            }else {
                mShareDialog.show();
            }
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "result_share");
        } else if (mSaveAction == v) {
            if(mType == DrunbilityType.VIDEO){
                mVideoPushLocalKit.push();
            }else {
                mShareGalleryKit.share();
                // Only the image save path records the face. Saving a VIDEO result never calls
                // addToMeFace.
                if (SOURCE_FACE.equalsIgnoreCase(mSource)) {
                    addToMeFace();
                }
            }
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "to_album");
        }
    }

    @Override
    public void onTitleBackClick(MenuItem menuItem) {
        // The first back press tries the ad. If PlaqueAdvertActivity.launch returns true, that
        // press is consumed and the next one reaches super. If it returns false, the fragment goes
        // back at once.
        if (!showAd()) {
            super.onTitleBackClick(menuItem);
        }
    }

    /**
     * Returns true only when a launch was attempted and reported success; every call after the
     * first returns false.
     */
    private boolean showAd(){
        if(canShowAd){
            canShowAd = false;
            return PlaqueAdvertActivity.launch(this);
        }
        return false;
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_generate_success;
    }

    @Override
    public void onCompatActivityResult(int requestCode, int resultCode, Intent data) {
        super.onCompatActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the AuthorizeSDK API after the base handling.
        AuthorizeSDK.getAPI().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPreviewComponent != null) {
            mPreviewComponent.onDestroy();
        }
        mLpBannerAd.destroy();
    }

    @Override
    public boolean onPlatformClick(PlatformContainer container, SharePlatform platform, int position) {
        if (SOURCE_FACE.equalsIgnoreCase(mSource)) {
            addToMeFace();
        }
        return false;
    }

    /**
     * Writes the pending entry through FaceSqlManager and posts MeFaceChangedEvent on the default
     * EventBus. A later call, from save or share, does nothing because the entry was set to null.
     */
    private void addToMeFace() {
        if (mFaceEntry != null) {
            FaceSqlManager.get().add(mFaceEntry);
            EventBus.getDefault().post(new MeFaceChangedEvent());
            mFaceEntry = null;
        }
    }

    @Override
    public void onAdReceive() {

    }

    @Override
    public void onNoAd(int errCode) {

    }

    @Override
    public void onAdExposure() {
        DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zxad_banner_show", AdvertUtils.getPlatform(mLpBannerAd.getPlatform()));
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {
        // A click asks the banner to fetch a refresh, then the click is logged with the mapped
        // platform name.
        mLpBannerAd.fetchRefresh();
        DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zxad_banner_click", AdvertUtils.getPlatform(mLpBannerAd.getPlatform()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is bound only in onViewCreated, so lifecycle forwarding checks that it
        // exists.
        if (mPreviewComponent != null) {
            mPreviewComponent.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPreviewComponent != null) {
            mPreviewComponent.onPause();
        }
    }
}
