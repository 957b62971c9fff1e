package com.tellario.zhuangbi.event;

//跳过绑定手机的事件
public class SkipBindEvent {

}
