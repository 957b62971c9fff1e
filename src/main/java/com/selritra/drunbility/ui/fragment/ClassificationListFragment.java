/*
 * Shows a two-column grid of CategoryItem entries for a chosen type, with a panel in the title
 * area for switching type. The type starts from "extra_type" and is sent as the "type" request
 * parameter with a page size of 12. Picking a different classification replaces it, retitles the
 * screen and calls autoRefresh. The title component's arrow and the ClassificationContainer drive
 * each other: onActionChanged opens or closes the container, and onSwitch records the first close
 * in Pref. handlerData marks items unlocked from the response's ext map, and the adapter hands
 * binding back to onViewHolderBind.
 */
package com.selritra.drunbility.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.drunbility.Constants;
import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.BaseAdapter;
import com.selritra.drunbility.adapter.BaseViewHolder;
import com.selritra.drunbility.adapter.ClassificationAdAdapter;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.helper.ClassificationHelper;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.model.Classification;
import com.selritra.drunbility.ui.widget.category.ClassificationContainer;
import com.selritra.drunbility.ui.widget.category.ClassificationLayout;
import com.selritra.drunbility.ui.widget.category.ClassificationTitleComponent;
import com.selritra.drunbility.ui.widget.listview.DBRecyclerView;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.ui.widget.titlebar.TitleBar;
import com.selritra.drunbility.utils.AdvertUtils;
import com.selritra.drunbility.utils.DensityUtils;
import com.selritra.drunbility.utils.Pref;
import com.selritra.drunbility.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import net.evtatec.meetrecycle.OnItemClickListener;

/**
 * @Description ClassificationListFragment
 */
public class ClassificationListFragment extends BaseRecycleFragment<CategoryItem>
        implements ClassificationContainer.OnSwitchListener,
        ClassificationTitleComponent.OnActionChangedListener{

    /**
     * Current classification type; it serves as the title and the request parameter, and it lets a
     * repeated pick of the same type be ignored.
     */
    private String mType;

    private ResizeOptions mResizeOptions;

    private ClassificationTitleComponent   mTitleCom;

    private ClassificationContainer        mContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            mType = getArguments().getString("extra_type");
            // Each opening with a non-empty type sends a statistics event named by that type.
            if(!TextUtils.isEmpty(mType)) {
                //  设置统计
                DrunbilityApp.getApp().getStatistics().onEvent(getContext(), mType);
            }
        }
        // Decode size for a cell is 40% of the screen width, with height at 330:438. For a
        // 1080-pixel screen, w = round(432) = 432 and h = round(432/330*438) = round(573.38) =
        // 573.
        int w = Math.round(Constants.AppParams.mScreenW*0.4f);
        int h = Math.round(w/330f*438);
        mResizeOptions = new ResizeOptions(w, h);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared because the type title is shown by mTitleCom inside the custom title bar layout.
        getTitleBar().setTitle("");

        // In review mode the search menu stays hidden; otherwise back and menu are shown with the
        // search icon, whose click reaches onTitleMenuClick.
        if(!DrunbilityApp.getApp().getApiHost().review()) {
            getTitleBar().setMenuShowFlags(TitleBar.FLAG_SHOW_BACK | TitleBar.FLAG_SHOW_MENU);
            getTitleBar().getMenuItem().setIconText(R.mipmap.drunbility_search_icon, R.string.search);
        }

        final DBRecyclerView refreshView = getRefreshView();
        refreshView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // Gap size, computed once from 15 by DensityUtils.dp2px.
            private int space = DensityUtils.dp2px(getContext().getResources(), 15);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = space;
                // In the two-span grid, when each item takes one cell, even positions sit on the
                // left and odd ones on the right. Each cell gives half the gap on its inner side,
                // so the halves add up to one full gap between columns and none at the outer
                // edges. With space 30, the left cell gets right 15 and the right cell gets left
                // 15.
                if ((parent.getChildLayoutPosition(view)) % 2 == 0) {
                    outRect.left = 0;
                    outRect.right = space / 2;
                } else {
                    outRect.left = space / 2;
                    outRect.right = 0;
                }
            }

        });

        refreshView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Same rule as the plain list: an invalid item produces a toast, and a valid one
                // opens details with the item as "extra_data".
                CategoryItem item = mAdapter.getItem(position);
                if(!item.valid()) {
                    ToastUtils.showShotMessage(getContext(), R.string.request_data_error);
                    return;
                }
                Bundle params = new Bundle();
                params.putSerializable("extra_data", item);
                startFragment(DrunbilityDetailsFragment.class, params);
            }
        });

        mRefreshLayout.setBackgroundResource(R.color.black_$FFF2F2F2);

        mTitleCom = (ClassificationTitleComponent) findViewById(R.id.classification_title_component);

        mTitleCom.setOnActionChangedListener(this);

        mContainer = (ClassificationContainer) findViewById(R.id.classification_container);
        // The panel is given the current type and the classifications held by
        // ClassificationHelper.
        mContainer.getClassificationLayout()
                .setSelectedType(mType);
        mContainer.getClassificationLayout()
                .setDatas(ClassificationHelper.get().getClassifications());
        mContainer.setOnSwitchListener(this);

        // Until the guide flag is stored, the panel starts in TILE mode with the arrow on.
        // onSwitch stores the flag and switches to FLOAT the first time the panel closes, so this
        // start state appears only until then.
        if(!Pref.get().getBoolean("beginner_guide_select_classification", false)){
            mContainer.setMode(ClassificationContainer.Mode.TILE);
            mTitleCom.arrowOn();
        }

        // A touch on the mark view turns the arrow off, and is consumed only while the container
        // is showing, so it does not reach the grid beneath at that time.
        mContainer.getMarkView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTitleCom.arrowOff();
                return mContainer.isShowing();
            }
        });

        mContainer.getClassificationLayout().setOnItemClickListener(new ClassificationLayout.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, Classification classification, int position) {
                // Picking the current type again does nothing. A new type updates mType before
                // autoRefresh, then sends a statistics event named by that type.
                if(!mType.equals(classification.type)) {
                    mType = classification.type;
                    refreshTitle();
                    mTitleCom.arrowOff();
                    autoRefresh();

                    DrunbilityApp.getApp().getStatistics().onEvent(view.getContext(), classification.type);
                }
            }
        });

        refreshTitle();
    }

    @Override
    protected List<CategoryItem> handlerData(List<CategoryItem> datas, ApiResponse<ResponseList<CategoryItem>> response) {
        // ext.isUnlock maps zbId to a code, and items whose code is "1" get an empty unlockType.
        // Every other item keeps its value, as does every item when the response, ext or map is
        // missing. The list is changed in place and returned.
        if(response != null && response.getExt()!=null && response.getExt().isUnlock!=null) {
            Map<String, String> unlock = response.getExt().isUnlock;
            for(CategoryItem item : datas) {
                String code = unlock.get(item.zbId);
                if("1".equals(code)) {
                    item.unlockType = "";
                }
            }
        }
        return datas;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        // Two spans per row, with predictive item animations turned off for this manager.
        return new GridLayoutManager(getContext(), 2){
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
    }

    private void refreshTitle(){
        mTitleCom.setTitle(mType);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onTitleMenuClick(MenuItem menuItem) {
        super.onTitleMenuClick(menuItem);
        // Opens search and logs the "zb_search" statistics event.
        startFragment(SearchFragment.class);
        DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "zb_search");
    }

    @Override
    protected RequestParams apiParams() {
        // mType is read whenever this is called, and "limit" asks for 12 items per request.
        return super.apiParams().add("cmd","Zb.getListByType").add("limit", "12").add("type", mType);
    }

    @Override
    protected void loadData(RequestParams params, boolean append) {
        super.loadData(params, append);
    }

    @Override
    protected BaseAdapter<CategoryItem, BaseViewHolder> onCreateAdapter(Context context, List<CategoryItem> datas) {
        // Binding is routed back to onViewHolderBind, so the cell layout is handled in this
        // fragment.
        return new ClassificationAdAdapter<CategoryItem>(context, datas, getListItemViewResourceId()) {
            @Override
            protected void convert(BaseViewHolder holder, CategoryItem classificationItem, int position) {
                ClassificationListFragment.this.onViewHolderBind(holder, classificationItem, position);
            }
        };
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ApiResponse<ResponseList<CategoryItem>>>(){}.getType();
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_classification_grid;
    }

    @Override
    protected int getTitleBarLayoutResourceId() {
        return R.layout.layout_classification_title_bar;
    }

    @Override
    protected int getListItemViewResourceId() {
        return R.layout.item_classification_item;
    }

    @Override
    protected void onViewHolderBind(BaseViewHolder holder, CategoryItem classificationItem, int position) {
        // Loads the vertical thumbnail at the cell decode size from onCreate, fills the title, and
        // shows the lock and new badges only when their checks are true.
        holder.setListViewImage(R.id.classification_img, AdvertUtils.toUri(classificationItem.verticalThumbUrl),
                mResizeOptions.width, mResizeOptions.height);
        holder.setText(R.id.classification_title, classificationItem.title);
        holder.setVisibility(R.id.classification_unlock, classificationItem.checkUnlock()?View.VISIBLE:View.GONE);
        holder.setVisibility(R.id.classification_new, classificationItem.isNew()?View.VISIBLE:View.GONE);
    }

    @Override
    public void onSwitch(ClassificationContainer container, boolean showing) {
        // Only a close is handled: it stores the guide flag and switches the panel to FLOAT for
        // later openings.
        if(!showing) {
            Pref.get().put("beginner_guide_select_classification", true);
            mContainer.setMode(ClassificationContainer.Mode.FLOAT);
        }
    }

    @Override
    public void onActionChanged(ClassificationTitleComponent component, boolean arrowOn) {
        // The panel follows the title arrow: arrow on opens it, arrow off closes it.
        if(arrowOn) {
            mContainer.open();
        } else {
            mContainer.close();
        }
    }
}
