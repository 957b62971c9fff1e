/*
 * Builds a tabbed pager of emoji categories fetched from the server with the "Zb.getEmojiTypeList"
 * command. The pager adapter and the request callback share mFaceCategorys: the adapter reads it
 * on every call, and a successful response swaps in the server's list. Each category becomes one
 * FaceListFragment page, which receives the category type under "face_type", and the same type is
 * used as the tab title. The loading layout appears when the request starts and is hidden only on
 * a usable response.
 */
package com.selritra.drunbility.ui.fragment.facefactory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.R;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.model.FaceCategory;
import com.selritra.drunbility.ui.fragment.BaseFragment;
import com.selritra.drunbility.ui.widget.pagerindicator.TabPageIndicator;
import com.selritra.drunbility.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FaceCategoryFragment extends BaseFragment {

    private static final String TAG = "FaceCategoryFragment";

    private ViewPager mViewPager;

    private TabPageIndicator mTabIndicator;

    private View mLoadingLayout;

    private List<FaceCategory> mFaceCategorys;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        // Starting with an empty list makes getCount return 0, so the pager and tabs are empty
        // until the response arrives.
        mFaceCategorys = new ArrayList<>();
        // FragmentPagerAdapter keeps the fragments it creates in the child fragment manager and
        // calls getItem only for positions that have no fragment yet.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                FaceListFragment fragment = new FaceListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("face_type",mFaceCategorys.get(position).type);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return mFaceCategorys.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Out-of-range positions fall back to the default PagerAdapter title, which is
                // null.
                if (position >= 0 && position < mFaceCategorys.size()) {
                    return mFaceCategorys.get(position).type;
                }
                return super.getPageTitle(position);
            }
        });
        // The indicator is attached after the adapter is set, so it reads its page count and
        // titles from this adapter.
        mTabIndicator.setViewPager(mViewPager);
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_drunbility_face_category;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts here, after onViewCreated, so the loading layout, pager and indicator
        // referenced by the callbacks are already bound.
        loadCategoryData();
    }

    private void loadCategoryData() {
        NetworkApi.requestApi(RequestParams.create().add("cmd", "Zb.getEmojiTypeList"), new ApiListener<ResponseList<FaceCategory>>() {
            @Override
            public void onStart() {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Request<ApiResponse<ResponseList<FaceCategory>>> request, ApiResponse<ResponseList<FaceCategory>> listApiResponse) {
                // A null response, result or list is treated as a failure. It shows a toast and
                // leaves the loading layout as it is.
                if(listApiResponse != null && listApiResponse.getRes() != null && listApiResponse.getRes().datas != null){
                    // Replacing the field is enough because the adapter reads mFaceCategorys on
                    // each call. The pager is notified first, then the tabs rebuild from the new
                    // count.
                    mFaceCategorys = listApiResponse.getRes().datas;
                    mViewPager.getAdapter().notifyDataSetChanged();
                    mLoadingLayout.setVisibility(View.GONE);
                    mTabIndicator.notifyDataSetChanged();
                }else{
                    ToastUtils.showShotMessage(getContext(), R.string.load_category_error);
                }
            }

            @Override
            public void onError(NetworkException e) {
                ToastUtils.showShotMessage(getContext(), R.string.load_category_error);
            }

            @Override
            public Type getResultType() {
                // The anonymous TypeToken keeps the full nested generic type, which erasure would
                // otherwise lose, so the response can be parsed into FaceCategory objects.
                return new TypeToken<ApiResponse<ResponseList<FaceCategory>>>(){}.getType();
            }
        });
    }
}
