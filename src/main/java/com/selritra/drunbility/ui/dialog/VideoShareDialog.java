/*
 * A full-width bottom sheet that shares the video at ShareParams.mShareImageUri. Three buttons
 * each send an ACTION_SEND Intent of type video/mp4 limited to one app package, and show a toast
 * naming the platform when no activity in that package accepts it. The local button hands the Uri
 * to VideoPushLocalKit instead. Every tap then dismisses the sheet.
 */
package com.selritra.drunbility.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selritra.drunbility.R;
import com.selritra.drunbility.ui.widget.sharewidget.ShareParams;
import com.selritra.drunbility.ui.widget.sharewidget.VideoPushLocalKit;
import com.selritra.drunbility.utils.ToastUtils;

public class VideoShareDialog extends BaseDialog implements View.OnClickListener {

    private ShareParams mShareParams;

    private VideoPushLocalKit mVideoPushLocalKit;
    public VideoShareDialog(Context context, ShareParams params) {
        super(context, R.style.FillWindowDialog);
        setContentView(R.layout.dialog_drunbility_video_share);
        mShareParams = params;
        // params must be non-null here, since its Uri is read to build VideoPushLocalKit before
        // any click.
        mVideoPushLocalKit = new VideoPushLocalKit(context,mShareParams.mShareImageUri);
        findViewById(R.id.platform_qq).setOnClickListener(this);
        findViewById(R.id.platform_wechat).setOnClickListener(this);
        findViewById(R.id.platform_qzone).setOnClickListener(this);
        findViewById(R.id.platform_local).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.platform_qq){
            postLocalVideoShare("com.tencent.mobileqq",mShareParams.mShareImageUri, getContext().getString(R.string.qq));
        }else if(v.getId() == R.id.platform_qzone){
            postLocalVideoShare("com.qzone",mShareParams.mShareImageUri, getContext().getString(R.string.qzone));
        }else if(v.getId() == R.id.platform_wechat){
            postLocalVideoShare("com.tencent.mm",mShareParams.mShareImageUri, getContext().getString(R.string.weChat));
        }else if(v.getId() == R.id.platform_local){
            mVideoPushLocalKit.push();
        }
        // Runs after each of the four buttons, so the sheet closes whether or not the share
        // started.
        dismiss();
    }

    /**
     * setPackage makes the named app the only candidate. resolveActivity returns null when nothing
     * in that package accepts the Intent, and then the toast names the platform instead of
     * starting anything.
     */
    private void postLocalVideoShare(String packageName , Uri videoFilePathUri, String platform){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, videoFilePathUri);
        share.setPackage(packageName);
        // FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a context that may not be an
        // activity.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(share.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(share);
        }else {
            ToastUtils.showShotMessage(getContext(), getContext().getString(R.string.d_share_error_not_install_client,platform));
        }
    }
}
