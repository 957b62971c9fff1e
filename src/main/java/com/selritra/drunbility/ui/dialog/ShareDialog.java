/*
 * A full-width bottom sheet that builds a share panel from ShareLayout and fills its grid with
 * platform entries chosen by the share mode in ShareParams. Clicks on entries go to the
 * OnPlatformClickListener, which is forwarded to the container. When the layout signals a dismiss,
 * the dialog closes unless setDismissable(false) was called. The remaining setters forward prompt
 * text and background colour straight to the layout.
 */
package com.selritra.drunbility.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.WindowManager;

import com.selritra.drunbility.R;
import com.selritra.drunbility.ui.widget.sharewidget.OnPlatformClickListener;
import com.selritra.drunbility.ui.widget.sharewidget.OnPlatformDismissListener;
import com.selritra.drunbility.ui.widget.sharewidget.PlatformContainer;
import com.selritra.drunbility.ui.widget.sharewidget.PlatformGridLayout;
import com.selritra.drunbility.ui.widget.sharewidget.PlatformType;
import com.selritra.drunbility.ui.widget.sharewidget.ShareLayout;
import com.selritra.drunbility.ui.widget.sharewidget.ShareParams;

public class ShareDialog extends BaseDialog implements OnPlatformDismissListener {

    private static final String TAG = "ShareDialog";

    private ShareLayout mShareLayout;
    private ShareParams mShareParams;
    /**
     * Defaults to true, so a platform dismiss closes the dialog unless the caller opts out.
     */
    private boolean mDismissable = true;

    public ShareDialog(Context context, ShareParams shareParams) {
        super(context, R.style.FillWindowDialog);
        mShareLayout = new ShareLayout(context);
        setContentView(mShareLayout);
        // The params must be stored before addPlatform runs, because addPlatform reads
        // mShareParams.mShareWay.
        mShareParams = shareParams;
        mShareLayout.setShareParams(mShareParams);
        // Registers this dialog so ShareLayout can call onPlatformDismiss.
        mShareLayout.setOnDismissListener(this);
        addPlatform();
    }

    /**
     * Entries are added in display order, giving seven in face mode and five otherwise; display is
     * called once, after the last add. For example, seven entries in 4 columns form a row of 4 and
     * then a row of 3, and five entries in 3 columns form a row of 2 and then a row of 3.
     */
    private void addPlatform() {
        // The face mode match ignores case. When it matches, the grid has 4 columns with a short
        // row last, and the two face entries come first; otherwise it has 3 columns with a short
        // row first.
        boolean hasContainsFace = "share_way_face".equalsIgnoreCase(mShareParams.mShareWay);
        PlatformContainer platformContainer = mShareLayout.getPlatformContainer();
        platformContainer.getPlatformGridLayout().setOrientation(hasContainsFace ? PlatformGridLayout.TRAPEZOID_BOTTOM : PlatformGridLayout.TRAPEZOID_TOP);
        platformContainer.getPlatformGridLayout().setNumColumns(hasContainsFace ? 4 : 3);
        if(hasContainsFace) {
            platformContainer.newPlatform(PlatformType.QQ_FACE).setIcon(R.mipmap.share_platform_qq_face).setText(R.string.qq_face).add();
            platformContainer.newPlatform(PlatformType.WECHAT_FACE).setIcon(R.mipmap.share_platform_wechat_face).setText(R.string.weChat_face).add();
        }
        platformContainer.newPlatform(PlatformType.WECHAT_CIRCLE).setIcon(R.mipmap.share_platform_wechat_circle).setText(R.string.weChat_circle).add();
        platformContainer.newPlatform(PlatformType.QQ).setIcon(R.mipmap.share_platform_qq).setText(R.string.qq).add();
        platformContainer.newPlatform(PlatformType.SINA).setIcon(R.mipmap.share_platform_sina).setText(R.string.sina).add();
        platformContainer.newPlatform(PlatformType.WECHAT).setIcon(R.mipmap.share_platform_wechat).setText(R.string.weChat).add();
        platformContainer.newPlatform(PlatformType.GALLERY).setIcon(R.mipmap.share_platform_gallery).setText(R.string.save_to_gallery).add();
        platformContainer.display();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height wraps the content, so the sheet covers only the panel's own height.
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onPlatformDismiss() {
        if(mDismissable) {
            dismiss();
        }
    }

    public void setOnPlatformClickListener(OnPlatformClickListener listener){
        // The listener is set on the container rather than kept here, so it also covers the
        // entries already added in the constructor.
        mShareLayout.getPlatformContainer().setOnPlatformClickListener(listener);
    }

    public void setDismissable(boolean dismissable) {
        this.mDismissable = dismissable;
    }

    public void setShareText(CharSequence text){
        mShareLayout.setPromptText(text);
    }

    public void setShareText(@StringRes int text){
        mShareLayout.setPromptText(text);
    }

    public void setShareBackgroundColor(int color){
        mShareLayout.setBackgroundColor(color);
    }
}
