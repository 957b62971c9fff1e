/*
 * Binds DanmakuItem rows through QuickAdapter, starting from an empty list. A text item shows its
 * data in the text view and hides the image. An image item sizes a drawee view from the screen
 * width, loads a URL built from its data, and hides the text.
 */
package com.selritra.drunbility.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.selritra.drunbility.Constants;
import com.selritra.drunbility.R;
import com.selritra.drunbility.model.DanmakuItem;
import com.selritra.drunbility.ui.widget.imageview.ResizeDraweeView;
import com.selritra.drunbility.utils.PosterUtil;

public class DanmakuAdapter extends QuickAdapter<DanmakuItem> {
    private static final String TAG = "DanmakuAdapter";
    /**
     * The layout is fixed and any resIds are passed straight on to QuickAdapter.
     */
    public DanmakuAdapter(Context context, Object... resIds) {
        super(context, R.layout.item_face_danmaku, resIds);
    }

    @Override
    public void convert(@NonNull ViewHolder helper, @NonNull DanmakuItem item, int position) {
        // An item that is neither text nor image leaves both views' visibility as it already was.
        if (item.isText()) {
            helper.setVisibility(R.id.text, View.VISIBLE);
            helper.setVisibility(R.id.image, View.GONE);
            helper.setText(R.id.text, item.data);
        } else if (item.isImage()) {
            ResizeDraweeView resizeDraweeView = helper.getView(R.id.image);
            // The datum is a tenth of the screen width, so a 1080 px wide screen gives 108; the
            // image itself is requested at half that width, 540.
            resizeDraweeView.setDatumSize(ResizeDraweeView.DatumMode.HEIGHT, Constants.AppParams.mScreenW / 10);
            resizeDraweeView.setResizeRatio(3f, 1f);
            resizeDraweeView.setImageURI(Uri.parse(PosterUtil.genImageUrl(item.data, Constants.AppParams.mScreenW / 2, 0)));
            helper.setVisibility(R.id.text, View.GONE);
            helper.setVisibility(R.id.image, View.VISIBLE);
        }
    }
}
