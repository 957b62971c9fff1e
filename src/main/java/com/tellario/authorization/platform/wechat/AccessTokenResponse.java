/*
 * Decodes the JSON reply of the OAuth access-token exchange into public fields, then lets the
 * caller check it and flatten it. parser runs first and fills the fields, and it sets success only
 * when the whole decode finishes. isValid then treats a missing or zero errcode as success.
 * buildToMap copies the token fields into a string map keyed by the same JSON names.
 */
package com.tellario.authorization.platform.wechat;

import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.utils.CALog;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccessTokenResponse implements CResponse {

    private static final String LOG_TAG = "AccessTokenResponse:";

    public int errcode;
    public String errmsg;
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String unionid;
    /**
     * Package-private flag that stays false unless parser reaches its last step.
     */
    boolean success;

    @Override
    public void parser(byte[] respContent, String charset) {
        String strContent = new String(respContent, Charset.forName(charset));
        try {
            JSONObject jsonObject = new JSONObject(strContent);
            // errcode is read only when present, so a body without it keeps the default 0, which
            // isValid reads as no error.
            if (jsonObject.has("errcode")){
                this.errcode = jsonObject.getInt("errcode");
            }
            if (jsonObject.has("errmsg")){
                this.errmsg = jsonObject.getString("errmsg");
            }

            // Absent token fields become empty strings rather than null, so after a parse
            // buildToMap holds no nulls; a missing expires_in becomes 0.
            this.access_token = jsonObject.optString("access_token", "");
            this.expires_in = jsonObject.optLong("expires_in", 0 );
            this.refresh_token = jsonObject.optString("refresh_token", "");
            this.openid = jsonObject.optString("openid", "");
            this.unionid = jsonObject.optString("unionid", "");
            this.success = true;
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The parser error.", e);
            // A charset name that Charset.forName rejects, or a body that is not a JSON object, is
            // logged and rethrown unchecked, leaving success false.
            throw new RuntimeException(e);
        }
    }

    boolean isValid(){
        return this.errcode == 0;
    }

    public Map<String, String> buildToMap(){
        Map<String, String> params = new HashMap<>();
        params.put("access_token", this.access_token);
        params.put("expires_in", String.valueOf(this.expires_in));
        params.put("refresh_token", this.refresh_token);
        params.put("openid", this.openid);
        params.put("unionid", this.unionid);

        return params;
    }
}
