/*
 * Unlock result record; check() passes whenever the inherited id is non-empty, whatever the other
 * fields hold.
 */
package com.selritra.drunbility.model;

import android.text.TextUtils;

public class UnLockResult extends BaseData{

    public String ownerUserId;
    public String targetId;
    public String type;
    public int time;
    public int valid;
    public String extraInfo;

    public boolean check() {
        return !TextUtils.isEmpty(id);
    }
}
