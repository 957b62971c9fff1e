package com.selritra.lehopay;

import com.selritra.lehopay.config.PayPlatformConfigs;
import com.tellario.zhuangbi.DrunbilityApp;
import com.tellario.zhuangbi.R;

/** TEMPORARY trial of the DrunbilityApp lines (h3), removed once they are in DrunbilityApp. */
public class TrialApp extends DrunbilityApp {
    @Override
    public void onCreate() {
        super.onCreate();
        Lehopay.init(LehopayConfiguration.newBuilder(this).build());
        PayPlatformConfigs.setWeChatPay(getString(R.string.share_wechat_app_id),
                getString(R.string.share_wechat_app_secret), getString(R.string.share_wechat_partner_id));
    }
}
