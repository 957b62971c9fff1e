package com.selritra.drunbility.ui.fragment;

import static com.selritra.drunbility.ui.fragment.Screens.open;
import static com.selritra.drunbility.ui.fragment.facefactory.FacesTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.helper.PopupPromotionHelper;
import com.selritra.drunbility.ui.reuse.ReuseActivityHelper;
import com.selritra.drunbility.ui.reuse.TranslucentReusingActivity;
import com.selritra.drunbility.utils.Pref;
import com.tellario.zhuangbi.AppTestSupport;
import com.tellario.zhuangbi.Constants;
import com.tellario.zhuangbi.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The promotion pop-up MainActivity asks for (Zb.getChannelPromotion: an H5 page, key promo_1, count
 * 2): its page opens over the app at most once a day and at most count times; a button on it opens a
 * list and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    private static final String KEY = "promo_1";

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        // after the splash, as in a process that showed it; no earlier shows of this promotion
        Constants.HAS_SHOW_SPLASH = true;
        Pref.getUser().remove(KEY);
        Pref.getUser().remove(PopupPromotionHelper.LAST_SHOW_DIALOG_TIME + KEY);
    }

    @Test
    public void thePageOpensOncePerDayUpToItsCount() throws Exception {
        Intent page = promotionOnStart();
        assertEquals(TranslucentReusingActivity.class.getName(), page.getComponent().getClassName());
        Activity overlay = open(page);
        WebView web = overlay.findViewById(R.id.browser_web);
        assertEquals(BrowserTest.PAGE, shadowOf(web).getLastLoadedUrl());

        // its list button opens the list and the page closes
        BrowserTest.press(web, "materialList");
        assertEquals("表白", opened(overlay, ClassificationListFragment.class).getString("extra_type"));
        assertTrue(overlay.isFinishing());

        // the same day: not again
        assertNull(promotionOnStart());
        // a day later: once more, the last of its count
        dayPassed();
        assertEquals(TranslucentReusingActivity.class.getName(), promotionOnStart().getComponent().getClassName());
        dayPassed();
        assertNull(promotionOnStart());
    }

    /** Starts the launcher activity; the promotion page it opens, or null. */
    private static Intent promotionOnStart() {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent page = null;
        for (int waited = 0; waited < 3000 && page == null; waited += 50) {
            AppTestSupport.advance(50);
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                Bundle screen = next.getBundleExtra(ReuseActivityHelper.SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM);
                if (screen != null && TransparentBrowerFragment.class.getName().equals(screen.getString("fragment_name"))) {
                    assertEquals(BrowserTest.PAGE, screen.getBundle("fragment_argu").getString("extra_url"));
                    page = next;
                }
            }
        }
        main.finish();
        return page;
    }

    /** The last show moved a day (and a minute) back, as if a day had passed. */
    private static void dayPassed() {
        String key = PopupPromotionHelper.LAST_SHOW_DIALOG_TIME + KEY;
        long last = Pref.getUser().getLong(key, 0);
        Pref.getUser().put(key, last - TimeUnit.DAYS.toMillis(1) - TimeUnit.MINUTES.toMillis(1));
    }
}
