/*
 * Hosts a DrunbilityWebView page whose title and URL come from fragment arguments. It also lets
 * the page's script open native screens through two bridge handlers. launch wraps this class in a
 * FragmentParameter and starts the reuse activity. onCreate reads the arguments, and onViewCreated
 * sets the title, attaches a web listener and registers the handlers. onActivityCreated loads the
 * URL afterwards, so the handlers are registered before the page is requested. The back button
 * walks the web history before leaving the screen.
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
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.ui.widget.web.DrunbilityWebView;
import com.selritra.drunbility.ui.widget.web.WebActionListener;
import com.selritra.drunbility.utils.GsonUtils;
import com.selritra.drunbility.utils.ResourceUtils;
import com.selritra.drunbility.utils.StringUtils;
import com.selritra.drunbility.utils.ToastUtils;

import net.evtatec.wvjsbridge.WJBridgeHandler;
import net.evtatec.wvjsbridge.WJCallbacks;

public class BrowserFragment extends BaseFragment{

    private static final String TAG = "BrowserFragment";

    /**
     * Argument keys read in onCreate; a caller of launch must put the title and URL under these
     * names in the params bundle.
     */
    private static final String EXTRA_TITLE   = "extra_title";
    private static final String EXTRA_URL     = "extra_url";

    private String mTitle;

    private String mRequestUrl;

    private DrunbilityWebView  mDrunbilityWebView;

    /**
     * Starts the reuse activity with this fragment and the given params as its arguments. A
     * non-Activity context, such as the application, has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is added in that case, as Android requires when startActivity is
     * called outside an Activity.
     */
    public static void launch(Context context, Bundle params) {
        FragmentParameter parameter = new FragmentParameter(BrowserFragment.class);
        parameter.setParams(params);
        Intent intent = ReuseActivityHelper.builder(context)
                .setFragmentParameter(parameter)
                .build();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields stay null when no arguments were passed; the title step and the page load
        // are then skipped.
        if(getArguments() != null) {
            mTitle = getArguments().getString(EXTRA_TITLE);
            mRequestUrl = getArguments().getString(EXTRA_URL);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty or missing title leaves the title bar as the base class set it.
        if(!TextUtils.isEmpty(mTitle)) {
            getTitleBar().setTitle(mTitle);
        }

        mDrunbilityWebView = (DrunbilityWebView) findViewById(R.id.browser_web);

        // Every callback is a no-op; the two boolean ones return false, reporting the file chooser
        // and download events as not handled here.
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
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }

            @Override
            public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                return false;
            }
        });

        // Must run after the web view is found above, since every handler is registered on
        // mDrunbilityWebView.
        initializeBridgeHandler();
    }

    private void initializeBridgeHandler(){

        // Page script calls this with a JSON object describing one item. It is parsed into a
        // CategoryItem and, when present and valid, passed as a serializable "extra_data" to the
        // details screen; otherwise a data error toast is shown.
        mDrunbilityWebView.registerHandler("materialDetail", new WJBridgeHandler() {

            @Override
            public void handler(String args, WJCallbacks callbacks) {
                CategoryItem item = GsonUtils.fromJson(args, CategoryItem.class);
                if(item == null || !item.valid()) {
                    ToastUtils.showShotMessage(getContext(), R.string.request_data_error);
                    return;
                }
                Bundle params = new Bundle();
                params.putSerializable("extra_data", item);
                startFragment(DrunbilityDetailsFragment.class, params);
            }
        });

        // Opens the classification grid for the "type" field of the JSON argument. A missing
        // object, a missing field or an empty value falls back to the _hotest string resource, so
        // the grid always receives a type.
        mDrunbilityWebView.registerHandler("materialList", new WJBridgeHandler() {

            @Override
            public void handler(String args, WJCallbacks callbacks) {
                try {
                    // Concatenating with an empty string turns a null args into the text "null"
                    // rather than handing null to the parser.
                    JsonObject jsonObject = GsonUtils.fromJson(""+args, JsonObject.class);
                    String type = null;
                    if(jsonObject != null && jsonObject.has("type")){
                        type = jsonObject.get("type").getAsString();
                    }
                    Bundle params = new Bundle();
                    if(StringUtils.isEmpty(type)){
                        type = ResourceUtils.getString(R.string._hotest);
                    }
                    params.putString("extra_type", type);
                    startFragment(ClassificationListFragment.class, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading here rather than in onViewCreated means the listener and both bridge handlers
        // are already attached; with no URL the view is left unloaded.
        if(!TextUtils.isEmpty(mRequestUrl)){
            mDrunbilityWebView.loadUrl(mRequestUrl);
        }
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_drunbility_browser;
    }



    @Override
    public void onTitleBackClick(MenuItem menuItem) {
        // Back first steps through the page history, so the fragment closes only once the web view
        // has no earlier page.
        if (mDrunbilityWebView.canGoBack()) {
            mDrunbilityWebView.goBack();
        } else {
            super.onTitleBackClick(menuItem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
