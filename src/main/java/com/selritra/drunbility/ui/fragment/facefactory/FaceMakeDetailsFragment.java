/*
 * Lets the user compose a face image from a picture plus danmaku entries and fonts supplied by the
 * server. The image URI and title arrive as arguments, and the URI is handed to
 * MakeFaceContainerLayout. The danmaku list and the font list are then requested independently, so
 * either can arrive first; each result, or null on failure, is passed to that layout. The fragment
 * is also the layout's generate listener: it shows a loading dialog while generating, then opens
 * GenerateSuccessFragment with the new image URI, or shows a toast on error.
 */
package com.selritra.drunbility.ui.fragment.facefactory;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.selritra.drunbility.model.DanmakuItem;
import com.selritra.drunbility.model.Font;
import com.selritra.drunbility.ui.dialog.LoadingDialog;
import com.selritra.drunbility.ui.fragment.BaseFragment;
import com.selritra.drunbility.ui.fragment.GenerateSuccessFragment;
import com.selritra.drunbility.ui.widget.makefacewidget.MakeFaceContainer;
import com.selritra.drunbility.ui.widget.makefacewidget.MakeFaceContainerLayout;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public class FaceMakeDetailsFragment extends BaseFragment implements MakeFaceContainer.OnGenerateContentListener{

    private static final String TAG = "FaceMakeDetailsFragment";

    /**
     * Null when there are no arguments or no "extra_uri"; it is passed to setContentUri unchanged.
     */
    private Uri mContentUri;

    /**
     * Shown in the title bar only when non-empty.
     */
    private String mTitle;

    /**
     * Created in onCreate, so it exists before the layout can report any generate event.
     */
    private LoadingDialog mLoadingDialog;

    private MakeFaceContainerLayout mFaceContainerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            mContentUri = getArguments().getParcelable("extra_uri");
            mTitle = getArguments().getString("extra_title");
        }
        mLoadingDialog = LoadingDialog.launch(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!TextUtils.isEmpty(mTitle))getTitleBar().setTitle(mTitle);

        // The layout must be looked up here, because onActivityCreated uses mFaceContainerLayout
        // right afterwards.
        mFaceContainerLayout = (MakeFaceContainerLayout)findViewById(R.id.make_face_container_layout);
        mFaceContainerLayout.setOnGenerateContentListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image is set first, then both requests are started. Their callbacks may finish in
        // any order.
        mFaceContainerLayout.setContentUri(mContentUri);
        loadDanmakuData();
        loadFonts();
    }


    /**
     * Fetches the font list. A response with a missing part is routed through onError, so every
     * completed request ends in exactly one setFonts call, with the list or with null.
     */
    private void loadFonts() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("cmd","Zb.getZbFont");
        NetworkApi.requestApi(requestParams, new ApiListener<ResponseList<Font>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Request<ApiResponse<ResponseList<Font>>> req, ApiResponse<ResponseList<Font>> response) {
                // A null response, null result or null list is treated like a network failure,
                // wrapped as a NetworkException.
                if(response == null || response.getRes() == null || response.getRes().datas == null) {
                    onError(NetworkException.convert(new NullPointerException()));
                    return;
                }
                List<Font> fonts = response.getRes().datas;
                mFaceContainerLayout.setFonts(fonts);
            }

            @Override
            public void onError(NetworkException error) {
                mFaceContainerLayout.setFonts(null);
            }

            @Override
            public Type getResultType() {
                return new TypeToken<ApiResponse<ResponseList<Font>>>(){}.getType();
            }
        });
    }

    /**
     * Fetches every danmaku entry. As with fonts, missing data is turned into an onError call,
     * which hands null to the layout.
     */
    private void loadDanmakuData() {
        RequestParams params = RequestParams.create();
        params.add("cmd","Barrage.getAll");
        NetworkApi.requestApi(params, new ApiListener<ResponseList<DanmakuItem>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Request<ApiResponse<ResponseList<DanmakuItem>>> req, ApiResponse<ResponseList<DanmakuItem>> response) {
                if(response == null || response.getRes() == null || response.getRes().datas == null) {
                    onError(NetworkException.convert(new NullPointerException()));
                    return;
                }
                handlerDanmakuDatas(response.getRes().datas);
            }

            @Override
            public void onError(NetworkException error) {
                mFaceContainerLayout.setDanmakuDatas(null);
            }

            @Override
            public Type getResultType() {
                return new TypeToken<ApiResponse<ResponseList<DanmakuItem>>>(){}.getType();
            }
        });
    }

    /**
     * Shuffles the received list inside an Observable task and gives the result to the layout. A
     * failure there also gives null to the layout.
     */
    private void handlerDanmakuDatas(final List<DanmakuItem> danmakuItems) {
        Observable.create(new OnSubscribeImpl<List<DanmakuItem>>() {

            @Override
            public List<DanmakuItem> execute() throws Exception {
                // Collections.shuffle reorders the list in place, so the layout gets the same list
                // object in a random order on each load.
                Collections.shuffle(danmakuItems);
                return danmakuItems;
            }

        }).subscribe(new SubscriberHandler<List<DanmakuItem>>() {

            @Override
            public void onSuccess(List<DanmakuItem> response) throws Exception {
                mFaceContainerLayout.setDanmakuDatas(response);
            }

            @Override
            public void onFailure(Throwable error) {
                // The base handler runs first, then the layout is told there is no data.
                super.onFailure(error);
                mFaceContainerLayout.setDanmakuDatas(null);
            }

        });
    }

    @Override
    public void onTitleMenuClick(MenuItem view) {
        super.onTitleMenuClick(view);
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_face_make_details;
    }

    @Override
    public void onGenerateStart() {
        // Kept open until onGenerateSuccess or onGenerateError dismisses it.
        mLoadingDialog.show();
    }

    @Override
    public void onGenerateSuccess(Uri uri) {
        // The dialog is dismissed before navigating, so it does not stay over the next screen.
        mLoadingDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_uri",uri);
        // Uses the same source tag, "source_face", that FaceListFragment sends to
        // GenerateSuccessFragment.
        bundle.putString("extra_source", "source_face");
        startFragment(GenerateSuccessFragment.class, bundle);
    }

    @Override
    public void onGenerateError(Throwable throwable) {
        // The dialog is dismissed on error as well, so generating can be tried again.
        ToastUtils.showShotMessage(getContext(),R.string.image_generate_error);
        mLoadingDialog.dismiss();
    }
}
