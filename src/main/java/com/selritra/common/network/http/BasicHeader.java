/*
 * Immutable name-value pair for a response header.
 */
package com.selritra.common.network.http;

public class BasicHeader implements Header {

    private final String mName;
    private final String mValue;

    public BasicHeader(String name, String value) {
        mName = name;
        mValue = value;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Header-line form: name "Content-Type" with value "text/html" prints as "Content-Type:
        // text/html".
        return mName + ": " + mValue;
    }
}
