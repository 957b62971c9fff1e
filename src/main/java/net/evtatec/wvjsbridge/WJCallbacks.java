package net.evtatec.wvjsbridge;

/**
 * 回复页面：数据交给页面调用 callHandler 时传入的 callback
 */
public interface WJCallbacks {

    void onCallback(String data);
}
