/*
 * Name and value of one response header; BasicHeader implements it.
 */
package com.selritra.common.network.http;

/**
 * 响应头
 */
public interface Header {

    String getName();

    String getValue();
}
