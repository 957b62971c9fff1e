/*
 * Asks the server for a channel promotion and shows it only when the response has an action and a
 * params key. Two per-user preferences under that key limit how often it is shown. One is the time
 * of the last display, which must be at least one whole day earlier. The other is a remaining
 * count, seeded from the server's count the first time the key is seen and lowered after each
 * display. Only the H5 action opens anything, a transparent browser with the promotion URL, yet
 * every action still uses up a count and resets the timer.
 */
package com.selritra.drunbility.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.model.Promotion;
import com.selritra.drunbility.ui.fragment.TransparentBrowerFragment;
import com.selritra.drunbility.utils.Pref;
import com.selritra.drunbility.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

public class PopupPromotionHelper {

    public static final String H5 = "H5";
    public static final String URL = "url";
    public static final String MONEY = "money";
    public static final String UNLOCK = "unlock";
    public static final String LAST_SHOW_DIALOG_TIME = "last_show_dialog_time";

    /**
     * The start and error callbacks do nothing, so network failures pass silently.
     */
    public static void checkPopup(final Context context) {
        NetworkApi.requestApi(RequestParams.create().add("cmd", "Zb.getChannelPromotion"), new ApiListener<Promotion>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Request<ApiResponse<Promotion>> request, ApiResponse<Promotion> data) {
                // Responses missing the result, action, params or params key are dropped before
                // any preference is read or written.
                if (data == null || data.getRes() == null || StringUtils.isEmpty(data.getRes().getAction()) || data.getRes().getParams() == null || StringUtils.isEmpty(data.getRes().getParams().getKey())) {
                    return;
                }
                Promotion promotion = data.getRes();
                handPromotion(data, promotion, context);
            }

            @Override
            public void onError(NetworkException e) {

            }

            @Override
            public Type getResultType() {
                return new TypeToken<ApiResponse<Promotion>>() {
                }.getType();
            }
        });
    }

    private static void handPromotion(ApiResponse<Promotion> data, Promotion promotion, Context context) {
        // With no stored time, the default of 0 is many days before now, so the first display
        // passes this check.
        long lastTime = Pref.getUser().getLong(LAST_SHOW_DIALOG_TIME + promotion.getParams().getKey(), 0);
        // Whole days are truncated: 47 hours apart gives 1 and continues, while 23 hours gives 0
        // and returns.
        if (getDistanceDays(lastTime, System.currentTimeMillis()) < 1) {
            //大于一天显示
            return;
        }
        // A value of -1 marks a key never seen. Only then is the server count stored, so later
        // responses with a different count do not reset it, and a non-positive server count leaves
        // nothing to show.
        int count = Pref.getUser().getInt(promotion.getParams().getKey(), -1);
        if (promotion.getParams().getCount() > 0 && count == -1) {
            Pref.getUser().put(promotion.getParams().getKey(), promotion.getParams().getCount());
            count = promotion.getParams().getCount();
        }
        if (count > 0) {
            String action = data.getRes().getAction();
            // Each action other than H5 matches no case and opens nothing.
            switch (action) {
                case H5:
                    Bundle bd = new Bundle();
                    bd.putString("extra_url", promotion.getParams().getUrl());
                    TransparentBrowerFragment.launch(context, bd);
                    break;
            }
            // Counts down, e.g. a server count of 3 allows three displays at least a day apart;
            // after that the stored 0 blocks any more.
            Pref.getUser().put(promotion.getParams().getKey(), count - 1);
            Pref.getUser().put(LAST_SHOW_DIALOG_TIME + promotion.getParams().getKey(), System.currentTimeMillis());
        }
    }


    /**
     * Returns the absolute gap in whole days, truncated by TimeUnit, so the order of the arguments
     * does not matter.
     */
    public static long getDistanceDays(long time1, long time2) {
        long diff;
        if (time1 < time2) {
            diff = time2 - time1;
        } else {
            diff = time1 - time2;
        }
        return TimeUnit.MILLISECONDS.toDays(diff);
    }
}
