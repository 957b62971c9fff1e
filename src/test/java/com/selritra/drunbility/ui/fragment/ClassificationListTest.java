/*
 * Opens ClassificationListFragment with extra_type 最新 once ClassificationHelper has its type list,
 * then checks the DBRecyclerView it shows. The first test waits for a 12-template page whose third
 * row is an ad row, scrolls to load a second page of five, then scrolls again to see that nothing
 * more loads. The second test uses the ClassificationContainer picker, open at first use, to
 * switch to 表白, then taps the first row and checks the started intent's fragment and template.
 * Shown titles are read from the laid-out rows, skipping ad rows by their platform mark.
 */
package com.selritra.drunbility.ui.fragment;

import static com.selritra.drunbility.ui.fragment.Screens.fragment;
import static com.selritra.drunbility.ui.fragment.Screens.open;
import static com.selritra.drunbility.ui.fragment.Screens.screen;
import static com.selritra.drunbility.ui.fragment.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selritra.drunbility.R;
import com.selritra.drunbility.helper.ClassificationHelper;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.ui.widget.category.ClassificationContainer;
import com.selritra.drunbility.ui.widget.listview.DBRecyclerView;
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
 * The template list by type, as the home menu's first entry opens it (extra_type = 最新): pages of 12 newest
 * first with native ad rows between, the next page on scrolling to the end, and the type picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassificationListTest {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();
    private Activity mScreen;
    private ClassificationListFragment mList;
    private DBRecyclerView mGrid;

    @Before
    public void setUp() throws Exception {
        // the type list the app asks for at start
        AppTestSupport.stepUntil(() -> ClassificationHelper.get().getClassifications() != null);
        Bundle args = new Bundle();
        args.putString("extra_type", "最新");
        mScreen = open(screen(ClassificationListFragment.class, args));
        // The fragment the single-fragment screen hosts.
        mList = fragment(mScreen);
        mGrid = (DBRecyclerView) mList.findViewById(R.id.list);
    }

    @Test
    public void showsTheNewestPageWithAdRowsAndTheNextPageAtTheEnd() {
        // Waits for 12 templates and a bound ad at position 2; getDatas holds templates only, as
        // the later count of 17 = 12 + 5 shows.
        AppTestSupport.stepUntil(() -> mList.getDatas().size() == 12 && mGrid.getLayoutManager().findViewByPosition(2) != null
                && mGrid.getLayoutManager().findViewByPosition(2).findViewById(R.id.platform_mark) != null);
        // newest first, every third row a native ad with its platform mark
        assertEquals(Arrays.asList("机票", "情书", "明星来信"), shownTitles());
        // An ad row must show a non-empty title.
        View adRow = mGrid.getLayoutManager().findViewByPosition(2);
        assertFalse(((TextView) adRow.findViewById(R.id.classification_title)).getText().toString().isEmpty());
        // Position 1 is a template, so it has no platform mark.
        assertNull(mGrid.getLayoutManager().findViewByPosition(1).findViewById(R.id.platform_mark));

        // A 100000 px scroll reaches the end of the list, which asks for the next page.
        mGrid.scrollBy(0, 100_000);
        AppTestSupport.stepUntil(() -> mList.getDatas().size() == 17);
        AppTestSupport.advance(200);
        // The second page is appended at indexes 12 to 16, zb105 down to zb101.
        assertEquals("zb105", mList.getDatas().get(12).zbId);
        assertEquals("zb101", mList.getDatas().get(16).zbId);
        // scrolled on: the last template, and no page after it
        mGrid.scrollBy(0, 100_000);
        // After 1000 ms more the count is still 17, so no third page was fetched.
        AppTestSupport.advance(1000);
        assertTrue(shownTitles().contains("表白信"));
        assertEquals(17, mList.getDatas().size());
    }

    @Test
    public void theTypePickerReloadsTheListAndATemplateOpensItsDetail() {
        AppTestSupport.stepUntil(() -> mList.getDatas().size() == 12);
        ClassificationContainer picker = (ClassificationContainer) mList.findViewById(R.id.classification_container);
        // opened for the first use
        assertTrue(picker.isShowing());
        GridView types = (GridView) picker.getClassificationLayout().findViewById(R.id.grid);
        // Four types; index 2 is 表白, as the title assert below confirms.
        assertEquals(4, types.getCount());
        types.performItemClick(types.getChildAt(2), 2, 2);
        // 表白 has six templates, all on one page.
        AppTestSupport.stepUntil(() -> mList.getDatas().size() == 6);
        // The picker closes after the choice; 500 ms lets that finish.
        AppTestSupport.advance(500);
        assertFalse(picker.isShowing());
        assertEquals("表白", ((TextView) mList.findViewById(R.id.classification_title_text)).getText().toString());
        assertEquals(Arrays.asList("情书", "签名照", "演讲稿"), shownTitles());

        // A tap at the row's centre, because a RecyclerView has no performItemClick; position 0 is
        // zb116, the newest 表白 template.
        tap(mGrid.getLayoutManager().findViewByPosition(0));
        Intent detail = started(mScreen);
        // The detail is started as a single-fragment activity whose extras bundle names the
        // fragment class and carries its arguments under fragment_argu.
        assertEquals(DrunbilityDetailsFragment.class.getName(), detail.getBundleExtra(
                "SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM").getString("fragment_name"));
        CategoryItem item = (CategoryItem) detail.getBundleExtra("SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM")
                .getBundle("fragment_argu").getSerializable("extra_data");
        assertEquals("zb116", item.zbId);
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mGrid.getChildCount(); i++) {
            View row = mGrid.getChildAt(i);
            // Rows with a platform mark are ad rows and are left out; rows without a title view
            // are skipped too.
            if (row.findViewById(R.id.platform_mark) == null && row.findViewById(R.id.classification_title) != null) {
                titles.add(((TextView) row.findViewById(R.id.classification_title)).getText().toString());
            }
        }
        return titles;
    }

    private void tap(View row) {
        // The row's centre in the grid's coordinates, from its left and top within the grid.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a tap for the grid's touch handling.
        mGrid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mGrid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
