/*
 * Abstract base for entities; it adds no members to HttpEntity.
 */
package com.selritra.common.network.http;

/**
 * 响应内容的基类
 */
public abstract class AbsHttpEntity implements HttpEntity {

    protected AbsHttpEntity() {
    }
}
