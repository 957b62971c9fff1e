package com.tellario.zhuangbi.helper;

public class ZBLoginHelper {

}
