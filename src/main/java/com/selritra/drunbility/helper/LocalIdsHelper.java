/*
 * Keeps a list of string ids in memory, loaded from a comma-joined preference value stored under
 * the key given to the constructor. flush writes the list back in the same format. add and remove
 * change only memory until flush or onDestroy is called. After onDestroy the list is null, so the
 * instance cannot be reused.
 */
package com.selritra.drunbility.helper;

import android.text.TextUtils;

import com.selritra.drunbility.utils.Pref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local Ids Helper,used in storage.
 */
public class LocalIdsHelper {
    private static final String TAG = "LocalIdsHelper";

    private List<String> mLocalIds;
    private final String mLocalIdsType;

    public LocalIdsHelper(String localIdsType) {
        mLocalIdsType = localIdsType;
        mLocalIds = new ArrayList<>();
        initLocalIds();
    }

    protected void initLocalIds(){
        String localIdsStr = Pref.get().getString(mLocalIdsType,"");
        if(!TextUtils.isEmpty(localIdsStr)){
            // Each comma separates ids, so an id that itself contains a comma comes back as two
            // ids.
            String[] arr = localIdsStr.split(",");
            mLocalIds.addAll(Arrays.asList(arr));
        }
    }

    public boolean contains(String id){
        return mLocalIds.contains(id);
    }

    public int size(){
        return mLocalIds.size();
    }

    public void add(String id){
        mLocalIds.add(id);
    }

    public void remove(String id){
        // add allows duplicates, and this removes only the first matching occurrence.
        mLocalIds.remove(id);
    }

    public void onDestroy(){
        flush();
        mLocalIds.clear();
        // Set to null after the final flush, so any later call on this helper fails.
        mLocalIds = null;
    }

    public void flush(){
        StringBuilder sb = new StringBuilder();
        for(String id : mLocalIds){
            sb.append(id).append(",");
        }
        String idsStr = sb.toString();
        if(!TextUtils.isEmpty(idsStr)){
            // Drops the trailing comma, e.g. ids a and b build "a,b," and store "a,b". An empty
            // list stores "".
            int index = idsStr.length()-1;
            if(index >= 0){
                idsStr = idsStr.substring(0,index);
            }
        }
        Pref.get().put(mLocalIdsType,idsStr);
    }
}
