/*
 * Shows a list of CategoryItem entries for one type passed as "extra_type", leaving paging and
 * requests to BaseListFragment. The type becomes the title and the "type" request parameter, sent
 * with the Zb.getListByType command. The response is parsed as
 * ApiResponse<ResponseList<CategoryItem>>, and each row shows a thumbnail, a title and a lock
 * badge. A tap on a valid item opens DrunbilityDetailsFragment with the item as "extra_data".
 */
package com.selritra.drunbility.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.drunbility.Constants;
import com.selritra.drunbility.R;
import com.selritra.drunbility.adapter.ViewHolder;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.utils.ToastUtils;

import java.lang.reflect.Type;

/**
 * @Description CategoryListFragment
 */

public class CategoryListFragment extends BaseListFragment<CategoryItem> {

    private static final String TAG = "CategoryListFragment";

    private String mListType;

    private ResizeOptions mResizeOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            mListType = getArguments().getString("extra_type");
        }
        int w = Constants.AppParams.mScreenW;
        // Decode size keeps a 542:205 ratio at full screen width; on a 1080-pixel screen h =
        // 1080/542*205 = 408.49, cut to 408 by the int cast.
        int h = (int) (w/542f*205);
        mResizeOptions = new ResizeOptions(w, h);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(mListType);
    }

    @Override
    protected RequestParams apiParams() {
        // Adds the command and the type read in onCreate to the parameters built by the base
        // class.
        return super.apiParams().add("cmd","Zb.getListByType").add("type", mListType);
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ApiResponse<ResponseList<CategoryItem>>>(){}.getType();
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_category_list;
    }

    @Override
    protected int getListItemViewResourceId() {
        return R.layout.item_category_list;
    }

    @Override
    protected void convertView(@NonNull ViewHolder holder, @NonNull CategoryItem item, int position) {
        holder.setImage(R.id.category_img, Uri.parse(item.thumbUrl), mResizeOptions, false);
        holder.setText(R.id.category_name, item.title);
        // The lock badge shows only when checkUnlock reports true; GONE also removes its space
        // from the row.
        holder.setVisibility(R.id.category_unlock, item.checkUnlock()?View.VISIBLE:View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryItem item = getItem(position);
        // An invalid item shows a data error toast and opens nothing.
        if(!item.valid()) {
            ToastUtils.showShotMessage(getContext(), R.string.request_data_error);
            return;
        }
        Bundle params = new Bundle();
        params.putSerializable("extra_data", item);
        startFragment(DrunbilityDetailsFragment.class, params);
    }
}
