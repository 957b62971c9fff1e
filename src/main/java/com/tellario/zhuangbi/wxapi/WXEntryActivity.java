package com.tellario.zhuangbi.wxapi;

import com.tellario.authorization.platform.wechat.WeChatEventHandler;

/**
 * 微信登录、分享回调页面
 */
public class WXEntryActivity extends WeChatEventHandler {

}
