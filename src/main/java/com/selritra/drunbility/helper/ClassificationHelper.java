/*
 * Fetches the classification list from the API when the singleton is created and keeps the last
 * successful result in memory. init must run before get. The constructor starts the request,
 * onSuccess stores the list, and getClassifications starts a new load whenever nothing has been
 * stored. A response without data is routed to onError, which does nothing, so the stored list
 * stays as it was.
 */
package com.selritra.drunbility.helper;

import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.api.ResponseList;
import com.selritra.drunbility.model.Classification;
import com.selritra.drunbility.utils.Verify;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClassificationHelper {

    private static final String TAG = "ClassificationHelper";

    private List<Classification> mClassifications;

    private static ClassificationHelper INSTANCE;

    public static void init() {
        if (INSTANCE == null) {
            synchronized (ClassificationHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ClassificationHelper();
                }
            }
        }
    }

    public static ClassificationHelper get() {
        return Verify.checkNotNull(INSTANCE, "The ClassificationHelper not initialize.");
    }

    private ClassificationHelper() {
        loadClassifications();
    }

    private void loadClassifications() {
        // Passes a one-hour duration in milliseconds (3,600,000) as the last argument to
        // NetworkApi.requestApi.
        NetworkApi.requestApi(RequestParams.create().add("cmd", "Zb.getTypeList").add("useNewIcons", "1")
                , new ApiListener<ResponseList<Classification>>() {
                    @Override
                    public Type getResultType() {
                        return new TypeToken<ApiResponse<ResponseList<Classification>>>() {
                        }.getType();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Request<ApiResponse<ResponseList<Classification>>> request, ApiResponse<ResponseList<Classification>> response) {
                        if (response == null || response.getRes() == null || response.getRes().datas == null) {
                            onError(new NetworkException(NetworkException.Kind.UNKNOWN));
                            return;
                        }
                        mClassifications = response.getRes().datas;
                    }

                    @Override
                    public void onError(NetworkException e) {

                    }
                },TimeUnit.HOURS.toMillis(1));
    }

    /**
     * May return null. The reload starts before returning, but the field is returned as it stands,
     * so it holds data only if the request has already delivered it.
     */
    public List<Classification> getClassifications() {
        if(mClassifications == null){
            loadClassifications();
        }
        return mClassifications;
    }

    /**
     * Counts rows of six, rounded up. Example: 13 entries give (13 + 5) / 6 = 3, and 12 entries
     * give 2. Before any data arrives it assumes 2 rows.
     */
    public int getClassificationsLines() {
        if (mClassifications != null) {
            int totalCount = mClassifications.size();
            return (totalCount + 5) / 6;
        }
        return 2;
    }
}
