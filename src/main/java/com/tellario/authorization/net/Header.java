package com.tellario.authorization.net;

/**
 * One HTTP header, sent with a request or read from a response.
 */
public class Header {
    public final String key;
    public final String value;

    public Header(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + ": " + value;
    }
}
