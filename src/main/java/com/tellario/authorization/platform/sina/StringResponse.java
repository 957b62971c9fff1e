/*
 * Parses a response body into a UserInfo: the bytes are decoded with the named charset, the text
 * goes to UserInfo.parse, and the result is left in a public field.
 */
package com.tellario.authorization.platform.sina;

import com.tellario.authorization.net.base.CResponse;

import java.nio.charset.Charset;

public class StringResponse implements CResponse {
    private static final String LOG_TAG = "StringResponse:";

    public UserInfo userInfo;

    @Override
    public void parser(byte[] bytes, String charSet) {
        String stringUserInfo = new String(bytes, Charset.forName(charSet));
        this.userInfo = UserInfo.parse(stringUserInfo);
    }

}
