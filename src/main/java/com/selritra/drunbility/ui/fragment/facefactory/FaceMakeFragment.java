/*
 * A three-tab switcher: template, raw material and category. Each tab swaps a child fragment into
 * R.id.container through a FragmentAttachHelper keyed 0, 1 and 2. Ids 0 and 1 build
 * FaceListFragment with the face_diy or danmaku type, and id 2 builds FaceCategoryFragment.
 * setCheckTabColor does the switching: it colours the chosen tab red and the others dark, attaches
 * the child, moves the LineView indicator and records mCurrentIndex. Tab clicks also log a
 * statistics event.
 */
package com.selritra.drunbility.ui.fragment.facefactory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.helper.FragmentAttachHelper;
import com.selritra.drunbility.ui.fragment.BaseFragment;
import com.selritra.drunbility.ui.widget.viewline.LineView;

public class FaceMakeFragment extends BaseFragment {

    private static final String TAG = "FaceMakeFragment";

    private LineView mLineView;

    private TextView mFaceTemplate;

    private TextView mFaceRawMaterial;

    private TextView mFaceCategory;

    /**
     * Selected tab: 0, 1 or 2, or -1 before the first selection.
     */
    private int mCurrentIndex;

    private FragmentAttachHelper mFragmentAttachHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLineView = (LineView) findViewById(R.id.line_view);
        mFaceTemplate = (TextView)findViewById(R.id.face_template);
        mFaceRawMaterial = (TextView)findViewById(R.id.raw_material);
        mFaceCategory = (TextView)findViewById(R.id.face_category);

        mFaceTemplate.setOnClickListener(this);
        mFaceRawMaterial.setOnClickListener(this);
        mFaceCategory.setOnClickListener(this);
        // Reset to -1 before the first selection, so the "already selected" guard in
        // setCheckTabColor cannot skip the first attach.
        mCurrentIndex = -1;
        // Maps helper ids to new child fragments: 2 gives the category list, and any other id
        // gives a FaceListFragment whose type argument is chosen below.
        mFragmentAttachHelper = new FragmentAttachHelper(getChildFragmentManager()) {
            @Override
            public Fragment getFragment(long id) {
                BaseFragment fragment;
                if(id == 2) {
                    fragment = new FaceCategoryFragment();
                } else {
                    fragment = new FaceListFragment();
                    Bundle bundle = new Bundle();
                    if(id == 0) {
                        // These resource strings are what FaceListFragment compares with
                        // R.string.danmaku to decide where a tapped item goes.
                        bundle.putString(FaceListFragment.FACE_TYPE, getString(R.string.face_diy));
                    } else {
                        bundle.putString(FaceListFragment.FACE_TYPE, getString(R.string.danmaku));
                    }
                    fragment.setArguments(bundle);
                }
                return fragment;
            }
        };
        // Opens the template tab directly. This does not pass through onClick, so no statistics
        // event is logged for it.
        setCheckTabColor(mFaceTemplate);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The event is logged on every click, even on the tab already selected. Only the switching
        // in setCheckTabColor is skipped then.
        if(v == mFaceTemplate) {
            setCheckTabColor(v);
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "emoji_make_DIY");
        } else if(v == mFaceRawMaterial) {
            setCheckTabColor(v);
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "emoji_make_barrage");
        } else if(v == mFaceCategory) {
            setCheckTabColor(v);
            DrunbilityApp.getApp().getStatistics().onEvent(getContext(), "emoji_make_classify");
        }
    }

    /**
     * Any view that is neither the template tab nor the raw material tab falls through to the
     * category branch. Each branch does nothing when its tab is already current, so a repeated
     * click does not re-attach the child.
     */
    private void setCheckTabColor(View v) {
        if(v == mFaceTemplate) {
            if(mCurrentIndex != 0) {
                mFaceRawMaterial.setTextColor(getResources().getColor(R.color.black_$FF333333));
                mFaceCategory.setTextColor(getResources().getColor(R.color.black_$FF333333));
                mFaceTemplate.setTextColor(getResources().getColor(R.color.red_$FFFD5F53));
                // The id given here is the one the helper passes to getFragment above, so 0 yields
                // the face_diy list.
                mFragmentAttachHelper.attach(R.id.container,0);
                mLineView.setCurrentColumns(0);
                mCurrentIndex = 0;
            }
        } else if(v == mFaceRawMaterial) {
            if(mCurrentIndex != 1) {
                mFaceTemplate.setTextColor(getResources().getColor(R.color.black_$FF333333));
                mFaceCategory.setTextColor(getResources().getColor(R.color.black_$FF333333));
                mFaceRawMaterial.setTextColor(getResources().getColor(R.color.red_$FFFD5F53));
                mFragmentAttachHelper.attach(R.id.container,1);
                mLineView.setCurrentColumns(1);
                mCurrentIndex = 1;
            }
        } else {
            if(mCurrentIndex != 2) {
                mFaceTemplate.setTextColor(getResources().getColor(R.color.black_$FF333333));
                mFaceRawMaterial.setTextColor(getResources().getColor(R.color.black_$FF333333));
                mFaceCategory.setTextColor(getResources().getColor(R.color.red_$FFFD5F53));
                mFragmentAttachHelper.attach(R.id.container,2);
                mLineView.setCurrentColumns(2);
                mCurrentIndex = 2;
            }
        }
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_drunbility_face_make;
    }
}
