/*
 * Payment order record whose Java fields map to the lower-case JSON keys through SerializedName;
 * check() requires seven of them to be non-empty.
 */
package com.selritra.drunbility.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class WeChatOrder extends BaseData {

    @SerializedName("noncestr")
    public String nonceStr;
    @SerializedName("prepayid")
    public String prepayId;
    @SerializedName("sign")
    public String sign;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("partnerid")
    public String partnerId;
    @SerializedName("package")
    public String packageValue;
    @SerializedName("appid")
    public String appId;
    @SerializedName("extData")
    public String extData;


    /**
     * extData and the inherited id are not checked, so either may be empty.
     */
    public boolean check() {
        return  !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(packageValue) && !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId) && !TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(sign);
    }
}
