package net.evtatec.wvjsbridge;

/**
 * 页面通过 WJBridge.callHandler(name, data, callback) 调用的本地处理者，在主线程执行
 */
public interface WJBridgeHandler {

    /**
     * @param data      页面传来的数据（对象已转为JSON字符串），没有时为null
     * @param callbacks 回复页面
     */
    void handler(String data, WJCallbacks callbacks);
}
