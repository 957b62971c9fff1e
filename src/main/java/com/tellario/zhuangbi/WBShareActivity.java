package com.tellario.zhuangbi;

import com.tellario.authorization.platform.sina.WBShareCallBackActivity;

/**
 * 微博分享回调页面
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
