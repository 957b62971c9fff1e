/*
 * Builds a pull-to-refresh, paged screen for a generic entry type shown in a list or grid widget
 * that can load more. onCreateView places the subclass's content layout and a title bar inside a
 * shared frame. onViewCreated wires pull-down to onRefresh and load-more to onLoadMore, and binds
 * an adapter over mListData. onActivityCreated starts the first onRefresh, which clears the list
 * and requests the first page; onLoadMore requests the next page keyed on the last item's id. Each
 * page passes through handlerData before being appended, and both success and error end the
 * widget's load state and the pull-down indicator.
 */
package com.selritra.drunbility.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.QuickAdapter;
import com.selritra.drunbility.adapter.ViewHolder;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.model.BaseData;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.evtatec.katanalistview.KatanaView;
import net.evtatec.katanalistview.OnLoadMoreListener;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public abstract class AbsListFragment<ENTRY extends BaseData,
        WIDGET extends AbsListView & KatanaView> extends BaseFragment implements OnLoadMoreListener,AdapterView.OnItemClickListener{

    private static final String TAG = "AbsListFragment";

    protected QuickAdapter<ENTRY> mAdapter;

    /**
     * The list handed to onCreateAdapter; refresh and paging change it in place and then call
     * notifyDataSetChanged so the widget redraws.
     */
    private final List<ENTRY> mListData = new ArrayList<>();

    protected PtrClassicFrameLayout mRefreshLayout;

    protected WIDGET mRefreshView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated unattached because the fragment host attaches it. The content
        // layout is then inflated into R.id.container, and the title bar goes into title_bar_stub
        // through an overridable hook.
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
        // The view with id list in the content layout must be both an AbsListView and a
        // KatanaView, or the cast or the listener call below fails.
        mRefreshView = (WIDGET) findViewById(R.id.list);
        if (mRefreshLayout != null) {
            mRefreshLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Uses the list widget rather than the content view passed in, so pull-down
                    // starts only when the list can't scroll further up.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRefreshView, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                }
            });
        }
        if(mRefreshView != null){
            mRefreshView.setOnLoadMoreListener(this);
        }
        // The adapter is created only after the views are found; a null adapter or a missing list
        // widget leaves the list unbound and without item clicks.
        mAdapter = onCreateAdapter(getContext(), mListData, getListItemViewResourceId());
        if(null != mAdapter && mRefreshView != null){
            mRefreshView.setAdapter(mAdapter);
            mRefreshView.setOnItemClickListener(this);
        }
    }

    protected void onCreateTitleBar(LayoutInflater inflater,ViewGroup titleBarLayout){
        inflater.inflate(getTitleBarLayoutResourceId(),titleBarLayout,true);
    }

    protected int getTitleBarLayoutResourceId() {
        return R.layout.layout_include_title_bar;
    }

    protected abstract int getListItemViewResourceId();

    @SuppressWarnings("unchecked")
    protected QuickAdapter<ENTRY> onCreateAdapter(Context context, List<ENTRY> data, int layoutResId){
        // The default adapter sends each row's binding to convertView, so most subclasses only
        // implement that and getListItemViewResourceId.
        return new QuickAdapter<ENTRY>(context,data,layoutResId, new Object[0]) {

            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull ENTRY item,int position) {
                convertView(helper,item,position);
            }
        };
    }

    protected abstract void convertView(@NonNull ViewHolder helper, @NonNull ENTRY item, int position);

    /**
     * Clearing first means the incoming page replaces the old content rather than adding to it.
     * Passing false sends an empty idCompare value.
     */
    protected void onRefresh(){
        mListData.clear();
        notifyDataSetChanged();
        loadData(apiParams(),false);
    }

    protected void loadData(RequestParams params,final boolean loadMore){
        // On load-more the key comes from the last item: with a last id of 42 the param is
        // idCompare="<42". With an empty list, getItem(-1) returns null and the value is "", as on
        // a refresh.
        params.add(getIdCompare(), loadMore?getIdCompareValue(getItem(mListData.size()-1)):"");
        NetworkApi.requestApi(params,new ApiListener<ResponseList<ENTRY>>(){


            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Request<ApiResponse<ResponseList<ENTRY>>> request, final ApiResponse<ResponseList<ENTRY>> response) {
                // A null response or a missing result body is handled as an error, so the load
                // indicators still stop.
                if(response == null || response.getRes() == null){
                    onError(NetworkException.convert(new RuntimeException()));
                    return;
                }
                final List<ENTRY> datas = response.getRes().datas;
                // handlerData runs inside the Observable and its result reaches the subscriber
                // below; a null result appends nothing but still finishes loading.
                Observable.create(new OnSubscribeImpl<List<ENTRY>>() {

                    @Override
                    public List<ENTRY> execute() throws Exception {
                        return handlerData(datas, response);
                    }

                }).subscribe(new SubscriberHandler<List<ENTRY>>() {

                    @Override
                    public void onSuccess(List<ENTRY> data) throws Exception {
                        if(data != null){
                            mListData.addAll(data);
                            notifyDataSetChanged();
                        }
                        if(mRefreshView != null){
                            mRefreshView.performLoadFinish(true);
                        }
                        refreshComplete();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // Failures raised in the Observable chain are converted and sent down the
                        // same onError path as network errors.
                        onError(NetworkException.convert(throwable));
                    }
                });
            }

            @Override
            public void onError(NetworkException error) {
                // Data already shown is kept on error; only the widget's error state is set and
                // the refresh indicator is stopped.
                if(mRefreshView != null){
                    mRefreshView.performLoadError();
                }
                refreshComplete();
            }

            @Override
            public Type getResultType() {
                // Tells NetworkApi which type to parse the response into; subclasses change it
                // through getResponseType.
                return getResponseType();
            }
        },getCacheTime());
    }

    protected Type getResponseType(){
        // The anonymous TypeToken captures ENTRY as a type variable, not the subclass's concrete
        // class; override this to supply a concrete type.
        return new TypeToken<ApiResponse<ResponseList<ENTRY>>>(){}.getType();
    }

    @SuppressWarnings("unchecked")
    protected List<ENTRY> handlerData(List<ENTRY> data,ApiResponse<ResponseList<ENTRY>> result){
        return data;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after onViewCreated has bound the adapter that its result
        // updates.
        onRefresh();
    }

    /**
     * A new params object is needed on each call because loadData adds idCompare to it.
     */
    protected RequestParams apiParams(){
        return RequestParams.create();
    }

    protected String getIdCompareValue(ENTRY entry){
        // Builds the load-more key: an entry with id 42 gives "<42", and null gives "".
        return entry==null?"":"<"+entry.id;
    }

    protected String getIdCompare(){
        return "idCompare";
    }

    protected WIDGET getRefreshView() {
        return mRefreshView;
    }

    public List<ENTRY> getDatas(){
        return mListData;
    }

    /**
     * Passed to NetworkApi.requestApi with every request; 0 unless a subclass overrides it.
     */
    protected long getCacheTime(){
        return 0;
    }

    public ENTRY getItem(int position){
        // Out-of-range positions return null instead of throwing; loadData relies on this when the
        // list is empty.
        return position >= 0 && position < mListData.size() ?mListData.get(position):null;
    }

    /**
     * Called by the widget through the listener set in onViewCreated.
     */
    @Override
    public void onLoadMore(KatanaView view) {
        //追加数据
        loadData(apiParams(),true);
    }

    /**
     * No-op by default; subclasses override it to handle taps on rows.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    protected void autoRefresh(){
        if(mRefreshLayout != null){
            // Scrolls to the first row before starting the refresh animation, so the new first
            // page is shown from the top.
            mRefreshView.setSelection(0);
            mRefreshLayout.autoRefresh(false,300);
        }
    }

    protected void refreshComplete(){
        // Null-safe so layouts without refresh_ptr_layout still work.
        if(mRefreshLayout != null){
            mRefreshLayout.refreshComplete();
        }
    }

    protected void notifyDataSetChanged(){
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
