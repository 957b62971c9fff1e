package net.evtatec.pagerslidingtabstrip;

public final class R {
    
    public static final class attr {

        public static final int pstiDividerColor = 2130772203;

        public static final int pstiDividerPadding = 2130772206;

        public static final int pstiIndicatorColor = 2130772201;

        public static final int pstiIndicatorHeight = 2130772204;
        
        public static final int pstiScrollOffset = 2130772208;
        
        public static final int pstiShouldExpand = 2130772210;
        
        public static final int pstiTabBackground = 2130772209;
        
        public static final int pstiTabPaddingLeftRight = 2130772207;
        
        public static final int pstiTextAllCaps = 2130772211;

        public static final int pstiUnderlineColor = 2130772202;

        public static final int pstiUnderlineHeight = 2130772205;

        public static final int pstiIndicatorPadding = 2130772212;
    }
    
    public static final class color {
        public static final int background_tab_pressed = 2131492874;
    }
    
    public static final class dimen {
        public static final int pagerslidingtabindicator_tab_text_size=2131296364;
    }
    
    public static final class drawable {
        public static final int psti_background_tab=2130837621;
    }
    
    public static final class styleable {
        public static final int[] PagerSlidingTabIndicator = {
            2130772201, 2130772202, 2130772203, 2130772204,
            2130772205, 2130772206, 2130772207, 2130772208,
            2130772209, 2130772210, 2130772211,  2130772212
        };
        public static final int PagerSlidingTabIndicator_pstiDividerColor = 2;
        public static final int PagerSlidingTabIndicator_pstiDividerPadding = 5;
        public static final int PagerSlidingTabIndicator_pstiIndicatorColor = 0;
        public static final int PagerSlidingTabIndicator_pstiIndicatorHeight = 3;
        public static final int PagerSlidingTabIndicator_pstiScrollOffset = 7;
        public static final int PagerSlidingTabIndicator_pstiShouldExpand = 9;
        public static final int PagerSlidingTabIndicator_pstiTabBackground = 8;
        public static final int PagerSlidingTabIndicator_pstiTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabIndicator_pstiTextAllCaps = 10;
        public static final int PagerSlidingTabIndicator_pstiUnderlineColor = 1;
        public static final int PagerSlidingTabIndicator_pstiUnderlineHeight = 4;
        public static final int PagerSlidingTabIndicator_pstiIndicatorPadding = 11;
    }
}
