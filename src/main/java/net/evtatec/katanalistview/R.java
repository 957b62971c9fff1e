package net.evtatec.katanalistview;

public final class R {
    public static final class string {
        public static final int list_nodata =2131230881;
        public static final int load_more_error=2131230884;
        public static final int loading=2131230886;
    }
    public static final class mipmap {
        public static final int loading_01=2130903120;
        public static final int loading_02=2130903121;
        public static final int loading_03=2130903122;
        public static final int loading_04=2130903123;
        public static final int loading_05=2130903124;
        public static final int loading_06=2130903125;
        public static final int loading_07=2130903126;
        public static final int loading_08=2130903127;
        public static final int loading_09=2130903128;
        public static final int loading_10=2130903129;
        public static final int loading_11=2130903130;
        public static final int loading_12=2130903131;
    }
    public static final class layout {
        public static final int layout_default_load_more = 2130968671;
    }
    public static final class id {
        public static final int load_more_view=2131558645;
        public static final int load_pro=2131558646;
        public static final int load_txt=2131558647;
    }
    public static final class drawable {
        public static final int loading_more = 2130837617;
    }
}
