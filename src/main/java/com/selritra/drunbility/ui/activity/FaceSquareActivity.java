/*
 * Hosts FaceSquareFragment, passing it the back-button flag and start index taken from the
 * launching intent.
 */
package com.selritra.drunbility.ui.activity;

import android.os.Bundle;

import com.selritra.drunbility.ui.fragment.facefactory.FaceSquareFragment;

/**
 * An Activity that presents the face square fragment.
 *
 */
public class FaceSquareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        if(getIntent() != null) {
            // Missing extras default to no back button and index 0.
            bundle.putBoolean("extra_has_back", getIntent().getBooleanExtra("extra_has_back", false));
            bundle.putInt("extra_index", getIntent().getIntExtra("extra_index", 0));
        }
        // Attaching only on a fresh start avoids a second attach when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            attachContentFragment(0, bundle);
        }
    }

    protected void attachContentFragment(int containerViewId, Bundle args) {
        FaceSquareFragment.attach(this, containerViewId, args);
    }
}
