/*
 * Base for platform adapters that keeps the Platform and Config given at construction and returns
 * them from platform() and config(). Both arguments pass through Preconditions.checkNotNull before
 * they are stored, and subclasses build their ads from these two fields.
 */
package com.selritra.adpolymeric.platform;

import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.pi.POPlatform;
import com.selritra.adpolymeric.utils.Preconditions;

public abstract class AbsPOPlatform implements POPlatform {
    protected Platform platform;
    protected Config config;


    public AbsPOPlatform(Platform platform, Config config)
    {
        this.platform = Preconditions.checkNotNull(platform);
        this.config = Preconditions.checkNotNull(config);
    }

    @Override
    public Config config()
    {
        return config;
    }

    @Override
    public Platform platform()
    {
        return platform;
    }
}
