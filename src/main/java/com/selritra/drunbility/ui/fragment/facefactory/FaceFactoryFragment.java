/*
 * Builds the face home screen: a three-column grid of daily-recommended faces under a banner
 * carousel. BaseRecycleFragment drives the grid's request and paging, while this class supplies
 * the "Zb.getDailyRecommend" command, the response type, the layout manager, the adapter and the
 * item binding. Separately, loadFaceBanner requests "Zb.getZbAdForEmoji" and adds the results into
 * mFaceBanners, the list handed to the banner at setup. If that request fails or returns nothing,
 * the whole banner container is hidden. Tapping a banner opens either a browser page or a details
 * screen. Tapping a grid item opens the generated-result screen for products or the details screen
 * otherwise.
 */
package com.selritra.drunbility.ui.fragment.facefactory;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.BaseAdapter;
import com.selritra.drunbility.adapter.BaseViewHolder;
import com.selritra.drunbility.adapter.FaceAdAdapter;
import com.selritra.drunbility.adapter.FaceBannerHolderCreator;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.model.FaceBanner;
import com.selritra.drunbility.model.FaceItem;
import com.selritra.drunbility.model.Url;
import com.selritra.drunbility.ui.fragment.BaseRecycleFragment;
import com.selritra.drunbility.ui.fragment.BrowserFragment;
import com.selritra.drunbility.ui.fragment.DrunbilityDetailsFragment;
import com.selritra.drunbility.ui.fragment.GenerateSuccessFragment;
import com.selritra.drunbility.utils.DensityUtils;
import com.selritra.drunbility.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FaceFactoryFragment extends BaseRecycleFragment<FaceItem> {

    private static final String TAG = "FaceFactoryFragment";

    private ViewGroup mBannerContainer;

    private ConvenientBanner mConvenientBanner;

    private List<FaceBanner> mFaceBanners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBannerContainer = (ViewGroup) findViewById(R.id.banner_container);
        mConvenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        mFaceBanners = new ArrayList<>();
        // The banner is given this exact list instance. loadFaceBanner therefore adds into it
        // rather than assigning a new list, and then notifies the banner.
        mConvenientBanner.setPages(new FaceBannerHolderCreator(),mFaceBanners);
        mConvenientBanner.setPageIndicator(new int[]{R.drawable.white_page_indication, R.drawable.yellow_page_indication});
        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        mConvenientBanner.setPointViewVisible(true);
        mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions outside the current banner list are ignored, as are banners with no
                // type.
                if(position < 0 || position >= mFaceBanners.size()){
                    return;
                }
                FaceBanner faceBanner = mFaceBanners.get(position);
                if(faceBanner == null || TextUtils.isEmpty(faceBanner.type)){
                    return;
                }

                // The type is matched case-insensitively. A "url" banner with a non-empty url
                // opens BrowserFragment with the url normalised through Url.parser(...).toUrl()
                // and the banner title. A "detail" banner with data opens the details screen if
                // the item is valid. Any other type does nothing.
                if("url".equalsIgnoreCase(faceBanner.type) && !TextUtils.isEmpty(faceBanner.url)){
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_url",Url.parser(faceBanner.url).toUrl());
                    bundle.putString("extra_title",faceBanner.title);
                    BrowserFragment.launch(getContext(),bundle);
                }else if("detail".equalsIgnoreCase(faceBanner.type)&& faceBanner.data != null){
                    CategoryItem categoryItem = faceBanner.data;
                    if(!categoryItem.valid()){
                        ToastUtils.showShotMessage(getContext(),R.string.request_data_error);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_data",categoryItem);
                        startFragment(DrunbilityDetailsFragment.class,bundle);
                    }
                }
            }
        });

        // The fully qualified name keeps this RecyclerView listener apart from the banner
        // library's OnItemClickListener imported above.
        getRefreshView().addOnItemTouchListener(new net.evtatec.meetrecycle.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A position with no item yields null and the tap is ignored.
                FaceItem faceItem = mAdapter.getItem(position);
                if(faceItem != null){
                    Bundle bundle = new Bundle();
                    // Products are checked first, so they skip the valid() check. Their directUrl
                    // is parsed into a Uri and sent with the source tag "source_face".
                    if(faceItem.isProduct()){
                        bundle.putParcelable("extra_uri",Uri.parse(faceItem.directUrl));
                        bundle.putString("extra_source","source_face");
                        startFragment(GenerateSuccessFragment.class,bundle);//打开生成成功
                    }else if(!faceItem.valid()){
                        ToastUtils.showShotMessage(getContext(),R.string.request_data_error);
                    }else{
                        bundle.putSerializable("extra_data",faceItem);
                        startFragment(DrunbilityDetailsFragment.class,bundle);//打开商品页
                    }
                }
            }
        });

        getRefreshView().addItemDecoration(new RecyclerView.ItemDecoration() {

            // The 8dp spacing is converted to pixels once, when the decoration is created. Every
            // item gets it on all four sides, so neighbouring items sit two spacings apart while
            // the outer edge gets one.
            int space = DensityUtils.dp2px(getContext().getResources(),8f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = space;
                outRect.right = space;
                outRect.top = space;
                outRect.left = space;
            }
        });
    }

    @Override
    protected void onCreateTitleBar(LayoutInflater inflater, ViewGroup container) { // 没有首页标题栏
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_face_factory;
    }

    @Override
    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        // Three columns: for example, items 0 to 2 form the first row and item 3 starts the
        // second.
        return new GridLayoutManager(getContext(),3);
    }

    @Override
    protected BaseAdapter<FaceItem, BaseViewHolder> onCreateAdapter(Context context, List<FaceItem> data) {
        // convert forwards to onViewHolderBind, so item binding is defined only in that override.
        return new FaceAdAdapter<FaceItem>(context,data,getListItemViewResourceId()){
            @Override
            protected void convert(BaseViewHolder helper, FaceItem item, int position) {
                onViewHolderBind(helper,item,position);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFaceBanner();
    }

    @Override
    protected int getListItemViewResourceId() {
        return R.layout.item_factory_face_item;
    }

    @Override
    protected void onViewHolderBind(BaseViewHolder helper, FaceItem item, int position) {
        helper.setImage(R.id.face_img, Uri.parse(item.imageUrl));
        // The GIF marker view is shown only for items whose isGifImage() is true.
        helper.showOrHideView(R.id.gif_img, item.isGifImage());
    }

    @Override
    protected RequestParams apiParams() {
        // Keeps whatever parameters the base class adds and appends the daily-recommend command.
        return super.apiParams().add("cmd", "Zb.getDailyRecommend");
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ApiResponse<ResponseList<FaceItem>>>(){}.getType();
    }

    private void loadFaceBanner(){
        RequestParams requestParams = new RequestParams();
        requestParams.add("cmd", "Zb.getZbAdForEmoji");
        NetworkApi.requestApi(requestParams, new ApiListener<ResponseList<FaceBanner>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Request<ApiResponse<ResponseList<FaceBanner>>> request, ApiResponse<ResponseList<FaceBanner>> data) {
                // An empty list is handled like a failure. It is routed through onError, which
                // hides the banner container.
                if(data == null || data.getRes() == null || data.getRes().datas == null || data.getRes().datas.isEmpty()){
                    onError(NetworkException.convert(new NullPointerException()));
                }else{
                    mFaceBanners.addAll(data.getRes().datas);
                    mConvenientBanner.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(NetworkException e) {
                mBannerContainer.setVisibility(View.GONE);
            }

            @Override
            public Type getResultType() {
                return new TypeToken<ApiResponse<ResponseList<FaceBanner>>>(){}.getType();
            }
        },TimeUnit.HOURS.toMillis(1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning every 4000 ms starts only when there are at least two banners. A single
        // page has nothing to turn to.
        if(mConvenientBanner != null && mFaceBanners.size() > 1)
            mConvenientBanner.startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turning is stopped whenever the fragment pauses and restarted in onResume.
        if(mConvenientBanner != null)
            mConvenientBanner.stopTurning();
    }
}
