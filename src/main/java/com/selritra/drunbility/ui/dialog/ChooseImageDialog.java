/*
 * A full-width sheet anchored to the bottom of the screen, offering gallery, camera or cancel. A
 * gallery or camera tap reports the matching SOURCE_ constant to the registered
 * OnChooseImageListener. Every tap, cancel included, then closes the dialog.
 */
package com.selritra.drunbility.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selritra.drunbility.R;

public class ChooseImageDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "ChooseImageDialog";

    /**
     * Passed as the from argument of onChooseImageClick so the listener can tell which source was
     * picked.
     */
    public static final int SOURCE_CAMERA = 0x00000201;
    public static final int SOURCE_GALLERY = 0x00000101;

    private OnChooseImageListener mChooseImageListener;

    public ChooseImageDialog(Context context) {
        this(context, R.style.FillWindowDialog);
    }

    public ChooseImageDialog(Context context, int theme) {
        super(context,theme);
        // The layout is set and the buttons wired in the constructor, so the views exist before
        // show is called.
        setContentView(R.layout.dialog_choose_image);
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity and the MATCH_PARENT width are applied in onCreate, once the themed window
        // exists, so the sheet spans the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.gallery){
            if(mChooseImageListener != null){
                mChooseImageListener.onChooseImageClick(this, SOURCE_GALLERY);
            }
        }else if(v.getId() == R.id.camera){
            if(mChooseImageListener != null){
                mChooseImageListener.onChooseImageClick(this, SOURCE_CAMERA);
            }
        }
        // Reached for all three buttons; with no listener set, a gallery or camera tap only closes
        // the dialog.
        dismiss();
    }

    public void setChooseImageListener(OnChooseImageListener listener){
        this.mChooseImageListener = listener;
    }

    public interface OnChooseImageListener{
        void onChooseImageClick(ChooseImageDialog dialog,int from);
    }
}
