/*
 * Searches materials by keyword and shows them in a grid, with a recommended list as the fallback.
 * Tapping the search action sends a "Zb.searchZbMaterial" request, and a non-empty result fills
 * the grid. An empty, null or failed result instead hides the loading view and calls
 * loadSpreadData, which shows the empty layout and fills the grid from "Zb.getRecommendList". Both
 * paths clear unlockType on items that the response's isUnlock map flags with "1". mSpreadDatas
 * keeps the recommended list, so later fallbacks reuse it without a request.
 */
package com.selritra.drunbility.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.Constants;
import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.QuickAdapter;
import com.selritra.drunbility.adapter.ViewHolder;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.utils.AdvertUtils;
import com.selritra.drunbility.utils.InputMethodUtils;
import com.selritra.drunbility.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public class SearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private EditText mKeywordText;
    private ViewGroup mEmptyLayout;
    private ViewGroup mLoadingLayout;
    private TextView mSearchAction;

    private GridView mSearchResult;

    /**
     * Decode size for grid thumbnails, computed once in onCreate and passed for every image the
     * adapter binds.
     */
    private ResizeOptions mResizeOptions;

    /**
     * Recommended list from the last successful "Zb.getRecommendList" load; it is null until then
     * and reused by later calls to loadSpreadData.
     */
    private List<CategoryItem> mSpreadDatas;

    private SearchAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is 40% of the screen width and height keeps a 330 to 438 ratio. For a 1080 px wide
        // screen, width = round(432.0) = 432 and height = round(432 / 330 * 438) = round(573.38) =
        // 573.
        final int width = Math.round(Constants.AppParams.mScreenW * 0.4f);
        final int height = Math.round(width / 330f * 438f);
        mResizeOptions = new ResizeOptions(width, height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().setTitle(R.string.search);

        mKeywordText = (EditText) findViewById(R.id.search_keyword);
        mEmptyLayout = (ViewGroup) findViewById(R.id.search_empty);
        mSearchAction = (TextView) findViewById(R.id.search_action);
        mSearchResult = (GridView) findViewById(R.id.search_result);
        mLoadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
        setListener();

        // Each grid cell inflates item_classification_item and is filled by SearchAdapter.convert.
        mAdapter = new SearchAdapter(getContext(), R.layout.item_classification_item);

        mSearchResult.setAdapter(mAdapter);
    }

    private void setListener() {
        mSearchResult.setOnItemClickListener(this);
        mSearchAction.setOnClickListener(this);
        mKeywordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the search action enabled only while the field holds text; clearing the
                // field also hides the empty layout and empties the grid.
                mSearchAction.setEnabled(!TextUtils.isEmpty(s));
                if (TextUtils.isEmpty(s)) {
                    mEmptyLayout.setVisibility(View.GONE);
                    mAdapter.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the grid hides the keyboard; returning false leaves the event
                // unconsumed, so scrolling and item clicks still work.
                InputMethodUtils.hideKeyboard(mKeywordText);
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Shows the empty layout first, then fills the grid with the recommended list. The list comes
     * from mSpreadDatas when it holds items, or from a new request when it is null or empty.
     */
    private void loadSpreadData() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        if (mSpreadDatas == null || mSpreadDatas.isEmpty()) {
            RequestParams params = new RequestParams();
            params.add("cmd", "Zb.getRecommendList");
            // The last argument passes one hour in milliseconds (3,600,000) to
            // NetworkApi.requestApi; the search request below passes no such value.
            NetworkApi.requestApi(params, new ApiListener<ResponseList<CategoryItem>>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Request<ApiResponse<ResponseList<CategoryItem>>> request, final ApiResponse<ResponseList<CategoryItem>> response) {
                    // A null response, result or data list is treated as an error, which clears
                    // the grid while the empty layout stays visible.
                    if (response == null || response.getRes() == null || response.getRes().datas == null) {
                        onError(NetworkException.convert(new NullPointerException()));
                    } else {
                        final List<CategoryItem> datas = response.getRes().datas;
                        Observable.create(new OnSubscribeImpl<List<CategoryItem>>() {
                            @Override
                            public List<CategoryItem> execute() throws Exception {
                                // Items whose zbId maps to "1" in isUnlock get an empty
                                // unlockType. A missing key gives null, which "1".equals rejects,
                                // so those items keep their value.
                                if (response.getExt() != null && response.getExt().isUnlock != null) {
                                    Map<String, String> isUnlock = response.getExt().isUnlock;
                                    for (CategoryItem item : datas) {
                                        if ("1".equals(isUnlock.get(item.zbId))) {
                                            item.unlockType = "";
                                        }
                                    }
                                }
                                return datas;
                            }
                        }).subscribe(new SubscriberHandler<List<CategoryItem>>() {
                            @Override
                            public void onSuccess(List<CategoryItem> response) throws Exception {
                                // Caching the list here lets the next fallback skip the request.
                                mSpreadDatas = response;
                                mAdapter.addAll(mSpreadDatas, true);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                onError(NetworkException.convert(new NullPointerException()));
                            }
                        });
                    }
                }

                @Override
                public void onError(NetworkException e) {
                    // On failure the grid is cleared, but the empty layout shown above stays
                    // visible.
                    mAdapter.clear();
                }

                @Override
                public Type getResultType() {
                    // The TypeToken keeps the full generic type, so the response can be parsed as
                    // ApiResponse of ResponseList of CategoryItem.
                    return new TypeToken<ApiResponse<ResponseList<CategoryItem>>>() {
                    }.getType();
                }
            }, TimeUnit.HOURS.toMillis(1));
        } else {
            mAdapter.addAll(mSpreadDatas, true);
        }
    }

    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the keyword search. onStart shows the loading layout, a non-empty result hides the
     * empty layout and fills the grid, and any other outcome falls back to recommendations.
     */
    private void loadSearchResult(String keyword) {
        RequestParams params = new RequestParams();
        params.add("cmd", "Zb.searchZbMaterial");
        params.add("keyWord", keyword);
        NetworkApi.requestApi(params, new ApiListener<ResponseList<CategoryItem>>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Request<ApiResponse<ResponseList<CategoryItem>>> request, final ApiResponse<ResponseList<CategoryItem>> response) {
                // Unlike the recommended list, an empty result list here counts as a failure, so a
                // search with no hits shows the recommended list instead.
                if (response != null && response.getRes() != null && response.getRes().datas != null && !response.getRes().datas.isEmpty()) {
                    final List<CategoryItem> datas = response.getRes().datas;
                    Observable.create(new OnSubscribeImpl<List<CategoryItem>>() {
                        @Override
                        public List<CategoryItem> execute() throws Exception {
                            if (response.getExt() != null && response.getExt().isUnlock != null) {
                                Map<String, String> isUnlock = response.getExt().isUnlock;
                                for (CategoryItem item : datas) {
                                    if ("1".equals(isUnlock.get(item.zbId))) {
                                        item.unlockType = "";
                                    }
                                }
                            }
                            return datas;
                        }
                    }).subscribe(new SubscriberHandler<List<CategoryItem>>() {
                        @Override
                        public void onSuccess(List<CategoryItem> response) throws Exception {
                            mEmptyLayout.setVisibility(View.GONE);
                            mAdapter.addAll(response, true);
                            // The loading layout is hidden only after the grid has the new items.
                            hideLoading();
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            onError(NetworkException.convert(new NullPointerException()));
                        }
                    });
                } else {
                    onError(NetworkException.convert(new NullPointerException()));
                }
            }

            @Override
            public void onError(NetworkException e) {
                // Every failure path ends here: loading is hidden and the recommended list is
                // loaded in place of the search result.
                hideLoading();
                loadSpreadData();
            }

            @Override
            public Type getResultType() {
                return new TypeToken<ApiResponse<ResponseList<CategoryItem>>>() {
                }.getType();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSearchAction) {
            // The keyword is sent as typed, without trimming.
            String keyword = mKeywordText.getText().toString();
            loadSearchResult(keyword);
        }
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryItem item = mAdapter.getItem(position);
        // Items failing valid() only show an error toast; valid ones are passed as a Serializable
        // under "extra_data" to DrunbilityDetailsFragment.
        if (!item.valid()) {
            ToastUtils.showShotMessage(getContext(), R.string.request_data_error);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", item);
            startFragment(DrunbilityDetailsFragment.class, bundle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        InputMethodUtils.hideKeyboard(mKeywordText);
    }

    /**
     * Binds each CategoryItem to a grid cell: a thumbnail decoded at mResizeOptions, the title,
     * and unlock and new badges that checkUnlock() and isNew() show or set to GONE.
     */
    private class SearchAdapter extends QuickAdapter<CategoryItem> {
        public SearchAdapter(Context context, @LayoutRes int layoutResId, Object... args) {
            super(context, layoutResId, args);
        }

        @Override
        public void convert(@NonNull ViewHolder helper, @NonNull CategoryItem item, int position) {
            helper.setImage(R.id.classification_img, AdvertUtils.toUri(item.verticalThumbUrl), mResizeOptions, false);
            helper.setText(R.id.classification_title, item.title);
            helper.setVisibility(R.id.classification_unlock, item.checkUnlock() ? View.VISIBLE : View.GONE);
            helper.setVisibility(R.id.classification_new, item.isNew() ? View.VISIBLE : View.GONE);
        }
    }
}
