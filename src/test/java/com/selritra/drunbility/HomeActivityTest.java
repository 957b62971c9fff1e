/*
 * Starts HomeActivity with extra_has_back through Screens.open, under the AppTestSupport rule, and
 * drives it as a user would. It accepts the disclaimer dialog, waits for the category grid and the
 * banner pager to fill, clicks both banners and a category, then opens the resulting list screen
 * and pulls it to refresh. Each click is checked by the fragment class and arguments
 * FacesTest.opened reads from the activity, not by running that screen. A second test recreates
 * the activity and counts the HomeFragments its fragment manager holds. setUp removes the stored
 * disclaimer agreement before each test.
 */
package com.selritra.drunbility;

import static com.selritra.drunbility.ui.fragment.Screens.open;
import static com.selritra.drunbility.ui.fragment.facefactory.FacesTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.model.HomeCategory;
import com.selritra.drunbility.ui.fragment.BrowserFragment;
import com.selritra.drunbility.ui.fragment.CategoryListFragment;
import com.selritra.drunbility.ui.fragment.DrunbilityDetailsFragment;
import com.selritra.drunbility.ui.fragment.Screens;
import com.selritra.drunbility.utils.Pref;
import com.tellario.zhuangbi.AppTestSupport;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's own home screen as a host starts it (extra_has_back): the disclaimer, banners and
 * categories from the stand-in; a category opens its list, a banner its template or page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        // The first test expects the dialog to show and the flag to be set only by its agree
        // button, so any stored value is removed first.
        Pref.get().remove("agree_app_disclaimer");
    }

    @Test
    public void showsBannersAndCategoriesAndOpensACategoryList() {
        Activity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("extra_has_back", true));
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.findViewById(R.id.agree).performClick();
        assertFalse(disclaimer.isShowing());
        assertTrue(Pref.get().getBoolean("agree_app_disclaimer", false));

        GridView grid = home.findViewById(R.id.home_grid);
        // The categories arrive asynchronously, so the grid is awaited until it holds four items.
        AppTestSupport.stepUntil(() -> grid.getAdapter().getCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((HomeCategory) grid.getAdapter().getItem(i)).type);
        }
        // Order matters: the grid's items are compared by their type fields in adapter order.
        assertEquals("[最新, 最热, 表白, 明星]", names.toString());
        ConvenientBanner<?> banner = home.findViewById(R.id.convenientBanner);
        // The banner's first child is taken as its ViewPager; two pages are expected.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        AppTestSupport.stepUntil(() -> pages.getAdapter().getCount() == 2);

        // the first banner opens its template, the second its page
        pages.getChildAt(0).performClick();
        assertEquals("zb101", ((CategoryItem) opened(home, DrunbilityDetailsFragment.class)
                .getSerializable("extra_data")).zbId);
        // Switching to page 1 without animation and advancing 100 ms lets the pager lay that child
        // out before it is clicked.
        pages.setCurrentItem(1, false);
        AppTestSupport.advance(100);
        pages.getChildAt(1).performClick();
        assertEquals("http://h5.share.example/h5/topic.html", opened(home, BrowserFragment.class).getString("extra_url"));

        // a category opens its list, which lists that type's templates
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Grid item 2 is 表白, by the order asserted above.
        Bundle args = opened(home, CategoryListFragment.class);
        assertEquals("表白", args.getString("extra_type"));
        // opened only reports the fragment and its arguments, so the list screen is started
        // separately from those same arguments.
        Activity list = open(Screens.screen(CategoryListFragment.class, args));
        assertEquals("表白", ((TextView) list.findViewById(R.id.title_bar_text)).getText().toString());
        ListView rows = list.findViewById(R.id.list);
        AppTestSupport.stepUntil(() -> !listed(rows).isEmpty());
        // The six 表白 templates, newest id first.
        assertEquals("[zb116, zb114, zb112, zb110, zb108, zb101]", listed(rows).toString());

        // pulled down, the shown list reloads the same templates
        PtrFrameLayout pull = list.findViewById(R.id.refresh_ptr_layout);
        // autoRefresh(true) starts the refresh at once, so isRefreshing is already true.
        pull.autoRefresh(true);
        assertTrue(pull.isRefreshing());
        // scrolled while the reload is under way
        rows.scrollListBy(rows.getHeight());
        // Once the reload ends, despite the scroll during it, the list must hold the same six ids,
        // with no duplicates and nothing lost.
        AppTestSupport.stepUntil(() -> !pull.isRefreshing());
        assertEquals("[zb116, zb114, zb112, zb110, zb108, zb101]", listed(rows).toString());
    }

    @Test
    public void aRecreatedHomeScreenShowsOneHomeFragment() {
        // setup() takes the activity through create, start and resume before the recreate.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        // a rotation recreates the activity, and its fragment manager restores the home fragment
        home.recreate();
        int homes = 0;
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                homes++;
            }
        }
        // Exactly one; a second fragment added on recreate would make the count 2.
        assertEquals(1, homes);
    }

    /** The zbIds of the templates the list shows. */
    private static List<String> listed(ListView rows) {
        List<String> ids = new ArrayList<>();
        // The adapter null check lets stepUntil call this before the list has an adapter; rows
        // that are not CategoryItems are skipped.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof CategoryItem) {
                ids.add(((CategoryItem) item).zbId);
            }
        }
        return ids;
    }
}
