/*
 * The top-level face factory screen: a TabHost whose three tabs attach FaceFactoryFragment,
 * FaceMakeFragment and MeFaceFragment into R.id.container. Changing tabs also changes the title,
 * the menu item's icon or text, and the title bar flags. The menu opens an image chooser on tab 1
 * and forwards to MeFaceFragment on tab 2. The chosen image comes through ObtainImageManager,
 * which is registered in onCreate, receives activity results and is unregistered in onDestroy; a
 * picked file opens FaceMakeDetailsFragment. The static attach overloads add the screen to an
 * activity.
 */
package com.selritra.drunbility.ui.fragment.facefactory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.selritra.drunbility.R;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.helper.FragmentAttachHelper;
import com.selritra.drunbility.helper.ObtainImageManager;
import com.selritra.drunbility.ui.dialog.ChooseImageDialog;
import com.selritra.drunbility.ui.fragment.BaseFragment;
import com.selritra.drunbility.ui.widget.tabindicator.Tab;
import com.selritra.drunbility.ui.widget.tabindicator.TabHost;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.ui.widget.titlebar.TitleBar;

import java.io.File;

public class FaceSquareFragment extends BaseFragment implements ChooseImageDialog.OnChooseImageListener{

    private static final String TAG = "FaceSquareFragment";

    /**
     * Starting tab, replaced by "extra_index" when arguments are present.
     */
    private int mCurrentIndex = 0;

    /**
     * From "extra_has_back". When true, every tab adds the back flag to its title bar flags.
     */
    private boolean mHasBack;

    private TabHost mTabHost;

    private FragmentAttachHelper mFragmentAttachHelper;

    /**
     * Convenience overloads. Each one ends in the four-argument version with any missing value as
     * 0 or null.
     */
    public static void attach(FragmentActivity activity){
        attach(activity,0);
    }

    public static void attach(FragmentActivity activity,Bundle bundle){
        attach(activity, 0, bundle);
    }

    public static void attach(FragmentActivity activity,int contentId){
        attach(activity, contentId, null);
    }

    /**
     * A contentId of 0 means android.R.id.content. A null bundle is allowed, since onCreate checks
     * for null arguments.
     */
    public static void attach(FragmentActivity activity,int contentId,Bundle bundle){
        if(activity == null)
            throw new NullPointerException("Context can't be NULL.");
        if(contentId == 0)
            contentId = android.R.id.content;

        FaceSquareFragment fragment = new FaceSquareFragment();
        fragment.setArguments(bundle);
        // Added under the class's simple name. commitAllowingStateLoss lets the commit go through
        // after state is saved, at the cost of the transaction being lost if the activity is later
        // restored.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(contentId, fragment, FaceSquareFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            mHasBack = getArguments().getBoolean("extra_has_back");
            mCurrentIndex = getArguments().getInt("extra_index", 0);
        }
        // Paired with unregister in onDestroy. Results reach the manager through onActivityResult
        // below.
        ObtainImageManager.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.face_factory);
        getTitleBar().setMenuShowFlags(mHasBack? TitleBar.FLAG_SHOW_BACK : 0);
        // The listener reads mFragmentAttachHelper and mTabHost only when the menu is clicked, and
        // by then both are assigned further down.
        getTitleBar().getMenuItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child is looked up by container and checked tab index, the same key attach
                // uses.
                Fragment activeFragment = mFragmentAttachHelper.findFragmentByTag(
                        R.id.container,mTabHost.getCheckedIndex());
                // Tab 1 opens the photo source dialog, and tab 2 hands the click to the mine-faces
                // fragment. On tab 0 the menu flag is not set, so nothing happens there.
                switch (mTabHost.getCheckedIndex()) {
                    case 1:
                        //拍照
                        ChooseImageDialog dialog = new ChooseImageDialog(getContext());
                        dialog.show();
                        dialog.setChooseImageListener(FaceSquareFragment.this);
                        DrunbilityApp.getApp().getStatistics().onEvent(getContext() ,"emoji_make_take_photo");
                        break;
                    case 2:
                        //编辑
                        ((MeFaceFragment)activeFragment).onMenuClick((MenuItem)v);
                        break;
                    default:
                        break;
                }
            }
        });


        // Ids 1 and 2 map to the make and mine tabs, and any other id gives the square fragment.
        mFragmentAttachHelper = new FragmentAttachHelper(getChildFragmentManager()) {
            @Override
            public Fragment getFragment(long id) {
                if(id == 1) {
                    return new FaceMakeFragment();
                } else if(id == 2) {
                    return new MeFaceFragment();
                } else {
                    return new FaceFactoryFragment();
                }
            }
        };

        mTabHost = (TabHost) findViewById(R.id.face_tab_host);
        mTabHost.setOnTabCheckedListener(new TabHost.OnTabCheckedListener() {
            @Override
            public void onTabChecked(Tab tab, int position) {
                // The fragment is attached before the title bar changes for the new tab.
                mFragmentAttachHelper.attach(R.id.container,position);
                switch (position) {
                    case 1:
                        getTitleBar().setTitle(R.string.face_make);
                        getTitleBar().getMenuItem().setIcon(R.mipmap.drunbility_face_camera_icon);
                        // With a back button this gives BACK | MENU; without one, MENU only.
                        getTitleBar().setMenuShowFlags(mHasBack? TitleBar.FLAG_SHOW_BACK | TitleBar.FLAG_SHOW_MENU : TitleBar.FLAG_SHOW_MENU);
                        DrunbilityApp.getApp().getStatistics().onEvent(getContext() ,"emoji_make");
                        break;
                    case 2:
                        getTitleBar().setTitle(R.string.me_face);
                        // Tab 2 shows the text "edit", while tab 1 shows a camera icon.
                        getTitleBar().getMenuItem().setText(R.string.edit);
                        getTitleBar().setMenuShowFlags(mHasBack? TitleBar.FLAG_SHOW_BACK | TitleBar.FLAG_SHOW_MENU : TitleBar.FLAG_SHOW_MENU);
                        DrunbilityApp.getApp().getStatistics().onEvent(getContext() ,"emoji_mine");
                        break;
                    default:
                        getTitleBar().setTitle(R.string.face_factory);
                        // The default tab hides the menu, keeping the back button only when
                        // mHasBack is set.
                        getTitleBar().setMenuShowFlags(mHasBack? TitleBar.FLAG_SHOW_BACK : 0);
                        DrunbilityApp.getApp().getStatistics().onEvent(getContext() , "emoji_square");
                        break;
                }
            }
        });
        // Runs last, once the helper and the checked listener exist, because switching tabs is
        // handled by that listener.
        mTabHost.check(mCurrentIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is cleaned up before the fragment leaves ObtainImageManager.
        mFragmentAttachHelper.onDestroy();
        ObtainImageManager.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, so the manager can finish the camera or gallery request it
        // started from this fragment.
        ObtainImageManager.getDefault().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_face_square;
    }

    /**
     * Builds an image request. On success the file's URI, with no title, opens
     * FaceMakeDetailsFragment; on error a toast is shown.
     */
    @Override
    public void onChooseImageClick(ChooseImageDialog dialog, int source) {
        ObtainImageManager.ObtainImage obtainImage = new ObtainImageManager.ObtainImage(new ObtainImageManager.OnObtainImageCallback() {

            @Override
            public void onObtainImageSuccess(Intent intent, File file) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_uri", Uri.fromFile(file));
                startFragment(FaceMakeDetailsFragment.class,bundle);
            }

            @Override
            public void onObtainImageError(Exception e) {
                Toast.makeText(getContext(), R.string.obtain_image_error, Toast.LENGTH_SHORT).show();
            }
        });

        // The picture is cropped by the system crop to a 720 × 720 square.
        obtainImage.cropType = "sys";
        obtainImage.width = 720;
        obtainImage.height = 720;
        // The gallery is passed through unchanged, anything else is requested from the camera
        ObtainImageManager.getDefault().
                obtainImage(this, source == ChooseImageDialog.SOURCE_GALLERY?
                        ObtainImageManager.SOURCE_GALLERY : ObtainImageManager.SOURCE_CAMERA, obtainImage);
    }
}
