package com.tellario.authorization.platform.sina;

public final class R {
}
