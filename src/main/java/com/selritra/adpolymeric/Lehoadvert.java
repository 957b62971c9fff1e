/*
 * Process-wide entry point: init builds one instance from a Configuration, and get returns it
 * afterwards. The constructor turns each configured platform into a POPlatform through
 * PlatformUtils. It then builds the manager from the resulting list, using the configured class
 * name. Any exception during that setup is only logged, so the instance can exist with a partial
 * platform list and a null manager. notifyRatioChanged checks for that null manager, while getPM
 * passes it to Preconditions.checkNotNull.
 */
package com.selritra.adpolymeric;

import android.content.Context;

import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Interceptor;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.POPlatform;
import com.selritra.adpolymeric.pi.PlatformManager;
import com.selritra.adpolymeric.utils.LPLog;
import com.selritra.adpolymeric.utils.PlatformUtils;
import com.selritra.adpolymeric.utils.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告聚合入口
 */

public final class Lehoadvert {
    private static Lehoadvert INSTANCE;

    private final Context context;
    private final Map<Platform, Config> configs;
    private final String pmClassName;
    private final List<Interceptor> interceptors;
    private final List<POPlatform> platforms;
    private PlatformManager pm;

    /**
     * Init with configuration
     */
    public static void init(Configuration configuration) {
        // Requires at least one platform config. Only the first successful call creates the
        // instance, and later calls with other configurations are ignored.
        Preconditions.checkArgument(configuration != null && !configuration.configs.isEmpty());
        if (INSTANCE == null) {
            synchronized (Lehoadvert.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Lehoadvert(configuration);
                }
            }
        }
    }

    /**
     * 获取已初始化的实例
     *
     * @return Lehoadvert.
     */
    public static Lehoadvert get() {
        return Preconditions.checkNotNull(INSTANCE, "Lehoadvert must initialize. be call init();");
    }

    private Lehoadvert(Configuration configuration) {
        context = configuration.context;
        configs = configuration.configs;
        pmClassName = configuration.pmClassName;
        interceptors = Collections.unmodifiableList(configuration.interceptors);
        // Capacity is the config count, but platforms whose POPlatform cannot be made are left
        // out, so the list may be shorter.
        platforms = new ArrayList(configs.size());
        initWithConfig();
    }

    private void initWithConfig() {
        try {
            Set<Map.Entry<Platform, Config>> entrySet = configs.entrySet();
            // Entries come out in HashMap iteration order, not in the order config() was called,
            // and platforms follows that order.
            for (Map.Entry<Platform, Config> entry : entrySet) {
                Platform platform = entry.getKey();
                Config config = entry.getValue();

                POPlatform lpPlatform;
                lpPlatform = PlatformUtils.makeWithPlatform(platform, config);
                if (lpPlatform != null) {
                    platforms.add(lpPlatform);
                }
            }
            // Built after the loop so the manager receives every platform that was made
            // successfully, as an unmodifiable view.
            pm = PlatformUtils.makePMWithClassName(pmClassName, platforms());
        } catch (Exception e) {
            LPLog.e("Lehoadvert init with config error.\n" + e.getMessage());
        }
    }

    /**
     * 设置广告比例改变
     */
    public void notifyRatioChanged() {
        if (pm == null) {
            LPLog.e("Lehoadvert init with config error.plz check init.");
            return;
        }
        pm.notifyRatioChanged();
    }

    /**
     * 获取广告拦截器
     */
    public List<Interceptor> interceptors() {
        return interceptors;
    }

    /**
     * 获取广告管理器
     */
    public PlatformManager getPM() {
        return Preconditions.checkNotNull(pm);
    }

    /**
     * 获取所有的广告方
     */
    public List<POPlatform> platforms() {
        return Collections.unmodifiableList(platforms);
    }

    /**
     * 获取指定广告方的id配置信息
     * @param platform 广告方
     * @return Id配置信息
     */
    public Config config(Platform platform) {
        // Returns null for a platform that was never configured.
        return configs.get(platform);
    }

    /**
     * 获取所有广告方的id配置信息
     */
    public Map<Platform, Config> configs() {
        return Collections.unmodifiableMap(configs);
    }

    /**
     * 获取Context
     */
    public Context context() {
        return context;
    }
}
