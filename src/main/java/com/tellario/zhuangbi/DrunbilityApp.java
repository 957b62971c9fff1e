package com.tellario.zhuangbi;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selritra.adpolymeric.Configuration;
import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Config;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.drunbility.app.AppConfiguration;
import com.selritra.lehopay.Lehopay;
import com.selritra.lehopay.LehopayConfiguration;
import com.selritra.lehopay.config.PayPlatformConfigs;
import com.tencent.bugly.Bugly;
import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.platform.PlatformConfig;
import com.tellario.authorization.platform.sina.SinaPlatformHandler;
import com.tellario.authorization.platform.tencent.TencentPlatformHandler;
import com.tellario.authorization.platform.wechat.WeChatPlatformHandler;
import com.tellario.zhuangbi.api.OkHttpComponent;
import com.tellario.zhuangbi.pay.ColorPayResultVerifyer;
import com.zenbevia.gdtadvert.GdtAdvert;

/**
 * The app's Application: the shell reads it as a Context through getInstance(), and it starts every part.
 */
public class DrunbilityApp extends Application {

    private static DrunbilityApp sInstance;

    public static DrunbilityApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Fresco.initialize(this);
        // crash reports and the upgrade check that MainActivity runs (app id in res/values/strings_share.xml)
        Bugly.init(this, getString(R.string.bugly_app_id), false);
        OkHttpComponent.init(this);
        // the library of screens, on the shell's hosts, client, statistics, user and settings
        ShellDelegates delegates = new ShellDelegates();
        com.selritra.drunbility.app.DrunbilityApp.init(AppConfiguration.newBuilder(this)
                .setApiHostDelegate(delegates).setApiHttpClientDelegate(delegates).setStatisticsDelegate(delegates)
                .setAppUserDelegate(delegates).setAppDiaryDelegate(delegates).build());
        // plug-in loader: loads assets/hack.apk when the app ships one
        net.evtatec.unicorn.Unicorn.init(this);
        // ads: GDT and Baidu, one position id per Source key (res/values/strings_ads.xml)
        GdtAdvert.init(getString(R.string.ads_gdt_app_id));
        Config gdtConfig = Config.create(getString(R.string.ads_gdt_app_id));
        Config baiduConfig = Config.create(getString(R.string.ads_baidu_app_id));
        String[] gdtPosIds = getResources().getStringArray(R.array.ads_gdt_pos_ids);
        String[] baiduSlotIds = getResources().getStringArray(R.array.ads_baidu_slot_ids);
        for (int source = 0; source < gdtPosIds.length; source++) {
            gdtConfig.config(source, gdtPosIds[source]);
            baiduConfig.config(source, baiduSlotIds[source]);
        }
        Lehoadvert.init(Configuration.newBuilder(this)
                .config(Platform.GDT, gdtConfig).config(Platform.BAIDU, baiduConfig).build());
        // share and login: QQ, WeChat, Sina (keys in res/values/strings_share.xml)
        AuthorizeSDK.init(this);
        AuthorizeSDK.registerPaltform(AuthorizeType.QQ, TencentPlatformHandler.class);
        AuthorizeSDK.registerPaltform(AuthorizeType.WECHAT, WeChatPlatformHandler.class);
        AuthorizeSDK.registerPaltform(AuthorizeType.SINA, SinaPlatformHandler.class);
        PlatformConfig.setQQZone(getString(R.string.share_qq_app_id), getString(R.string.share_qq_app_key));
        PlatformConfig.setWeChat(getString(R.string.share_wechat_app_id), getString(R.string.share_wechat_app_secret));
        PlatformConfig.setSinaWeibo(getString(R.string.share_sina_app_key), getString(R.string.share_sina_app_secret));
        // pay: Alipay, WeChat pay
        Lehopay.init(LehopayConfiguration.newBuilder(this).setPayResultVerifyer(new ColorPayResultVerifyer()).build());
        PayPlatformConfigs.setWeChatPay(getString(R.string.share_wechat_app_id),
                getString(R.string.share_wechat_app_secret), getString(R.string.share_wechat_partner_id));
    }
}
