/*
 * Checks the faces screen tab by tab: the factory banner and daily list, the make tab's DIY and
 * danmaku lists, the category pager, and the my-faces grid with its edit and delete mode. Each
 * test opens the screen through openFaces and switches views by clicking them. It waits with
 * AppTestSupport.stepUntil on the data of the visible list, then reads where a tap led by taking
 * the next started screen with opened. shownList and tapItem find the visible list through the
 * same fragment-tree search. FaceEditorTest reuses opened, so it is public.
 */
package com.selritra.drunbility.ui.fragment.facefactory;

import static com.selritra.drunbility.ui.fragment.Screens.open;
import static com.selritra.drunbility.ui.fragment.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.selritra.drunbility.R;
import com.selritra.drunbility.db.FaceEntry;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.model.FaceItem;
import com.selritra.drunbility.ui.fragment.BaseRecycleFragment;
import com.selritra.drunbility.ui.fragment.DrunbilityDetailsFragment;
import com.selritra.drunbility.ui.fragment.GenerateSuccessFragment;
import com.selritra.drunbility.ui.fragment.GenerateSuccessTest;
import com.selritra.drunbility.ui.reuse.ReuseActivityHelper;
import com.selritra.drunbility.ui.widget.titlebar.TitleBar;
import com.tellario.zhuangbi.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The faces screen as the home menu's face entry opens it (extra_has_back, extra_index 1): the
 * factory's banner and daily list, the DIY and danmaku lists, the categories, and my faces.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacesTest {

    /**
     * JUnit applies this rule around each test; the tests only call AppTestSupport's static
     * helpers.
     */
    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @Test
    public void theFactoryShowsTheBannerAndTheDailyList() {
        Activity activity = openFaces();
        // Tab 0 is the factory. Its daily list must show four faces, ordered from zb207 down to
        // zb201.
        tab(activity, 0);
        AppTestSupport.stepUntil(() -> shownList(activity).size() == 4);
        assertEquals("[zb207, zb205, zb203, zb201]", shownList(activity).toString());
        assertEquals("表情工厂", title(activity));

        ConvenientBanner<?> banner = activity.findViewById(R.id.convenientBanner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner's pager is its first child; the wait lasts until both banner pages are in its
        // adapter.
        AppTestSupport.stepUntil(() -> pages.getAdapter().getCount() == 2);
        assertTrue(activity.findViewById(R.id.banner_container).isShown());
        // the first banner opens its template, a tapped face its own
        pages.getChildAt(0).performClick();
        assertEquals("zb201", ((CategoryItem) opened(activity, DrunbilityDetailsFragment.class)
                .getSerializable("extra_data")).zbId);
        // Position 1 of the list [zb207, zb205, ...] is zb205. Each opened call consumes one
        // started screen, so the banner's screen and this one are checked in order.
        tapItem(activity, 1);
        assertEquals("zb205", ((CategoryItem) opened(activity, DrunbilityDetailsFragment.class)
                .getSerializable("extra_data")).zbId);
    }

    @Test
    public void faceMakeListsDiyAndDanmakuFaces() {
        Activity activity = openFaces();
        // With no tab click, the screen shows the make tab chosen by extra_index 1.
        assertEquals("表情制作", title(activity));
        AppTestSupport.stepUntil(() -> shownList(activity).size() == 3);
        assertEquals("[zb203, zb202, zb201]", shownList(activity).toString());
        tapItem(activity, 0);
        Bundle details = opened(activity, DrunbilityDetailsFragment.class);
        assertEquals("zb203", ((CategoryItem) details.getSerializable("extra_data")).zbId);
        assertEquals("source_face", details.getString("extra_source"));

        // a danmaku face opens the face editor on its picture
        activity.findViewById(R.id.raw_material).performClick();
        AppTestSupport.stepUntil(() -> shownList(activity).size() == 2);
        assertEquals("[zb205, zb204]", shownList(activity).toString());
        tapItem(activity, 1);
        Bundle editor = opened(activity, FaceMakeDetailsFragment.class);
        assertEquals(Uri.parse("http://cdn.app-host.example/s/img/tpl204.jpg"), editor.getParcelable("extra_uri"));
        assertEquals("弹幕墙", editor.getString("extra_title"));
    }

    @Test
    public void categoriesEachListTheirFaces() {
        Activity activity = openFaces();
        activity.findViewById(R.id.face_category).performClick();
        // After the click, the category pager must get two titled pages, and the loading view must
        // be hidden once they load.
        AppTestSupport.advance(100);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        AppTestSupport.stepUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals("搞笑", pager.getAdapter().getPageTitle(0));
        assertEquals("萌宠", pager.getAdapter().getPageTitle(1));
        assertFalse(activity.findViewById(R.id.loading_layout).isShown());
        AppTestSupport.stepUntil(() -> shownList(activity).size() == 2);
        assertEquals("[zb203, zb202]", shownList(activity).toString());

        pager.setCurrentItem(1);
        // Waits on the exact list text, since the new page's list replaces the first page's as the
        // visible one.
        AppTestSupport.stepUntil(() -> shownList(activity).toString().equals("[zb207, zb206]"));
        // a finished face (directUrl) opens the result screen on it, to be added to my faces
        tapItem(activity, 1);
        Bundle result = opened(activity, GenerateSuccessFragment.class);
        assertEquals(Uri.parse("http://cdn.app-host.example/s/img/face206.jpg"), result.getParcelable("extra_uri"));
        assertEquals("source_face", result.getString("extra_source"));
    }

    @Test
    public void myFacesListAGeneratedFaceThenDeleteIt() throws Exception {
        // a face saved from the result screen, opened as the face editor opens it
        File face = GenerateSuccessTest.generatedImage();
        Bundle args = new Bundle();
        args.putParcelable("extra_uri", Uri.fromFile(face));
        args.putString("extra_source", "source_face");
        Activity result = open(screen(GenerateSuccessFragment.class, args));
        result.findViewById(R.id.save_action).performClick();
        AppTestSupport.advance(200);

        Activity activity = openFaces();
        // Tab 2 is my faces. The count is recorded so the deletion can be checked as a drop of
        // exactly one.
        tab(activity, 2);
        GridView grid = activity.findViewById(R.id.grid_view);
        AppTestSupport.stepUntil(() -> grid.getAdapter().getCount() > 0);
        int before = grid.getAdapter().getCount();
        assertEquals(Uri.fromFile(face), ((FaceEntry) grid.getAdapter().getItem(0)).imageUri);
        assertFalse(activity.findViewById(R.id.text_no_data).isShown());
        // a tap opens it again on the result screen
        grid.performItemClick(null, 0, 0);
        assertEquals(Uri.fromFile(face), opened(activity, GenerateSuccessFragment.class).getParcelable("extra_uri"));

        TitleBar titleBar = activity.findViewById(R.id.drunbility_title_bar);
        // The menu text moves from edit to done on the first tap, then to delete once an item is
        // selected.
        assertEquals("编辑", menuText(titleBar));
        titleBar.getMenuItem().performClick();
        assertEquals("完成", menuText(titleBar));
        grid.performItemClick(null, 0, 0);
        assertEquals("删除", menuText(titleBar));
        // In edit mode a tap selects the face and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        titleBar.getMenuItem().performClick();
        // Waits for the toast naming one deleted face and for the grid to shrink by one. Then no
        // entry may still carry the face's uri, and the menu must be back to edit.
        AppTestSupport.stepUntil(() -> "已删除1个表情".equals(GenerateSuccessTest.lastToast()));
        AppTestSupport.stepUntil(() -> grid.getAdapter().getCount() == before - 1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertFalse(Uri.fromFile(face).equals(((FaceEntry) grid.getAdapter().getItem(i)).imageUri));
        }
        assertEquals("编辑", menuText(titleBar));
    }

    /** FaceSquareFragment as MainFragment's face entry starts it. */
    static Activity openFaces() {
        Bundle args = new Bundle();
        args.putBoolean("extra_has_back", true);
        args.putInt("extra_index", 1);
        Activity activity = open(screen(FaceSquareFragment.class, args));
        AppTestSupport.advance(100);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens opened before this one
        }
        return activity;
    }

    /**
     * Taps the tab host child at the index, then advances 100 ms so the tab's list can start
     * loading.
     */
    private static void tab(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.face_tab_host)).getChildAt(index).performClick();
        AppTestSupport.advance(100);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString();
    }

    /**
     * Reads the label inside the title bar's menu item, which changes with the grid's edit state.
     */
    private static String menuText(TitleBar titleBar) {
        return ((TextView) titleBar.getMenuItem().findViewById(R.id.menu_item_text)).getText().toString();
    }

    /** The zbIds of the face list the user sees now. */
    static List<String> shownList(Activity activity) {
        List<String> ids = new ArrayList<>();
        BaseRecycleFragment<?> list = shownListFragment(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        if (list != null) {
            for (Object item : list.getDatas()) {
                ids.add(((FaceItem) item).zbId);
            }
        }
        return ids;
    }

    /**
     * Searches depth-first and treats a null list as empty. It skips fragments that are null, not
     * visible, or whose user-visible hint is false. It returns the first BaseRecycleFragment it
     * meets, or else the first one found among that fragment's children.
     */
    private static BaseRecycleFragment<?> shownListFragment(List<Fragment> fragments) {
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (f == null || !f.isVisible() || !f.getUserVisibleHint()) {
                continue;
            }
            if (f instanceof BaseRecycleFragment) {
                return (BaseRecycleFragment<?>) f;
            }
            BaseRecycleFragment<?> inner = shownListFragment(f.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps the list item at the data position as a finger would. */
    private static void tapItem(Activity activity, int position) {
        BaseRecycleFragment<?> list = shownListFragment(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        ViewGroup recycler = list.getView().findViewById(R.id.list);
        View child = recycler.getChildAt(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.advance(100);
    }

    /** The arguments of the fragment screen the activity started last; it must be of the type. */
    public static Bundle opened(Activity activity, Class<? extends Fragment> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        Bundle screen = next.getBundleExtra(ReuseActivityHelper.SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM);
        assertEquals(type.getName(), screen.getString("fragment_name"));
        return screen.getBundle("fragment_argu");
    }
}
