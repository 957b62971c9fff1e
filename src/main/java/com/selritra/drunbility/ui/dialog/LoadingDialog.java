/*
 * A spinner dialog that the back key cannot cancel. The constructor inflates a layout with a white
 * progress wheel on a shaped background, and onCreate sets that view as content at a fixed 100 dp
 * square.
 */
package com.selritra.drunbility.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.selritra.drunbility.R;

public class LoadingDialog extends BaseDialog {

    private static final String TAG = "LoadingDialog";
    private View mContentView;

    public static LoadingDialog launch(Context context){
        return new LoadingDialog(context);
    }

    public LoadingDialog(Context context) {
        this(context, R.style.Theme_Dialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflated with no parent, so its size comes only from the layout params given in
        // onCreate.
        mContentView = View.inflate(getContext(),R.layout.dialog_loading,null);
        mContentView.setBackgroundResource(R.drawable.shape_loading_dialog_bg);
        ((ProgressWheel)mContentView.findViewById(R.id.progressBar)).setBarColor(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 100 dp to pixels for the current display: at density 3.0 this gives 300, so the
        // content is 300 by 300 pixels.
        int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,getContext().getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size,size);
        setContentView(mContentView,layoutParams);
        // Callers must call dismiss themselves, as the back key does not close it.
        setCancelable(false);
    }
}
