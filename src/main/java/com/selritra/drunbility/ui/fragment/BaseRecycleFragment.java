/*
 * Provides the RecyclerView version of the paged pull-to-refresh screen, where the data lives in
 * the adapter rather than in a fragment-held list. onViewCreated sets a layout manager and
 * load-more listener on the DBRecyclerView, wires pull-down to onRefresh, and creates an adapter
 * over an empty list; onActivityCreated starts the first load. Refresh and load-more tell the
 * adapter through AdapterStatus when it implements it, then call loadData with
 * apiParams(loadMore). onNotifyDataSet replaces the adapter data on a refresh and appends on
 * load-more, on both success and error, and each outcome finishes the load-more state and the
 * pull-down indicator.
 */
package com.selritra.drunbility.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.AdapterStatus;
import com.selritra.drunbility.adapter.BaseAdapter;
import com.selritra.drunbility.adapter.BaseViewHolder;
import com.selritra.drunbility.adapter.CommonAdapter;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.model.BaseData;
import com.selritra.drunbility.ui.widget.listview.DBRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.evtatec.meetrecycle.MeetRecycleView;
import net.evtatec.meetrecycle.OnLoadMoreListener;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public abstract class BaseRecycleFragment<ENTRY extends BaseData> extends BaseFragment implements OnLoadMoreListener{

    private static final String TAG = "AbsListFragment";

    /**
     * Holds all list data; getItem, getDatas and the load-more key all read from it.
     */
    protected BaseAdapter<ENTRY,BaseViewHolder> mAdapter;

    private DBRecyclerView mRecycleView;

    protected PtrClassicFrameLayout mRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.frgment_abs_list,container,false);
        inflater.inflate(getContentLayoutResourceId(),(ViewGroup)rootLayout.findViewById(R.id.container));
        FrameLayout titleBar = rootLayout.findViewById(R.id.title_bar_stub);
        onCreateTitleBar(inflater,titleBar);
        return rootLayout;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_ptr_layout);
        mRecycleView = (DBRecyclerView) findViewById(R.id.list);
        // The list view is used without a null check, so the content layout must contain R.id.list
        // and it must be a DBRecyclerView.
        mRecycleView.setLayoutManager(onCreateLayoutManager());
        mRecycleView.setOnLoadMoreListener(this);
        if (mRefreshLayout != null) {
            mRefreshLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pull-down starts only when the recycler can't scroll further up.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecycleView, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                }
            });
        }
        // Starts empty; all later data arrives through setNewData or addAll in onNotifyDataSet.
        mAdapter = onCreateAdapter(getContext(),new ArrayList<ENTRY>());
        if(null != mAdapter && mRecycleView != null){
            mRecycleView.setAdapter(mAdapter);
        }


    }

    protected void onCreateTitleBar(LayoutInflater inflater,ViewGroup titleBarLayout){
        inflater.inflate(getTitleBarLayoutResourceId(),titleBarLayout,true);
    }

    protected int getTitleBarLayoutResourceId() {
        return R.layout.layout_include_title_bar;
    }

    /**
     * Vertical linear by default; override it to use another arrangement such as a grid.
     */
    protected RecyclerView.LayoutManager onCreateLayoutManager(){
        return new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_base_recycle;
    }

    protected abstract int getListItemViewResourceId();

    @SuppressWarnings("unchecked")
    protected BaseAdapter<ENTRY,BaseViewHolder> onCreateAdapter(Context context,List<ENTRY> data){
        return new CommonAdapter<ENTRY>(context,data,getListItemViewResourceId()) {
            @Override
            protected void convert(BaseViewHolder holder, ENTRY item, int position) {
                onViewHolderBind(holder,item,position);
            }
        };
    }

    protected abstract void onViewHolderBind(BaseViewHolder holder, ENTRY entry,int position);

    protected void onRefresh(){
        // Old rows are not cleared here; they are replaced when the response reaches
        // onNotifyDataSet. Adapters implementing AdapterStatus are told about the refresh first.
        if(mAdapter != null && mAdapter instanceof AdapterStatus){
            ((AdapterStatus)mAdapter).onDataRefresh();
        }
        // Passing false lets subclasses build different params for a refresh and for load-more.
        loadData(apiParams(false),false);
    }

    protected void loadData(RequestParams params,final boolean loadMore){
        // mAdapter must be set before any load. With a last adapter item of id 7 the param is
        // idCompare="<7"; a refresh always sends "".
        params.add(getIdCompare(), loadMore?getIdCompareValue(getItem(mAdapter.getCount()-1)):"");
        NetworkApi.requestApi(params,new ApiListener<ResponseList<ENTRY>>(){


            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Request<ApiResponse<ResponseList<ENTRY>>> request, final ApiResponse<ResponseList<ENTRY>> response) {
                if(response == null || response.getRes() == null){
                    onError(NetworkException.convert(new RuntimeException()));
                    return;
                }
                final List<ENTRY> datas = response.getRes().datas;
                Observable.create(new OnSubscribeImpl<List<ENTRY>>() {

                    @Override
                    public List<ENTRY> execute() throws Exception {
                        return handlerData(datas, response);
                    }

                }).subscribe(new SubscriberHandler<List<ENTRY>>() {

                    @Override
                    public void onSuccess(List<ENTRY> data) throws Exception {
                        // The loadMore flag captured from the call decides whether this page
                        // replaces or extends the adapter data.
                        onNotifyDataSet(data,loadMore);
                        if(mRecycleView != null){
                            mRecycleView.loadMoreComplete();
                        }
                        refreshComplete();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        onError(NetworkException.convert(throwable));
                    }
                });
            }

            @Override
            public void onError(NetworkException error) {
                // Passes null so the adapter's replace or append still runs on failure; how null
                // is handled depends on BaseAdapter's setNewData and addAll.
                onNotifyDataSet(null,loadMore);
                if(mRecycleView != null){
                    mRecycleView.loadMoreComplete();
                }
                refreshComplete();
            }

            @Override
            public Type getResultType() {
                return getResponseType();
            }
        },getCacheTime());
    }

    /**
     * Override this to change how a page is merged, for example to deduplicate entries.
     */
    protected void onNotifyDataSet(List<ENTRY> data,boolean loadMore){
        if(!loadMore){
            mAdapter.setNewData(data);
        }else{
            mAdapter.addAll(data);
        }
    }

    protected Type getResponseType(){
        return new TypeToken<ApiResponse<ResponseList<ENTRY>>>(){}.getType();
    }

    @SuppressWarnings("unchecked")
    protected List<ENTRY> handlerData(List<ENTRY> data,ApiResponse<ResponseList<ENTRY>> result){
        return data;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    protected RequestParams apiParams(){
        return RequestParams.create();
    }

    /**
     * The default ignores the flag and gives the same fresh params for both refresh and load-more.
     */
    protected RequestParams apiParams(boolean loadMore){
        return apiParams();
    }

    protected String getIdCompareValue(ENTRY entry){
        return entry==null?"":"<"+entry.id;
    }

    protected String getIdCompare(){
        return "idCompare";
    }

    protected DBRecyclerView getRefreshView() {
        return mRecycleView;
    }

    public List<ENTRY> getDatas(){
        // The adapter's own list, which is live adapter data.
        return mAdapter.getDatas();
    }

    protected long getCacheTime(){
        return 0;
    }

    /**
     * Delegates to the adapter, so range handling for bad positions is the adapter's.
     */
    public ENTRY getItem(int position){
        return mAdapter.getItem(position);
    }
    protected void autoRefresh(){
        if(mRefreshLayout != null){
            // Scrolls to the first position only when a layout manager is set, then starts the
            // refresh animation.
            if(mRecycleView.getLayoutManager() != null){
                mRecycleView.getLayoutManager().scrollToPosition(0);
            }
            mRefreshLayout.autoRefresh(false,300);
        }
    }

    protected void refreshComplete(){
        if(mRefreshLayout != null){
            mRefreshLayout.refreshComplete();
        }
    }

    protected void notifyDataSetChanged(){
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The visibility arguments are not used; the next page is keyed on the adapter's last item,
     * after telling an AdapterStatus adapter that loading has begun.
     */
    @Override
    public void onLoadMore(MeetRecycleView meetRecycleView, int firstVisibleItem, int visibleItemCount) {
        if(mAdapter != null && mAdapter instanceof AdapterStatus){
            ((AdapterStatus)mAdapter).onDataLoadMore();
        }
        loadData(apiParams(true),true);
    }
}
