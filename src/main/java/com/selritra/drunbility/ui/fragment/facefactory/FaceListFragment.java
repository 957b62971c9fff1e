/*
 * Shows one type of face items as a three-column grid loaded page by page from the server. The
 * type comes from the FACE_TYPE argument, is read in onViewCreated, and is sent as the "type"
 * request parameter. The overrides give the inherited list machinery its request parameters, its
 * Gson response type, its adapter, its layout manager and its cell binding. A tap on a cell opens
 * one of three screens, chosen by the type and by the state of the item.
 */
package com.selritra.drunbility.ui.fragment.facefactory;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.drunbility.Constants;
import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.BaseAdapter;
import com.selritra.drunbility.adapter.BaseViewHolder;
import com.selritra.drunbility.adapter.FaceAdAdapter;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.model.FaceItem;
import com.selritra.drunbility.ui.fragment.BaseRecycleFragment;
import com.selritra.drunbility.ui.fragment.DrunbilityDetailsFragment;
import com.selritra.drunbility.ui.fragment.GenerateSuccessFragment;
import com.selritra.drunbility.utils.DensityUtils;
import com.selritra.drunbility.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import net.evtatec.meetrecycle.OnItemClickListener;

public class FaceListFragment extends BaseRecycleFragment<FaceItem> {

    /**
     * Argument key for the type string. The same value is sent to the server and is compared
     * against R.string.danmaku when a cell is tapped.
     */
    public static final String FACE_TYPE = "face_type";

    /**
     * Used when there are no arguments or the key is absent, so mFaceType is never null after
     * onViewCreated.
     */
    public static final String DEFAULT_TYPE = "";

    /**
     * Assigned in onViewCreated and read by apiParams and the click listener.
     */
    private String mFaceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null) {
            mFaceType = getArguments().getString(FACE_TYPE,DEFAULT_TYPE);
        } else {
            mFaceType = DEFAULT_TYPE;
        }

        // Routing. For the danmaku type, the image URL and title go to FaceMakeDetailsFragment.
        // Otherwise a product item opens GenerateSuccessFragment with its directUrl, an invalid
        // item only shows a toast, and any other item is passed whole, as a Serializable, to
        // DrunbilityDetailsFragment.
        getRefreshView().addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // A null item from the adapter makes the tap do nothing.
                FaceItem faceItem = mAdapter.getItem(position);
                if(faceItem != null) {
                    Bundle bundle = new Bundle();
                    // This matches only when the argument holds exactly the resource string.
                    // FaceMakeFragment builds its arguments from the same resources.
                    if(getString(R.string.danmaku).equals(mFaceType)) {
                        bundle.putParcelable("extra_uri",Uri.parse(faceItem.imageUrl));
                        bundle.putString("extra_title",faceItem.title);
                        startFragment(FaceMakeDetailsFragment.class, bundle);
                    } else {
                        // isProduct is tested before valid, so a product item opens even if
                        // valid() would reject it.
                        if (faceItem.isProduct()) {
                            bundle.putParcelable("extra_uri", Uri.parse(faceItem.directUrl));
                            bundle.putString("extra_source", "source_face");
                            startFragment(GenerateSuccessFragment.class, bundle);
                        } else if(!faceItem.valid()) {
                            ToastUtils.showShotMessage(getContext(),R.string.request_data_error);
                        } else {
                            bundle.putString("extra_source", "source_face");
                            bundle.putSerializable("extra_data", faceItem);
                            startFragment(DrunbilityDetailsFragment.class, bundle);
                        }
                    }
                }
            }
        });

        getRefreshView().addItemDecoration(new RecyclerView.ItemDecoration() {

            // Computed once when the decoration is built: 8 dp converted to pixels.
            private int space = DensityUtils.dp2px(getContext().getResources(),8);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each side gets the same gap. Neighbouring cells are therefore 2 × 8 = 16 dp
                // apart, while the outer edges get 8 dp.
                outRect.bottom = space;
                outRect.right = space;
                outRect.top = space;
                outRect.left = space;
            }

        });
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_drunbility_face_grid;
    }

    @Override
    protected void onCreateTitleBar(LayoutInflater inflater, ViewGroup root) {

    }

    @Override
    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        // Three columns, with predictive item animations turned off for this grid.
        return new GridLayoutManager(getContext(),3){
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
    }

    @Override
    protected BaseAdapter<FaceItem, BaseViewHolder> onCreateAdapter(Context context, List<FaceItem> datas) {
        // convert forwards to onViewHolderBind, so cell binding lives in one overridable method.
        return new FaceAdAdapter<FaceItem>(context,datas, getListItemViewResourceId()) {

            @Override
            protected void convert(BaseViewHolder helper, FaceItem item, int position) {
                onViewHolderBind(helper, item, position);
            }

        };
    }

    @Override
    protected RequestParams apiParams(boolean loadMore) {
        // The first load asks for 15 items and each later page asks for 12. Both add the type to
        // the inherited parameters.
        return super.apiParams(loadMore)
                .add("cmd","Zb.getListByType")
                .add("limit",loadMore? "12" : "15")
                .add("type",mFaceType);
    }

    @Override
    protected Type getResponseType() {
        // The TypeToken keeps the full generic type, so the parser can build the ApiResponse that
        // wraps a ResponseList of FaceItem.
        return new TypeToken<ApiResponse<ResponseList<FaceItem>>>(){}.getType();
    }

    @Override
    protected int getListItemViewResourceId() {
        return R.layout.item_face_item;
    }

    @Override
    protected void onViewHolderBind(BaseViewHolder helper, FaceItem item, int position) {
        // The thumbnail is requested square, at one third of the screen width. A 1080 px screen
        // gives 360 × 360. The GIF badge follows isGifImage and the lock badge follows
        // checkUnlock.
        helper.setListViewImage(R.id.face_img,Uri.parse(item.thumbUrl),Constants.AppParams.mScreenW/3,Constants.AppParams.mScreenW/3)
                .showOrHideView(R.id.gif_img,item.isGifImage())
                .showOrHideView(R.id.lock_img,item.checkUnlock());
    }
}
