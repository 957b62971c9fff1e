/*
 * Builds the main menu as a pager of entry buttons driven by mMainActions, and passes the adapter
 * a fresh copy after each change. Fixed entries come first, chosen by review mode and the diary
 * setting. Promoted "spread" entries are inserted at index 4 (or at the end of a shorter list),
 * and one native advert entry is appended. On the first resume the spreads load first, and their
 * success or error starts the advert load and clears isFirstLoad. Later resumes load the advert
 * directly. mTempAdvertAction keeps at most one advert entry in the list.
 */
package com.selritra.drunbility;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selritra.adpolymeric.configs.Source;
import com.selritra.drunbility.adapter.ActionPagerAdapter;
import com.selritra.drunbility.advert.AdvertComponent;
import com.selritra.drunbility.advert.LehoNativeSpread;
import com.selritra.drunbility.advert.LehoNativeSpreadHandler;
import com.selritra.drunbility.app.AppApiHostDelegate;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.model.AdvertAction;
import com.selritra.drunbility.model.MainAction;
import com.selritra.drunbility.model.NativeAdvert;
import com.selritra.drunbility.model.NativeSpread;
import com.selritra.drunbility.model.SpreadAction;
import com.selritra.drunbility.ui.fragment.BaseFragment;
import com.selritra.drunbility.ui.fragment.ClassificationListFragment;
import com.selritra.drunbility.ui.fragment.facefactory.FaceSquareFragment;
import com.selritra.drunbility.ui.widget.advert.NativeAdvertLayout;
import com.selritra.drunbility.utils.AdvertUtils;
import com.selritra.drunbility.utils.PosterUtil;
import com.selritra.drunbility.utils.ResourceUtils;
import com.selritra.drunbility.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainFragment extends BaseFragment implements ActionPagerAdapter.OnActionClickListener,
    AdvertComponent.Callback, LehoNativeSpread.Callback {

    private static final String TAG = "MainFragment";

    public static void attach(FragmentActivity context) {
        attach(context, 0);
    }

    public static void attach(FragmentActivity context, Bundle bundle) {
        attach(context, 0, bundle);
    }

    public static void attach(FragmentActivity context, int containerId) {
        attach(context, containerId, null);
    }

    /**
     * A containerId of 0 falls back to android.R.id.content. commitAllowingStateLoss lets the add
     * run after the activity state is saved, though the transaction may then be lost on restore.
     */
    public static void attach(FragmentActivity context, int containerId, Bundle bundle) {
        if (context == null) {
            throw new NullPointerException("Context can't be NULL.");
        }
        if (containerId == 0) {
            containerId = android.R.id.content;
        }
        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        context.getSupportFragmentManager()
                .beginTransaction()
                .add(containerId, fragment, HomeFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private ActionPagerAdapter mAdapter;
    private AdvertComponent mAdvertComponent;
    private LehoNativeSpread mLehoNativeSpread;

    private ViewPager mMainPager;
    private NativeAdvertLayout mNativeAdvertLayout;

    private List<MainAction> mMainActions;
    private AdvertAction mTempAdvertAction;

    private boolean isFirstLoad = true;

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int colorPrimaryDark = DrunbilityApp.getApp().getStyle().getStatusBarColor(getContext(), getResources());
            getActivity().getWindow().setStatusBarColor(colorPrimaryDark);
        }

        // Both loaders are created here with this fragment as callback, but loading only begins in
        // onResume, after onViewCreated has set up mAdapter and the views the callbacks touch.
        mAdvertComponent = new AdvertComponent(getContext(), Source.NATIVE_ICON, MainFragment.this);
        mLehoNativeSpread = new LehoNativeSpread(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMainPager = (ViewPager) findViewById(R.id.main_pager);
        mNativeAdvertLayout = (NativeAdvertLayout) findViewById(R.id.advert_layout);

        findViewById(R.id.title_bar_container).setBackgroundColor(DrunbilityApp.getApp().getStyle()
                .getMainTitleBackgroundColor(getContext(),
                        getResources()));
        ((TextView) findViewById(R.id.title)).setTextColor(DrunbilityApp.getApp().getStyle().getMainTitleTextColor(getContext(),
                getResources()));

        initMainActions();
        // The adapter gets a copy, so later edits to mMainActions stay hidden until setMainActions
        // is called with a new copy.
        mAdapter = new ActionPagerAdapter(getContext(), new ArrayList<>(mMainActions));
        mMainPager.setAdapter(mAdapter);

        setListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initMainActions() {
        mMainActions = new CopyOnWriteArrayList<>();
        // The last constructor argument is the action code that onActionClick switches on.
        // Example: in review mode with the diary shown, the list holds codes [0, 3]; outside
        // review mode it holds [0, 1, 2, 3].
        mMainActions.add(new MainAction(UriUtils.formResource(R.mipmap.drunbility_main_zx_icon),
                ResourceUtils.getString(R.string._app_name),
                0));
        //审核模式下不显示表情和最热入口
        if (!DrunbilityApp.getApp().getApiHost().review()) {
            mMainActions.add(new MainAction(UriUtils.formResource(R.mipmap.drunbility_main_face_icon),
                    ResourceUtils.getString(R.string.face),
                    1));
            mMainActions.add(new MainAction(UriUtils.formResource(R.mipmap.drunbility_main_hotest_icon),
                    ResourceUtils.getString(R.string._hotest),
                    2));
        }
        if (DrunbilityApp.getApp().getDiaryDelegate().isShowDiary()) {
            mMainActions.add(new MainAction(UriUtils.formResource(R.mipmap.drunbility_main_diary_icon),
                    ResourceUtils.getString(R.string.drunbility_diary),
                    3));
        }

    }

    private void setListener() {
        // The settings button is routed to onClick below, and pager entries are routed to
        // onActionClick.
        findViewById(R.id.main_setting).setOnClickListener(this);
        mAdapter.setOnActionClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The native advert layout reloads on every resume, unlike the entry list, which depends
        // on isFirstLoad.
        mNativeAdvertLayout.loadAdvert();
        if(isFirstLoad){
            mLehoNativeSpread.loadSpread();
        }else {
            mAdvertComponent.loadAdvert(1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.main_setting) {
            DrunbilityApp.getApp().getDiaryDelegate().toMine(getContext());
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "home_settings");
        }
    }

    @Override
    public void onActionClick(MainAction action, int position) {

        // Entries whose isAdvert() is true get no handling in this method.
        if (!action.isAdvert()) {
            switch (action.getAction()) {
                case 0:
                    Bundle zbBundle = new Bundle();
                    AppApiHostDelegate apiHost = DrunbilityApp.getApp().getApiHost();
                    // In review mode the first review type becomes the list type, so reviewType()
                    // must hold at least one element. Otherwise get(0) throws.
                    if (apiHost.review()) {
                        zbBundle.putString("extra_type", apiHost.reviewType().get(0));
                    } else {
                        zbBundle.putString("extra_type", ResourceUtils.getString(R.string.newest));
                    }
                    startFragment(ClassificationListFragment.class, zbBundle);
                    DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "home_zhuangx");
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_has_back", true);
                    bundle.putInt("extra_index", 1);
                    startFragment(FaceSquareFragment.class, bundle);
                    DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "home_emoji");
                    break;
                case 2:
                    Bundle hotBundle = new Bundle();
                    hotBundle.putString("extra_type", ResourceUtils.getString(R.string._hotest));
                    startFragment(ClassificationListFragment.class, hotBundle);
                    DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "home_hot");
                    break;
                case 3:
                    DrunbilityApp.getApp().getDiaryDelegate().toDiary(getContext());
                    DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "home_note");
                    break;
            }
        }

    }

    @Override
    public void onAdvertLoaded(List<NativeAdvert> dataRefs) {
        // Only the first advert is used. Any previously added advert entry is removed first, so
        // repeated loads replace it instead of stacking. A null or empty list is reported as error
        // code 404.
        if (dataRefs != null && !dataRefs.isEmpty()) {
            if (mTempAdvertAction != null) {
                mMainActions.remove(mTempAdvertAction);
            }
            NativeAdvert advert = dataRefs.get(0);
            AdvertAction advertAction = new AdvertAction(AdvertUtils.toUri(advert.icon_url),
                    advert.title);
            // The advert's own listener is copied onto the entry so the adapter can pass it
            // clicks.
            advertAction.listener = advert.listener;
            mTempAdvertAction = advertAction;
            mMainActions.add(advertAction);
            mAdapter.setMainActions(new ArrayList<>(mMainActions));
            mAdapter.notifyDataSetChanged();
        } else {
            onAdvertError(404);
        }
    }

    @Override
    public void onAdvertError(int code) {

    }

    @Override
    public void onLoadSpreadSuccess(List<NativeSpread> nativeSpreads) {
        try{
            if(nativeSpreads != null && !nativeSpreads.isEmpty()){
                List<MainAction> mainActions = new ArrayList<>();

                // Each spread becomes an entry whose icon address is built from imageSign and
                // whose handler wraps the original spread.
                for(NativeSpread nativeSpread : nativeSpreads ){

                    Uri uri = AdvertUtils.toUri(PosterUtil.genImageUrl(nativeSpread.imageSign));
                    SpreadAction spreadAction = new SpreadAction(uri, nativeSpread.title);
                    spreadAction.handler = new LehoNativeSpreadHandler(nativeSpread);
                    mainActions.add(spreadAction);
                }

                // Example: with fixed entries [0, 1, 2, 3] and two spreads, the spreads land at
                // indices 4 and 5, and a later advert entry is appended after them. With only
                // entry 0 (review mode, no diary), the spreads follow it at index 1.
                if (mMainActions.size() >= 4) {
                    mMainActions.addAll(4, mainActions); // 插入到第4个入口之后
                } else { // 放在页面最后
                    mMainActions.addAll(mMainActions.size(), mainActions);
                }

                mAdapter.setMainActions(new ArrayList<>(mMainActions));
                mAdapter.notifyDataSetChanged();
                // Clearing the flag after starting the advert load makes later resumes skip the
                // spread request and call loadAdvert(1) directly.
                if(isFirstLoad) {
                    mAdvertComponent.loadAdvert(1);
                    isFirstLoad = false;
                }

            } else{
                // An empty or null spread list still starts the first advert load, so the advert
                // entry does not depend on spreads being available.
                if(isFirstLoad) {
                    mAdvertComponent.loadAdvert(1);
                    isFirstLoad = false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onLoadSpreadError(int errorCode) {
        // A spread failure on the first load also moves on to the advert load, the same as an
        // empty result.
        if (isFirstLoad) {
            mAdvertComponent.loadAdvert(1);
            isFirstLoad = false;
        }
    }
}
