/*
 * Native ad contract; it does not extend PI, so the factory takes its listener up front.
 */
package com.selritra.mobbdads.common.pi;

/**
 * Native广告，相关的API接口
 *
 */

public interface PINADV {
    void loadAd(int adCount);
}
