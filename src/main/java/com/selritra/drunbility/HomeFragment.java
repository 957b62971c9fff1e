/*
 * Builds a home screen with an auto-rotating banner above a grid of categories, both filled by two
 * network requests sent from onActivityCreated. The banner widget and the success callback share
 * the mHomeBanners list: the callback appends to it and then notifies the widget. Banner taps open
 * a browser page for "url" entries or a details screen for "detail" entries, and grid taps open a
 * category list. A disclaimer dialog appears until its preference is set, and refusing it closes
 * the screen. Banner turning starts in onResume and stops in onPause.
 */
package com.selritra.drunbility;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.adapter.BannerHolderCreator;
import com.selritra.drunbility.adapter.QuickAdapter;
import com.selritra.drunbility.adapter.ViewHolder;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.model.HomeBanner;
import com.selritra.drunbility.model.HomeCategory;
import com.selritra.drunbility.model.Url;
import com.selritra.drunbility.ui.dialog.DisclaimerDialog;
import com.selritra.drunbility.ui.fragment.BaseFragment;
import com.selritra.drunbility.ui.fragment.BrowserFragment;
import com.selritra.drunbility.ui.fragment.CategoryListFragment;
import com.selritra.drunbility.ui.fragment.DrunbilityDetailsFragment;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.ui.widget.titlebar.TitleBar;
import com.selritra.drunbility.utils.PosterUtil;
import com.selritra.drunbility.utils.Pref;
import com.selritra.drunbility.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";

    public static void attach(FragmentActivity context) {
        attach(context, 0);
    }

    public static void attach(FragmentActivity context, Bundle bundle) {
        attach(context, 0, bundle);
    }

    public static void attach(FragmentActivity context, int containerId) {
        attach(context, containerId, null);
    }

    /**
     * Adds a new instance over the container, tagged with the simple class name. A containerId of
     * 0 falls back to android.R.id.content, so the short overloads cover the whole activity
     * content. commitAllowingStateLoss lets the add run even after the activity state is saved,
     * but the transaction may be lost on restore.
     */
    public static void attach(FragmentActivity context, int containerId, Bundle bundle) {
        if (context == null) {
            throw new NullPointerException("Context can't be NULL.");
        }
        if (containerId == 0) {
            containerId = android.R.id.content;
        }
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        context.getSupportFragmentManager()
                .beginTransaction()
                .add(containerId, fragment, HomeFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private boolean mHasBack;
    private GridView mCategoryGrid;
    private ConvenientBanner<HomeBanner> mConvenientBanner;

    private QuickAdapter<HomeCategory> mAdapter;

    private List<HomeBanner> mHomeBanners;
    private ViewGroup mBannerContainer;

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.frgament_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when attach is called without a bundle, and mHasBack then keeps its
        // default of false.
        if(getArguments() != null){
            mHasBack = getArguments().getBoolean("extra_has_back");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.app_name);
        getTitleBar().getMenuItem().setText(R.string.contribute);
        // With no "extra_has_back" argument, the flag is 0 rather than FLAG_SHOW_BACK.
        int flag = mHasBack ? TitleBar.FLAG_SHOW_BACK : 0;
        getTitleBar().setMenuShowFlags(flag);
        mCategoryGrid = (GridView) findViewById(R.id.home_grid);
        mConvenientBanner = (ConvenientBanner<HomeBanner>) findViewById(R.id.convenientBanner);
        mBannerContainer = (ViewGroup) findViewById(R.id.banner_container);

        // Created before setPages so the banner widget holds this same list instance. Later
        // additions show up once notifyDataSetChanged is called.
        mHomeBanners = new ArrayList<>();
        mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int pos) {

                // Banner data arrives asynchronously, so the list can be shorter than the
                // position, for example empty before the request returns.
                if (pos < 0 || pos >= mHomeBanners.size()) {
                    return;
                }
                DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zhuangx_banner");
                HomeBanner banner = mHomeBanners.get(pos);
                if (banner == null || TextUtils.isEmpty(banner.type)) {
                    return;
                }

                // The type match ignores case, so "URL" also opens the browser. The url is
                // normalised through Url.parser(...).toUrl() before it is passed as "extra_url".
                // Types other than "url" and "detail", and entries missing their url or data, do
                // nothing.
                if ("url".equalsIgnoreCase(banner.type) && !TextUtils.isEmpty(banner.url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_url", Url.parser(banner.url).toUrl());
                    bundle.putString("extra_title", banner.title);
                    BrowserFragment.launch(getContext(), bundle);
                } else if ("detail".equalsIgnoreCase(banner.type) && banner.data != null) {
                    CategoryItem item = banner.data;
                    // An item that fails valid() shows an error toast instead of opening the
                    // details screen.
                    if (!item.valid()) {
                        ToastUtils.showShotMessage(getContext(), R.string.request_data_error);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_data", item);
                    startFragment(DrunbilityDetailsFragment.class, bundle);
                }

            }
        });
        mConvenientBanner.setPages(new BannerHolderCreator(), mHomeBanners);
        mConvenientBanner.setPageIndicator(new int[]{R.drawable.white_page_indication,
                R.drawable.yellow_page_indication});
        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        mConvenientBanner.setPointViewVisible(true);
        // Each cell shows an icon whose address is built from imgSign, with the category type as
        // its label.
        mAdapter = new QuickAdapter<HomeCategory>(getContext(), R.layout.item_home_category) {

            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull HomeCategory item, int position) {
                helper.setImage(R.id.category_icon, Uri.parse(PosterUtil.genImageUrl(item.imgSign)));
                helper.setText(R.id.category_name, item.type);
            }
        };
        mCategoryGrid.setAdapter(mAdapter);
        mCategoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The category type serves both as the "extra_type" argument for the list screen
                // and as the statistics event name.
                HomeCategory homeCategory = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("extra_type", homeCategory.type);
                startFragment(CategoryListFragment.class, bundle);
                DrunbilityApp.getApp().getStatistics().onEvent(getContext(), homeCategory.type);
            }
        });

        // The default is false, so the dialog shows whenever the key has not been stored as true,
        // for example on first run.
        boolean agree = Pref.get().getBoolean("agree_app_disclaimer", false);
        if (!agree) {
            DisclaimerDialog.launch(getContext()).setOnUserRefuseDisclaimerCallback(new DisclaimerDialog
                    .OnUserRefuseDisclaimerCallback() {

                @Override
                public void onRefuseDisclaimer(DisclaimerDialog dialog) {
                    finish();
                }
            }).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages advance every 5000 ms while the fragment is resumed. onPause stops this so it does
        // not run in the background.
        mConvenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, which has already created mAdapter, mHomeBanners and the
        // banner widget that the callbacks below use.
        loadBannerData();
    }

    /**
     * Sends two independent requests, "Zb.getTypeList" for categories and "Zb.getZbAd" for
     * banners. Each passes a one-day duration (86,400,000 ms) as the third argument. A failure of
     * one does not affect the other.
     */
    private void loadBannerData() {
        // The Gson TypeToken captures the full generic type, which getResultType hands back so the
        // response can be parsed into ApiResponse<ResponseList<HomeCategory>>.
        final Type typeTokenCategory = new TypeToken<ApiResponse<ResponseList<HomeCategory>>>() {
        }.getType();

        final ApiListener<ResponseList<HomeCategory>> categoryListener = new ApiListener<ResponseList<HomeCategory>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Request<ApiResponse<ResponseList<HomeCategory>>> request, ApiResponse<ResponseList<HomeCategory>> result) {
                // A null result, res or datas is treated as an UNKNOWN network error, so the user
                // sees the same toast as for a failed request.
                if (result == null || result.getRes() == null || result.getRes().datas == null) {
                    onError(new NetworkException(NetworkException.Kind.UNKNOWN));
                    return;
                }
                mAdapter.addAll(result.getRes().datas, true);
            }

            @Override
            public void onError(NetworkException e) {
                ToastUtils.showShotMessage(getContext(), R.string.request_data_error);
            }

            @Override
            public Type getResultType() {
                return typeTokenCategory;
            }
        };

        NetworkApi.requestApi(RequestParams.create().add("cmd", "Zb.getTypeList"), categoryListener, TimeUnit.DAYS.toMillis(1));

        final Type typeTokenBanner = new TypeToken<ApiResponse<ResponseList<HomeBanner>>>() {
        }.getType();
        final ApiListener<ResponseList<HomeBanner>> bannerApiListener = new ApiListener<ResponseList<HomeBanner>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Request<ApiResponse<ResponseList<HomeBanner>>> request, ApiResponse<ResponseList<HomeBanner>> response) {
                // Missing banner data is converted into a NetworkException and handled like a
                // request failure.
                if (response == null || response.getRes() == null || response.getRes().datas == null) {
                    onError(NetworkException.convert(new RuntimeException()));
                    return;
                }
                mHomeBanners.addAll(response.getRes().datas);
                mConvenientBanner.notifyDataSetChanged();
            }

            @Override
            public void onError(NetworkException e) {
                // Banner failures hide the whole banner container, while category failures only
                // show a toast.
                if (mBannerContainer != null) {
                    mBannerContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public Type getResultType() {
                return typeTokenBanner;
            }
        };
        NetworkApi.requestApi(RequestParams.create().add("cmd", "Zb.getZbAd"), bannerApiListener, TimeUnit.DAYS.toMillis(1));
    }

    @Override
    public void onTitleMenuClick(MenuItem menuItem) {

    }
}
