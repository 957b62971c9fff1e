/*
 * Shows one material item from a CategoryItem passed in the arguments and turns the user's inputs
 * into a generated image or video. onActivityCreated builds a Component from the item and hands it
 * to ComponentContainerLayout, which calls onGenerateClick with the collected inputs. A click may
 * first open an interstitial ad, then require login and a server unlock check, and may show
 * UnlockDialog, whose onUnlockSuccess records the unlock. Every path that reaches onGenerateImage
 * uploads the inputs with "Zb.getRes", downloads the result to a temp file and opens
 * GenerateSuccessFragment with its Uri, type and source. A banner ad and statistics events run
 * alongside.
 */
package com.selritra.drunbility.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.R;
import com.selritra.drunbility.advert.AdvertUtils;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.DownloadCallback;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.app.UserCallback;
import com.selritra.drunbility.helper.FileManager;
import com.selritra.drunbility.helper.LocalIdsHelper;
import com.selritra.drunbility.helper.ObtainImageManager;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.model.Component;
import com.selritra.drunbility.model.ComponentReqData;
import com.selritra.drunbility.model.DrunbilityType;
import com.selritra.drunbility.model.UnLockResult;
import com.selritra.drunbility.model.UserInfo;
import com.selritra.drunbility.model.ZBIsUnlock;
import com.selritra.drunbility.ui.activity.PlaqueAdvertActivity;
import com.selritra.drunbility.ui.dialog.LoadingDialog;
import com.selritra.drunbility.ui.dialog.UnlockDialog;
import com.selritra.drunbility.ui.widget.drunbilitywidget.ComponentContainerLayout;
import com.selritra.drunbility.utils.FileUtils;
import com.selritra.drunbility.utils.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class DrunbilityDetailsFragment extends BaseFragment implements ComponentContainerLayout
        .OnGenerateClickListener, UnlockDialog.OnUnlockCallback, LpAdListener {

    private static final String TAG = "DrunbilityDetailsFragment";

    /**
     * Built in loadData from mCategoryItem; onGenerateImage reads its zbId for the request.
     */
    private Component mComponent;
    private CategoryItem mCategoryItem;
    private int mType = DrunbilityType.IMAGE;
    /**
     * Passed through unchanged to GenerateSuccessFragment as "extra_source".
     */
    private String mSource;

    private ComponentContainerLayout mComponentContainerLayout;
    private UnlockDialog mUnlockDialog;
    private LoadingDialog mLoadingDialog;

    /**
     * Inputs from the latest generate click, kept so the flow can resume after login, the unlock
     * check or the unlock dialog. Stays null until the first click, which onGenerateImage reports
     * with an error toast.
     */
    private List<ComponentReqData> mComponentReqDatas;

    /**
     * Holds zbIds unlocked through the "comment" unlock type; checkHasUnlock skips the unlock
     * dialog for any id found here.
     */
    private LocalIdsHelper mAppCommentUnlocks;

    /**
     * True until an interstitial ad actually opens from a generate click, so at most one click is
     * taken over by an ad.
     */
    private boolean canShowAd;

    private LpBannerAd mLpBannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCategoryItem = (CategoryItem) getArguments().getSerializable("extra_data");
            mSource = getArguments().getString("extra_source");
        }

        // Paired with the unregister call in onDestroy; onActivityResult forwards results to this
        // manager.
        ObtainImageManager.getDefault().register(this);

        mLoadingDialog = LoadingDialog.launch(getContext());

        // Created once, up front, and only shown later by checkHasUnlock; unlock results come back
        // through onUnlockSuccess.
        mUnlockDialog = UnlockDialog.launch(getChildFragmentManager(), mCategoryItem);

        mUnlockDialog.setOnUnlockCallback(this);

        mAppCommentUnlocks = new LocalIdsHelper("app_comment_unlock");

        if (mCategoryItem != null && mCategoryItem.checkUnlock()) {
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "show_unlocked_material");
        } else {
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "enter_detail");
        }
        canShowAd = true;
        // An ad is tried on entry, and canShowAd stays true so the first generate click tries
        // again.
        PlaqueAdvertActivity.launch(getActivity());
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_drunbility_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(mCategoryItem != null) {
            getTitleBar().setTitle(mCategoryItem.title);
        }

        mComponentContainerLayout = (ComponentContainerLayout) findViewById(R.id.component_container);
        mComponentContainerLayout.setOnGenerateClickListener(this);

        if (mCategoryItem != null && mCategoryItem.checkUnlock()) {
            mComponentContainerLayout.setGenerateActionText(R.string.unlock_generate);
        }

        ViewGroup viewGroup = view.findViewById(R.id.ad_container);
        mLpBannerAd = Lehoadvert.get().getPM().makeBannerAd(getActivity(), Source.DEFAULT_BANNER, viewGroup, this);
        // Passes a refresh value of 30 to the banner before it loads; onAdClicked asks for a
        // refresh as well.
        mLpBannerAd.setRefresh(30);
        mLpBannerAd.loadAd();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onViewCreated, after mComponentContainerLayout has been found,
        // because loadData calls setComponent on it.
        loadData();
    }

    private void loadData() {
        if (mCategoryItem != null) {
            mComponent = new Component();
            mComponent.datas = mCategoryItem.inputRequire;
            mComponent.id = mCategoryItem.id;
            mComponent.imageUrl = mCategoryItem.imageUrl;
            mComponent.type = mCategoryItem.type;
            mComponent.title = mCategoryItem.title;
            mComponent.zbId = mCategoryItem.zbId;
            // Until this runs, mType keeps its initial value, IMAGE.
            mType = DrunbilityType.parseType(mCategoryItem.imageUrl);
            // The layout gets both the component and the parsed type, so a change to the image URL
            // changes how the inputs are laid out.
            mComponentContainerLayout.setComponent(mComponent, mType);
        }
    }

    @Override
    public void onGenerateClick(View view, List<ComponentReqData> componentReqDatas) {
        if (mCategoryItem == null) {
            ToastUtils.showShotMessage(getContext(), R.string.get_zb_image_info_error);
        } else {
            // Stored before the ad check, so if the ad opens and this click ends, the saved inputs
            // belong to this click until the next one replaces them.
            mComponentReqDatas = componentReqDatas;
            if (canShowAd) {
                // If the ad activity opens, this click stops here and the user has to tap generate
                // again. If launch returns false, canShowAd stays true and the next click tries
                // again.
                if (PlaqueAdvertActivity.launch(getActivity())) {
                    canShowAd = false;
                    return;
                }
            }

            // Items for which checkUnlock() is true need a logged-in user and a server check;
            // other items go straight to generation.
            if (mCategoryItem.checkUnlock()) {
                if (!DrunbilityApp.getApp().getUserDelegate().checkLogin(getContext())) {
                    DrunbilityApp.getApp().getUserDelegate().toLogin(getContext(), new UserCallback() {
                        @Override
                        public void onUserLoginSuccess(UserInfo userInfo) {
                            // Continues the same flow after a successful login. If login fails,
                            // nothing further runs.
                            checkHasUnlock();
                        }

                        @Override
                        public void onUserLoginError(Throwable error, String msg) {

                        }
                    });
                } else {
                    checkHasUnlock();
                }

            } else {
                onGenerateImage(componentReqDatas);
            }
        }
    }

    /**
     * Asks the server with "Zb.getIsUnlocks" whether this user already unlocked the item. The
     * unlock dialog appears only when the item still needs unlocking, the zbId is not in the local
     * comment-unlock set and the server reports it locked. In every other case generation starts
     * at once.
     */
    private void checkHasUnlock() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("cmd", "Zb.getIsUnlocks");
        requestParams.add("zbId", mCategoryItem.zbId);
        requestParams.add("ownerUserId", DrunbilityApp.getApp().getUserInfo().userId);
        NetworkApi.requestApi(requestParams, new ApiListener<ZBIsUnlock>() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Request<ApiResponse<ZBIsUnlock>> request, ApiResponse<ZBIsUnlock> zbIsUnlockApiResponse) {
                // A null response, null result or cleared item goes through onError, which shows
                // the toast and closes the loading dialog that onStart opened.
                if (zbIsUnlockApiResponse != null && zbIsUnlockApiResponse.getRes() != null && mCategoryItem != null) {
                    mLoadingDialog.dismiss();
                    if (mCategoryItem.checkUnlock() && !mAppCommentUnlocks.contains(mCategoryItem.zbId) && !zbIsUnlockApiResponse.getRes().isUnlock()) {
                        mUnlockDialog.show();
                    } else {
                        onGenerateImage(mComponentReqDatas);
                    }
                } else {
                    onError(NetworkException.convert(new NullPointerException()));
                }
            }

            @Override
            public void onError(NetworkException e) {
                ToastUtils.showShotMessage(getContext(), R.string.get_zb_image_info_error);
                mLoadingDialog.dismiss();
            }

            @Override
            public Type getResultType() {
                return new TypeToken<ApiResponse<ZBIsUnlock>>(){}.getType();
            }
        });
    }

    /**
     * Sends each input entry under its key: a non-empty path is uploaded as a File, otherwise the
     * text in data is sent. The response body is downloaded into a new temp file. A missing or
     * zero-length download counts as a failure.
     */
    private void onGenerateImage(List<ComponentReqData> componentReqDatas) {
        if (componentReqDatas == null) {
            ToastUtils.showShotMessage(getContext(), R.string.get_zb_image_info_error);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.add("cmd", "Zb.getRes");
            requestParams.add("zbId", mComponent.zbId);
            for (ComponentReqData componentReqData : componentReqDatas) {
                if (!TextUtils.isEmpty(componentReqData.path)) {
                    requestParams.add(componentReqData.key, new File(componentReqData.path));
                } else {
                    requestParams.add(componentReqData.key, componentReqData.data);
                }
            }

            // The temp file gets the "mp4" extension only when mType is VIDEO. Every other type uses
            // "details".
            File file = FileUtils.createTempFile(FileManager.getManager().getTempDirFile(), mType == DrunbilityType.VIDEO ? "mp4" : "details");

            NetworkApi.downloadApi(requestParams, file.getAbsolutePath(), new DownloadCallback() {
                @Override
                public void onStart() {
                    mLoadingDialog.show();
                }

                @Override
                public void onSuccess(Request<File> request, File file) {
                    if (file != null && file.exists() && file.length() > 0) {
                        mLoadingDialog.dismiss();

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_uri", Uri.fromFile(file));
                        // mType as set by loadData, so the success screen handles the file as the
                        // same image or video type as the temp file extension.
                        bundle.putSerializable("extra_type", mType);
                        bundle.putString("extra_source", mSource);

                        startFragment(GenerateSuccessFragment.class, bundle);
                    } else {
                        onError(NetworkException.convert(new IllegalArgumentException()));
                    }
                }

                @Override
                public void onProgressChanged(long total, long finished) {

                }

                @Override
                public void onError(NetworkException e) {
                    ToastUtils.showShotMessage(getContext(), R.string.image_generate_error);
                    mLoadingDialog.dismiss();
                }
            });
            // The statistics event fires as soon as the download is started, whether or not it
            // later succeeds, and the chosen event depends on whether the item needed unlocking.
            if (mCategoryItem != null && mCategoryItem.checkUnlock()) {
                DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "unlock_click");
            } else {
                DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "create_click");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the image-picking manager registered in onCreate handle results from activities
        // started on this fragment's behalf.
        ObtainImageManager.getDefault().onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview component is tied to the fragment lifecycle here and in onResume and
        // onDestroy. getPreviewComponent can return null, so each call checks for it.
        if (mComponentContainerLayout != null && mComponentContainerLayout.getPreviewComponent() != null) {
            mComponentContainerLayout.getPreviewComponent().onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mLpBannerAd != null) {
            // The banner is destroyed before super.onDestroyView, while its container view still
            // exists.
            mLpBannerAd.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mComponentContainerLayout != null && mComponentContainerLayout.getPreviewComponent() != null) {
            mComponentContainerLayout.getPreviewComponent().onDestroy();
        }
        ObtainImageManager.getDefault().unregister(this);
        // Called after unregistering, as the last cleanup step when the fragment goes away.
        mAppCommentUnlocks.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mComponentContainerLayout != null && mComponentContainerLayout.getPreviewComponent() != null) {
            mComponentContainerLayout.getPreviewComponent().onResume();
        }
        if (mLoadingDialog != null) {
            // Closes any loading dialog left showing when the user comes back, for example from
            // the ad activity.
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onUnlockSuccess(CategoryItem categoryItem, String data) {
        // Pay and watch-ad unlocks are reported to the server with "Zb.unlock", passing the
        // dialog's data as extraInfo, before generation. Any other unlock result generates
        // directly.
        if (categoryItem.hasPayUnlock() || categoryItem.hasWatchAd()) {
            RequestParams params = RequestParams.create();
            params.add("cmd", "Zb.unlock");
            params.add("targetId", categoryItem.zbId);
            params.add("type", categoryItem.unlockedType);
            params.add("ownerUserId", DrunbilityApp.getApp().getUserInfo().userId);
            params.add("extraInfo", data);
            NetworkApi.requestApi(params, new ApiListener<UnLockResult>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Request<ApiResponse<UnLockResult>> request, ApiResponse<UnLockResult>
                        response) {
                    // Proceeds only when the server result passes check(). A null or rejected
                    // result is turned into an IllegalStateException and shows the error toast.
                    if (response != null && response.getRes() != null && response.getRes().check()) {
                        if ("comment".equalsIgnoreCase(mCategoryItem.unlockedType)) {
                            // Records comment-type unlocks locally so a later checkHasUnlock for
                            // the same zbId skips the dialog even if the server still reports it
                            // locked.
                            mAppCommentUnlocks.add(mCategoryItem.zbId);
                        }
                        // Clears unlockType on the fragment's item after the server confirms the
                        // unlock, before generation starts.
                        mCategoryItem.unlockType = null;
                        onGenerateImage(mComponentReqDatas);
                    } else {
                        onError(NetworkException.convert(new IllegalStateException()));
                    }
                }

                @Override
                public void onError(NetworkException e) {
                    ToastUtils.showShotMessage(getContext(), R.string.get_zb_image_info_error);
                    mLoadingDialog.dismiss();
                }

                @Override
                public Type getResultType() {
                    return new TypeToken<ApiResponse<UnLockResult>>(){}.getType();
                }
            });
        } else {
            onGenerateImage(mComponentReqDatas);
        }
    }

    @Override
    public void onAdReceive() {

    }

    @Override
    public void onNoAd(int errorCode) {

    }

    @Override
    public void onAdExposure() {
        // Logs each banner exposure under the ad platform reported by mLpBannerAd.
        DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zxad_banner_show", AdvertUtils.getPlatform(mLpBannerAd.getPlatform()));
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {
        // A clicked banner asks for a refresh before the click is logged.
        mLpBannerAd.fetchRefresh();
        DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zxad_banner_click", AdvertUtils.getPlatform(mLpBannerAd.getPlatform()));
    }
}
