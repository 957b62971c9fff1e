/*
 * Chainable string key-value holder for payment arguments. Handlers read single values with get,
 * and toUrlParams joins all pairs into a query-style string.
 */
package com.selritra.lehopay.content;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数对象
 */
public class PayParams {

    private static final String TAG = "PayParams";

    private Map<String,String> mParams;

    public PayParams(){
        mParams = new HashMap<String, String>();
    }

    public static PayParams create(){
        return new PayParams();
    }

    /**
     * Non-string values are stored via String.valueOf, so a null Object value becomes the text
     * "null".
     */
    public PayParams add(String key,Object value){
        return add(key,String.valueOf(value));
    }

    public PayParams add(String key,String value){
        mParams.put(key,value);
        return this;
    }

    public PayParams add(Map<? extends String, ? extends String> params){
        mParams.putAll(params);
        return this;
    }

    public String get(String key){
        return mParams.get(key);
    }

    /**
     * Each pair is prefixed with '&' and the first '&' is dropped afterwards. For example, {a=1,
     * b=2} yields "a=1&b=2" in HashMap iteration order, and an empty map yields an empty string.
     */
    public String toUrlParams(){
        StringBuilder builder = new StringBuilder();
        for(Map.Entry<String,String> entry:mParams.entrySet()){
            builder.append("&");
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        String params = "";
        if(builder.length() > 0){
            params = builder.deleteCharAt(0).toString();
        }
        return params;
    }

    /**
     * Handlers reject a payment when this finds no parameters.
     */
    public boolean check(){
        return mParams == null ? false : mParams.size() > 0 ? true : false;
    }

    @Override
    public String toString() {
        return toUrlParams();
    }

    public Map<String,String> getParams(){
        return mParams;
    }

}
