package com.selritra.adpolymeric.pi;

import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Platform;

/**
 *  平台的集成入口对象,通过这里进行各种广告位的获取
 */
public interface POPlatform extends POFactory {

    /**
     * 获取当前POPlatform对应的广告平台
     *
     * @return 广告平台对象
     */
    Platform platform();

    /**
     * 获取当前 POPlatform 所使用的配置数据内容
     * @return config data
     */
    Config config();
}
