package com.selritra.common.network.volley;

/**
 * 服务端返回
 *
 * @param <T> 返回数据类型
 */
public class Response<T> {
    /**
     * 成功时触发
     */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /**
     * 失败时触发
     */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /**
     * 成功返回
     *
     * @param result      处理成功数据
     * @param cacheEntry  缓存存入实体
     * @param <T>         数据类型
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        // Success is judged only by error being null, so a null result still counts as success.
        return new Response<>(result, cacheEntry);
    }

    /**
     * 返回错误
     *
     * @param error 返回错误
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(error);
    }

    /**
     * 返回数据
     */
    public final T result;

    /**
     * 服务端缓存
     */
    public final Cache.Entry cacheEntry;

    /**
     * 错误返回
     */
    public final VolleyError error;

    /**
     * 是否是中间返回
     */
    public boolean intermediate = false;

    /**
     * 返回结果是否成功
     */
    public boolean isSuccess() {
        return error == null;
    }

    /**
     * 错误响应
     *
     * @param error 返回错误
     */
    private Response(VolleyError error) {
        // An error response never carries a result or a cache entry.
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    /**
     * 正常响应
     *
     * @param result 返回结果
     * @param cacheEntry 返回缓存
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }
}
