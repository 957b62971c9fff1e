/*
 * Shows a web page over a translucent activity, taking its title and URL from the "extra_title"
 * and "extra_url" arguments. launch wraps the caller's arguments in a FragmentParameter and starts
 * TranslucentReusingActivity with them. onCreate reads those arguments. onViewCreated binds the
 * web view, registers two bridge handlers and makes the view's background transparent.
 * onActivityCreated then loads the URL, after the view is bound. Through the handlers, the page
 * can open an item's details ("materialDetail") or a category list ("materialList"), and this
 * screen then finishes.
 */
package com.selritra.drunbility.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.google.gson.JsonObject;
import com.selritra.drunbility.R;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.ui.reuse.FragmentParameter;
import com.selritra.drunbility.ui.reuse.ReuseActivityHelper;
import com.selritra.drunbility.ui.reuse.TranslucentReusingActivity;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.ui.widget.web.DrunbilityWebView;
import com.selritra.drunbility.ui.widget.web.WebActionListener;
import com.selritra.drunbility.utils.GsonUtils;
import com.selritra.drunbility.utils.ResourceUtils;
import com.selritra.drunbility.utils.StringUtils;
import com.selritra.drunbility.utils.ToastUtils;

import net.evtatec.wvjsbridge.WJBridgeHandler;
import net.evtatec.wvjsbridge.WJCallbacks;

public class TransparentBrowerFragment extends BaseFragment {

    private static final String TAG = "BrowserFragment";

    private String mTitle;

    private String mRequestUrl;

    private DrunbilityWebView mDrunbilityWebView;

    public static void launch(Context context, Bundle args){

        FragmentParameter parameters = new FragmentParameter(TransparentBrowerFragment.class);

        parameters.setParams(args);

        Intent intent = ReuseActivityHelper.builder(context, TranslucentReusingActivity.class)
                .setFragmentParameter(parameters)
                .build();

        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both fields stay null, so no title is set and no page is loaded.
        if(getArguments() != null){
            mTitle = getArguments().getString("extra_title");
            mRequestUrl = getArguments().getString("extra_url");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!TextUtils.isEmpty(mTitle)){
            getTitleBar().setTitle(mTitle);
        }
        mDrunbilityWebView = (DrunbilityWebView) findViewById(R.id.browser_web);
        mDrunbilityWebView.setWebActionListener(new WebActionListener() {
            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(String url) {

            }

            @Override
            public void onProgressChanged(int total, int newProgress) {

            }

            @Override
            public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                return false;
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }
        });

        // Clicks are routed to this fragment's onClick, where the close icon finishes the screen.
        findViewById(R.id.iv_close).setOnClickListener(this);

        initializeBridgeHandler();
        // Colour 0 is fully transparent ARGB, so the translucent activity shows through wherever
        // the page itself draws no background.
        mDrunbilityWebView.setBackgroundColor(0); // 设置背景色
    }

    private void initializeBridgeHandler(){
        mDrunbilityWebView.registerHandler("materialDetail",new WJBridgeHandler(){

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                // The JS payload is parsed straight into a CategoryItem. An invalid item only
                // shows a toast and keeps the page open. A valid one opens the details screen and
                // finishes this one.
                CategoryItem categoryItem = GsonUtils.fromJson(data,CategoryItem.class);
                if(!categoryItem.valid()){
                    ToastUtils.showShotMessage(getContext(),R.string.request_data_error);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_data",categoryItem);
                    startFragment(DrunbilityDetailsFragment.class,bundle);
                    finish();
                }
            }
        });

        mDrunbilityWebView.registerHandler("materialList",new WJBridgeHandler(){

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    // String.valueOf turns a null payload into the text "null", and the null check
                    // below covers a parse that yields no object.
                    JsonObject jsonObject = GsonUtils.fromJson(String.valueOf(data),JsonObject.class);
                    String type = null;
                    if(jsonObject != null && jsonObject.has("type")){
                        type = jsonObject.get("type").getAsString();
                    }

                    Bundle bundle = new Bundle();
                    // An absent or empty "type" falls back to the _hotest string resource. For
                    // example, {"type":"x"} opens the list for "x", while {} opens the hottest
                    // list.
                    if(StringUtils.isEmpty(type)){
                        type = ResourceUtils.getString(R.string._hotest);
                    }
                    bundle.putString("extra_type",type);
                    startFragment(ClassificationListFragment.class,bundle);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(R.id.iv_close == id){
            finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load waits until here because mDrunbilityWebView is only assigned in onViewCreated,
        // which runs earlier.
        if(!TextUtils.isEmpty(mRequestUrl)){
            mDrunbilityWebView.loadUrl(mRequestUrl);
        }
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_drunbility_translucent_reusing;
    }

    @Override
    public void onTitleBackClick(MenuItem item) {
        // The title-bar back button first steps back through the page history. It leaves the
        // screen only when the web view has no history left.
        if(mDrunbilityWebView.canGoBack()){
            mDrunbilityWebView.goBack();
        }else{
            super.onTitleBackClick(item);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
