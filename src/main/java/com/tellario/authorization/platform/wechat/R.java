package com.tellario.authorization.platform.wechat;

public final class R {
}
