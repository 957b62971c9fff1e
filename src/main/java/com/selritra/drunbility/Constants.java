/*
 * Holds app-wide constants: the default encoding name, app and device details gathered into static
 * fields, and string keys grouped by use. The key groups cover ad placement configs, intent
 * extras, stored flags and counters, and statistics event names. Only AppParams holds mutable
 * state, and its fields keep their defaults (null or zero) until init has run, so init must be
 * called before any code reads them.
 */
package com.selritra.drunbility;

import android.content.Context;

import com.selritra.drunbility.utils.DeviceUtils;

public class Constants {
    /**
     * Same charset name that the network Keys.fromCharset uses as its fallback.
     */
    public static final String DEFAULT_ENCODING = "UTF-8";//默认字符编码

    public static class AppParams {
        public static String mVersionName;//版本名
        public static int mVersionCode;//版本号
        public static String mSdkVersion;
        public static String mChannel;
        public static String mModel;
        public static String mLanguage;
        public static String mCountry;
        public static int mScreenW;

        /**
         * Fills every AppParams field from DeviceUtils in one pass using the given Context.
         * Calling it again refreshes them, and the last call wins because the fields are plain
         * statics.
         */
        public static void init(Context context) {
            mVersionName = DeviceUtils.getAppVersionName(context);
            mVersionCode = DeviceUtils.getAppVersion(context);
            mSdkVersion = DeviceUtils.getSDKVersion();
            // Unlike the other fields, the channel depends on a fixed lookup key that is passed
            // along with the Context.
            mChannel = DeviceUtils.getMetaData(context, "BaiduMobAd_CHANNEL");
            mModel = DeviceUtils.getDeviceModel();
            mLanguage = DeviceUtils.getLanguage(context);
            mCountry = DeviceUtils.getCountry(context);
            mScreenW = DeviceUtils.getScreenWidth(context);
        }
    }

    public static class Configs {
        /**
         * Configs values are lookup keys for ad placement ids, not the ids themselves. Only the
         * banner key carries a config_ prefix, so copy each value exactly when reading it.
         */
        public static final String CONFIG_ADVERT_BANNER_ID = "config_advert_banner_id";//banner广告位id
        public static final String CONFIG_ADVERT_INTERSTITIAL_ID = "advert_interstitial_id";//插屏广告位id
        public static final String CONFIG_ADVERT_SPLASH_ID = "advert_splash_id";//开屏广告位id
        public static final String CONFIG_ADVERT_LIST_ID = "advert_list_id";//信息流广告位id
        public static final String CONFIG_ADVERT_ICON_ID = "advert_icon_id";//icon广告位id
        public static final String CONFIG_ADVERT_HOME_ID = "advert_home_id";//返回广告位id
        /**
         * Its value differs from CONFIG_ADVERT_LIST_ID even though both carry the same
         * description, so the two keys read separate entries.
         */
        public static final String CONFIG_ADVERT_FACE_ID = "advert_face_id";//信息流广告位id
    }

    public static class Extra {
        /**
         * These keys name values passed between screens in an Intent or Bundle. HomeActivity reads
         * EXTRA_HAS_BACK with a default of false and copies it into its fragment arguments.
         */
        public static final String EXTRA_URL = "extra_url";
        public static final String EXTRA_TITLE = "extra_title";
        public static final String EXTRA_CATEGORY = "extra_category";
        public static final String EXTRA_HAS_BACK = "extra_has_back";//是否含有返回键
        public static final String EXTRA_SOURCE = "extra_source";//tag
        public static final String EXTRA_DATA = "extra_data";
        public static final String EXTRA_DATA_2 = "extra_data_2";
        public static final String EXTRA_URI = "extra_uri";
        public static final String EXTRA_INDEX = "extra_index";//索引
        public static final String EXTRA_TYPE = "extra_type";//类型
        public static final String EXTRA_PATH = "extra_path";//路径


        public static final String EXTRA_ORDER_INFO = "extra_order_info";
    }

    /**
     * This is a separate class from com.selritra.common.network.utils.Keys despite the same simple
     * name, so take care with imports.
     */
    public static class Keys {
        /**
         * These are plain string names, unrelated to the 32-character cache keys that the network
         * Keys.checkKey validates.
         */
        public static final String AGREE_APP_DISCLAIMER = "agree_app_disclaimer";//同意app声明
        public static final String PLAQUE_ALERT_COUNT = "plaque_alert_count";//横幅弹出次数
        public static final String APP_COMMENT_COUNT = "app_comment_count";//应用评论解锁次数
        public static final String APP_COMMENT_UNLOCK = "app_comment_unlock";//是否解锁
        public static final String APP_COMMENT_VERSION = "app_comment_version";//app版本
        public static final String BEGINNER_GUIDE_SELECT_CLASSIFICATION = "beginner_guide_select_classification";
        public static final String DANMAKU_ADD_TEXT_PROMPT = "danmaku_add_text_prompt";//添加文案提示
    }

    /**
     * Event names for statistics. Constant names and string values do not always match: for
     * example, ZB_DETAILS is "enter_detail" and ZB_GENERATE is "create_click", so search by value
     * when tracing an event.
     */
    public static class Statistics {
        public static final String HOME_HOT = "home_hot";//**主界面热门浏览数】
        public static final String HOME_NOTE = "home_note";//**主界面统计】
        public static final String HOME_EMOJI = "home_emoji";//**主界面动画浏览数】
        public static final String HOME_ZHUANGX = "home_zhuangx";//**主界面装x浏览数】
        public static final String HOME_SETTINGS = "home_settings";//**主界面设置点击数】
        public static final String EMOJI_MAKE = "emoji_make";//**制作统计】
        public static final String EMOJI_SQUARE = "emoji_square";//**广场浏览数】
        public static final String EMOJI_MAKE_BARRAGE = "emoji_make_barrage";//**制作弹幕模式次数】
        /**
         * This value keeps an uppercase DIY suffix, unlike the other all-lowercase event names, so
         * it must be matched case-sensitively.
         */
        public static final String EMOJI_MAKE_DIY = "emoji_make_DIY";//**制作自助模式次数】
        public static final String EMOJI_MAKE_TAKE_PHOTO = "emoji_make_take_photo";//**制作拍照模式次数】
        public static final String EMOJI_MAKE_CLASSIFY = "emoji_make_classify";//**制作分类】
        public static final String EMOJI_MINE = "emoji_mine";//**我的浏览数】
        public static final String EMOJI_MINE_EDIT = "emoji_mine_edit";//**我的编辑数】
        public static final String ZB_BANNER = "zhuangx_banner";//**装Bbanner点击】
        public static final String ZB_DETAILS = "enter_detail";//**进入详情】
        public static final String ZB_GENERATE = "create_click";//**生成】
        public static final String ZB_SHARE = "result_share";//**分享】
        public static final String ZB_GALLERY = "to_album";//**相册】
        public static final String ZB_SEARCH = "zb_search";//**装x搜索】
        /**
         * 解锁相关
         */
        public static final String PAID_UNLOCK = "paid_unlock";//**付费解锁】
        public static final String ADS_UNLOCK = "ads_unlock";//**广告视频解锁】
        public static final String COMMENT_UNLOCK = "comment_unlock";//**评论解锁】
        public static final String UNLOCK_CLICK = "unlock_click";//点击免费解锁
        public static final String SHOW_UNLOCKED_MATERIAL = "show_unlocked_material";//展示未解锁素材

        /**
         * zxad 开头
         */
        public static final String ZXAD_NATIVE_HOME_SHOW="zxad_native_home_show";
        /**
         * The zxad events come in show and click pairs for each ad position: native home, list,
         * icon and emoji list, plus banner, dialog and splash.
         */
        public static final String ZXAD_NATIVE_HOME_CLICK="zxad_native_home_click";
        public static final String ZXAD_NATIVE_LIST_SHOW="zxad_native_list_show";
        public static final String ZXAD_NATIVE_LIST_CLICK="zxad_native_list_click";
        public static final String ZXAD_NATIVE_ICON_SHOW="zxad_native_icon_show";
        public static final String ZXAD_NATIVE_ICON_CLICK="zxad_native_icon_click";
        public static final String ZXAD_BANNER_SHOW="zxad_banner_show";
        public static final String ZXAD_BANNER_CLICK="zxad_banner_click";
        public static final String ZXAD_DIALOG_SHOW="zxad_dialog_show";
        public static final String ZXAD_DIALOG_CLICK="zxad_dialog_click";
        public static final String ZXAD_SPLASH_SHOW="zxad_splash_show";
        public static final String ZXAD_SPLASH_CLICK="zxad_splash_click";
        public static final String ZXAD_NATIVE_EMOJILIST_SHOW="zxad_native_emojilist_show";
        public static final String ZXAD_NATIVE_EMOJILIST_CLICK="zxad_native_emojilist_click";
    }
}
