package com.tellario.zhuangbi.model;

import com.selritra.drunbility.model.BaseData;

/**
 * Review-mode, ad and shortcut settings; checkConfig needs adConfig present with both of its ad
 * sources set.
 */
public class Review extends BaseData {

    public boolean androidCensor;
    public String androidPublishVer;
    public String showAd;
    public String shortcutName;
    public String shortcutIconSign;
    public String shortcutUrl;
    public boolean createShortcut;
    public AdConfig adConfig;

    public boolean isShowAd() {
        // Only the exact string 1 turns ads on; null or any other value gives false.
        return "1".equals(showAd);
    }

    public boolean checkConfig() {
        return adConfig != null && adConfig.check();
    }
}
