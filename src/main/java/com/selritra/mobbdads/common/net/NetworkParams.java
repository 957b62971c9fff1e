/*
 * Request parameters for plain GET or POST forms, with optional file parts that switch the body to
 * multipart.
 */
package com.selritra.mobbdads.common.net;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NetworkParams extends AbsNetworkParams {

    private String mContentType;
    private final Map<String, Pair> mEntrys;

    public static NetworkParams ofGet(String url) {
        return new NetworkParams(Request.Method.GET, url);
    }

    public static NetworkParams ofPost(String url) {
        return new NetworkParams(Request.Method.POST, url);
    }

    public NetworkParams(Request.Method method, String url) {
        super(method, url);
        mEntrys = new HashMap<>();
        // Default type for a url-encoded body; getBody replaces it with the multipart type when
        // file parts exist.
        mContentType = "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public NetworkParams entry(String key, Pair entry) {
        mEntrys.put(key, entry);
        return this;
    }

    public NetworkParams file(String key, File file) {
        return filePair(key, new FilePair(file));
    }

    public NetworkParams filePair(String key, FilePair filePair) {
        return entry(key, filePair);
    }

    public Map<String, Pair> entrys() {
        return Collections.unmodifiableMap(mEntrys);
    }

    @Override
    public byte[] getBody() {
        final Map<String, Pair> entrys = entrys();
        byte[] content;
        // With file parts, query parameters become text parts ahead of the files and the last
        // entry closes the body; without them, the parameters are url-encoded as the body. getBody
        // must run before getContentType, since getBody is what sets the multipart type and its
        // boundary.
        if (!entrys.isEmpty()) {
            BasicRequestBody bodyContent = new BasicRequestBody();
            mContentType = bodyContent.getContentType();
            Map<String, String> queues = queues();
            for (Map.Entry<String, String> entry : queues.entrySet()) {
                bodyContent.addPair(entry.getKey(), entry.getValue());
            }
            int index = 0, size = entrys.size();
            for (Map.Entry<String, Pair> entry : entrys.entrySet()) {
                // Example: with three entries, indexes 0 and 1 end with a delimiter and index 2
                // writes the closing one.
                final boolean last = index == size - 1;
                bodyContent.addPair(entry.getKey(), entry.getValue(), last);
                ++index;
            }
            content = bodyContent.getContent();
        } else {
            content = encodeParameters(queues(), "UTF-8");
        }
        return content;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }
}
