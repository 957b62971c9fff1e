/*
 * Opens the search screen the way a user reaches it. setUp opens the 最新 template list, taps its
 * title-bar menu, then opens the started activity and keeps its SearchFragment and result grid.
 * Each test types a keyword, checks that the search button is enabled, clicks it, and reads the
 * titles from the grid's laid-out children.
 */
package com.selritra.drunbility.ui.fragment;

import static com.selritra.drunbility.ui.fragment.Screens.fragment;
import static com.selritra.drunbility.ui.fragment.Screens.open;
import static com.selritra.drunbility.ui.fragment.Screens.screen;
import static com.selritra.drunbility.ui.fragment.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selritra.drunbility.R;
import com.tellario.zhuangbi.AppTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search, as the template list's search menu opens it: a keyword's hits, or, with none, the recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();
    /**
     * Both fields are set in setUp and read by every test.
     */
    private SearchFragment mSearch;
    private GridView mResult;

    @Before
    public void setUp() throws Exception {
        Bundle args = new Bundle();
        args.putString("extra_type", "最新");
        Activity list = open(screen(ClassificationListFragment.class, args));
        // The menu tap only records a started intent; started() takes it, open() builds that
        // activity, and fragment() returns its hosted fragment.
        list.findViewById(R.id.title_bar_menu).performClick();
        mSearch = fragment(open(started(list)));
        mResult = (GridView) mSearch.findViewById(R.id.search_result);
    }

    @Test
    public void aKeywordShowsItsTemplatesWithTheLockedOneMarked() {
        search("证书");
        // The wait is on laid-out children, not adapter items, because shown() reads views.
        AppTestSupport.stepUntil(() -> mResult.getChildCount() == 2);
        assertEquals(Arrays.asList("分享解锁的证书", "毕业证书"), shown(R.id.classification_title));
        // The unlock badge is visible on the locked first hit and gone on the free second one.
        assertEquals(View.VISIBLE, mResult.getChildAt(0).findViewById(R.id.classification_unlock).getVisibility());
        assertEquals(View.GONE, mResult.getChildAt(1).findViewById(R.id.classification_unlock).getVisibility());
        assertEquals(View.GONE, mSearch.findViewById(R.id.search_empty).getVisibility());
    }

    @Test
    public void noHitsSaySoAndShowTheRecommendations() {
        search("火星");
        // The adapter is filled before its rows are drawn, so the test advances further before
        // checking views.
        AppTestSupport.stepUntil(() -> mResult.getAdapter().getCount() > 0);
        AppTestSupport.advance(200);
        assertEquals(View.VISIBLE, mSearch.findViewById(R.id.search_empty).getVisibility());
        // With no hits, the grid holds the eight recommendations instead.
        assertEquals(8, mResult.getAdapter().getCount());
        assertEquals("机票", shown(R.id.classification_title).get(0));
    }

    private void search(String keyword) {
        ((EditText) mSearch.findViewById(R.id.search_keyword)).setText(keyword);
        // An enabled button is checked first, since a click on a disabled view would do nothing.
        assertTrue(mSearch.findViewById(R.id.search_action).isEnabled());
        mSearch.findViewById(R.id.search_action).performClick();
    }

    /**
     * Reads only the grid's current child views, in on-screen order, so items that are not laid
     * out are left out.
     */
    private List<String> shown(int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < mResult.getChildCount(); i++) {
            texts.add(((TextView) mResult.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
