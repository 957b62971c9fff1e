package com.selritra.adpolymeric;

public final class R {
    public static final class string {
        public static final int _mark_text = 2131230776;
        public static final int app_name = 2131230797;
    }

    public static final class mipmap {
        public static final int lp_baidu_advert_logo_icon = 2130903133;
        public static final int lp_gdt_advert_logo_icon = 2130903134;
    }
}
