package com.selritra.drunbility.app;

import java.util.List;

/**
 * Api Host地址代理
 * 使用者可根据需求自行实现自己的配置信息, 如测试服务器, 线上服务器之间的切换.
 * 库中的接口地址均通过调用此接口获取.
 */
public interface AppApiHostDelegate {
    /**
     * @return Api 接口地址
     */
    public String api();

    /**
     * @return Api Host地址
     */
    public String host();

    /**
     * @return Cdn Host 地址
     */
    public String cdnHost();

    /**
     * @return 分享标签选择 后台提审 是否开启
     */
    public boolean review();

    /**
     * @return 后台 分享类型 列表
     */
    public List<String> reviewType();
}
