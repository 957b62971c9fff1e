package com.tellario.authorization;

public final class R {
    public static final class string {
        public static final int facebook = 2131230850;
        public static final int flickr = 2131230854;
        public static final int flyme = 2131230855;
        public static final int googlex = 2131230866;
        public static final int instagram = 2131230875;
        public static final int kakao = 2131230876;
        public static final int line = 2131230878;
        public static final int linkedln = 2131230880;
        public static final int pinterest = 2131230913;
        public static final int pocket = 2131230916;
        public static final int qq = 2131230918;
        public static final int sina = 2131230941;
        public static final int tumblr = 2131230946;
        public static final int twitter = 2131230947;
        public static final int unknown = 2131230948;
        public static final int wechat = 2131230962;
        public static final int whatsapp = 2131230965;
    }
}
