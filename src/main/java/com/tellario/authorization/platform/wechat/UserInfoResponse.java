/*
 * Decodes the JSON reply of the user-profile request into public fields for the caller to check
 * and flatten. parser fills the fields and sets success only after every field is read. isValid
 * treats an absent or zero errcode as success. buildToMap copies the eight profile fields into a
 * string map keyed by their JSON names, ready to hand to a callback.
 */
package com.tellario.authorization.platform.wechat;

import com.tellario.authorization.net.base.CResponse;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoResponse implements CResponse {

    private static final String LOG_TAG = "UserInfoResponse:";

    public int errcode;
    public String errmsg;
    public String openid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
    /**
     * Package-private flag that stays false unless parser reaches its last step.
     */
    boolean success;

    @Override
    public void parser(byte[] respContent, String charset) {

        try {
            JSONObject jsonObject = new JSONObject(new String(respContent, Charset.forName(charset)));
            // errcode and errmsg are read only when present; otherwise errcode stays 0 and errmsg
            // stays null.
            if (jsonObject.has("errcode")){
                this.errcode = jsonObject.getInt("errcode");
            }
            if (jsonObject.has("errmsg")){
                this.errmsg = jsonObject.getString("errmsg");
            }

            // Missing profile fields become empty strings. sex is read as a string, so a numeric
            // JSON value comes back as its text, e.g. 1 becomes "1".
            this.openid = jsonObject.optString("openid", "");
            this.nickname = jsonObject.optString("nickname", "");
            this.sex = jsonObject.optString("sex", "");
            this.province = jsonObject.optString("province", "");
            this.city = jsonObject.optString("city", "");
            this.country = jsonObject.optString("country", "");
            this.headimgurl = jsonObject.optString("headimgurl", "");
            this.unionid = jsonObject.optString("unionid", "");
            this.success = true;
        } catch (Exception e) {
            // Decode failures are rethrown unchecked, leaving success false.
            throw new RuntimeException(e);
        }
    }

    boolean isValid(){
        return this.errcode == 0;
    }

    public Map<String, String> buildToMap(){
        Map<String, String> params = new HashMap<>();
        params.put("openid", this.openid);
        params.put("nickname", this.nickname);
        params.put("sex", this.sex);
        params.put("province", this.province);
        params.put("city", this.city);
        params.put("country", this.country);
        params.put("headimgurl", this.headimgurl);
        params.put("unionid", this.unionid);

        return params;
    }
}
