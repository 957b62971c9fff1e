package net.evtatec.katanalistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The load-more list: the listener is called when the end comes into view, and the footer shows
 * loading, the error (tap to retry) and no more data.
 */
@RunWith(RobolectricTestRunner.class)
public class KatanaListViewTest {

    private final List<String> mItems = new ArrayList<>();
    private int mLoads;
    private ArrayAdapter<String> mAdapter;

    private KatanaListView showList(Activity activity) {
        KatanaListView list = new KatanaListView(activity);
        for (int i = 0; i < 30; i++) {
            mItems.add("item " + i);
        }
        mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, mItems);
        list.setAdapter(mAdapter);
        list.setOnLoadMoreListener(view -> mLoads++);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private void scrollToEnd(KatanaListView list) {
        list.setSelection(mItems.size() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String footerText(KatanaListView list) {
        return ((TextView) list.findViewById(R.id.load_txt)).getText().toString();
    }

    private static int progressVisibility(KatanaListView list) {
        return list.findViewById(R.id.load_pro).getVisibility();
    }

    @Test
    public void callsTheListenerAtTheEndAndShowsTheFootersStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KatanaListView list = showList(activity);
        assertEquals(0, mLoads);

        scrollToEnd(list);
        assertEquals(1, mLoads);
        assertEquals(activity.getString(R.string.loading), footerText(list));
        assertEquals(View.VISIBLE, progressVisibility(list));

        // the page failed: the footer says so and a tap on it loads again
        list.performLoadError();
        assertEquals(activity.getString(R.string.load_more_error), footerText(list));
        assertEquals(View.GONE, progressVisibility(list));
        scrollToEnd(list);
        assertEquals(1, mLoads);
        list.findViewById(R.id.load_more_view).performClick();
        assertEquals(2, mLoads);

        // a page came: the next end loads again
        for (int i = 0; i < 10; i++) {
            mItems.add("more " + i);
        }
        mAdapter.notifyDataSetChanged();
        list.performLoadFinish(true);
        scrollToEnd(list);
        assertEquals(3, mLoads);

        // an empty page: no more data, and the end no longer loads
        list.performLoadFinish(true);
        assertEquals(activity.getString(R.string.list_nodata), footerText(list));
        scrollToEnd(list);
        assertEquals(3, mLoads);
    }
}
