package com.selritra.adpolymeric.utils;

import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.POPlatform;
import com.selritra.adpolymeric.pi.PlatformManager;

import java.util.List;

/**
 * Builds the platforms and the platform manager from their class names, so a platform whose
 * adapter isn't in the build is simply left out.
 */
public class PlatformUtils {

    private PlatformUtils() {
        throw new AssertionError("no instance!");
    }

    /**
     * The platform's adapter, built through its (Platform, Config) constructor; null when the
     * class is missing, isn't a POPlatform or fails to build.
     */
    public static POPlatform makeWithPlatform(Platform platform, Config config) {
        try {
            Class<?> clazz = Class.forName(platform.className());
            Object instance = clazz.getConstructor(Platform.class, Config.class).newInstance(platform, config);
            if (instance instanceof POPlatform) {
                return (POPlatform) instance;
            }
            LPLog.e("Platform " + platform.className() + " is not a POPlatform.");
        } catch (Exception e) {
            LPLog.e("Platform " + platform.className() + " make error.\n" + e);
        }
        return null;
    }

    /**
     * The manager, built through its (List) constructor. Throws when it can't be built.
     */
    public static PlatformManager makePMWithClassName(String className, List<POPlatform> platforms) {
        try {
            Class<?> clazz = Class.forName(className);
            return (PlatformManager) clazz.getConstructor(List.class).newInstance(platforms);
        } catch (Exception e) {
            throw new IllegalStateException("PlatformManager " + className + " make error.", e);
        }
    }
}
