package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT SDK's native ads (com.qq.e.*, not served). loadAD(n) answers, on the main
 * thread, n plain web ads of this position: a title, a description and two solid pictures (icon
 * and image) written to the cache folder, given as file URLs. With no position id, or n below 1,
 * it answers no ad. Exposure and click have nothing to open here.
 */
public class NativeAD {

    private static final int NO_AD = 5004;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mPosId;
    private final NativeAdListener mListener;
    private int mLoaded;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeADDataRef dataRef);

        void onADError(NativeADDataRef dataRef, int errorCode);
    }

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        mContext = context.getApplicationContext();
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(final int count) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId) || count < 1) {
                    mListener.onNoAD(NO_AD);
                    return;
                }
                List<NativeADDataRef> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    int n = ++mLoaded;
                    list.add(new Item("广告 " + n, "广告位 " + mPosId + " 的第 " + n + " 条广告",
                            picture("icon-" + n, 0xFF1E9E6A, 96, 96), picture("img-" + n, 0xFF2D6CDF, 640, 320)));
                }
                mListener.onADLoaded(list);
            }
        });
    }

    /**
     * A solid picture in the cache folder, as a file URL; "" when it can't be written.
     */
    private String picture(String name, int color, int width, int height) {
        File file = new File(new File(mContext.getCacheDir(), "gdt-native"), mPosId + "-" + name + ".png");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                return "";
            } finally {
                bitmap.recycle();
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    private static class Item implements NativeADDataRef {
        private final String mTitle;
        private final String mDesc;
        private final String mIconUrl;
        private final String mImgUrl;

        Item(String title, String desc, String iconUrl, String imgUrl) {
            mTitle = title;
            mDesc = desc;
            mIconUrl = iconUrl;
            mImgUrl = imgUrl;
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getDesc() {
            return mDesc;
        }

        @Override
        public String getIconUrl() {
            return mIconUrl;
        }

        @Override
        public String getImgUrl() {
            return mImgUrl;
        }

        @Override
        public boolean isAPP() {
            return false;
        }

        @Override
        public int getAPPStatus() {
            return 0;
        }

        @Override
        public int getProgress() {
            return 0;
        }

        @Override
        public void onExposured(View view) {
        }

        @Override
        public void onClicked(View view) {
        }
    }
}
