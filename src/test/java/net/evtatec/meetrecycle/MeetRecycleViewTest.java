/*
 * Drives a MeetRecycleView under Robolectric with 30 text rows, a footer that shows its state as
 * text, and a listener that records each load call as "first+visible". setUp attaches the view to
 * a real activity and idles the main looper so the first layout runs. Each test then scrolls, or
 * taps through dispatched touch events, and idles again before it asserts. The footer's text
 * mirrors each state passed to onStateChanged, so the tests read the load state from it. The
 * adapter's shiftAdjustPosition makes the click test expect data positions one less than list
 * positions.
 */
package net.evtatec.meetrecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The load-more RecyclerView: the listener at the end, the footer's states, and item clicks mapped
 * past inserted rows and the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetRecycleViewTest {

    /** A footer that shows its state as text. */
    static class TextLoadView extends BaseLoadView {
        TextView mText;

        TextLoadView(Context context) {
            super(context);
        }

        @Override
        protected void onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
            viewGroup.addView(new TextView(viewGroup.getContext()));
        }

        @Override
        protected void onViewCreated() {
            // Assumes the TextView added in onCreateView ends up as this view's first child.
            mText = (TextView) getChildAt(0);
        }

        @Override
        protected void onStateChanged(LoadMoreState state) {
            // Keeps the base class's handling, then shows the state's enum name, such as LOADING,
            // which the tests compare against.
            super.onStateChanged(state);
            mText.setText(state.name());
        }
    }

    /** Rows of text; row 0 is an inserted row (an ad), so data position = list position - 1. */
    static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PositionAdjustShift {
        final List<String> mRows = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed 60-pixel height gives every row real bounds, so tap() has a centre to aim
            // at.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mRows.get(position));
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public int shiftAdjustPosition(int position) {
            // List position 3 becomes data position 2, which is the value the click test expects.
            return position - 1;
        }
    }

    private MeetRecycleView mView;
    private TextLoadView mLoadView;
    private final RowAdapter mAdapter = new RowAdapter();
    /**
     * Each load call appends one entry, so only the size of this list is asserted.
     */
    private final List<String> mLoads = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mView = new MeetRecycleView(activity);
        mLoadView = new TextLoadView(activity);
        mView.setLoadView(mLoadView);
        mView.setLayoutManager(new LinearLayoutManager(activity));
        // Rows are added before the adapter is set, so the first layout already has 30 rows.
        addRows(30);
        mView.setAdapter(mAdapter);
        mView.setOnLoadMoreListener((view, first, visible) -> mLoads.add(first + "+" + visible));
        // Attaching the view to the activity is what lets it measure and lay out; idle() then runs
        // the posted layout work.
        activity.setContentView(mView);
        idle();
    }

    private void addRows(int count) {
        for (int i = 0; i < count; i++) {
            mAdapter.mRows.add("row " + mAdapter.mRows.size());
        }
        // One refresh after all the adds, not one per row.
        mAdapter.notifyDataSetChanged();
    }

    private static void idle() {
        // Advances the paused main looper by 100 ms, running posted tasks and any delayed tasks
        // due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void scrollToEnd() {
        // Scrolls to the last position that the view's adapter reports, then idles so the scroll
        // and any load check take effect.
        mView.scrollToPosition(mView.getAdapter().getItemCount() - 1);
        idle();
    }

    @Test
    public void callsTheListenerAtTheEndAndShowsTheFootersStates() {
        // Before any scroll the listener has not run and the footer already reads COMPLETE.
        assertTrue(mLoads.isEmpty());
        assertEquals("COMPLETE", mLoadView.mText.getText().toString());

        scrollToEnd();
        // Reaching the end fires exactly one load and switches the footer to LOADING.
        assertEquals(1, mLoads.size());
        assertEquals("LOADING", mLoadView.mText.getText().toString());

        addRows(10);
        // After 10 new rows, loadMoreComplete returns the footer to COMPLETE, so the next scroll
        // to the end loads again.
        mView.loadMoreComplete();
        assertEquals("COMPLETE", mLoadView.mText.getText().toString());
        scrollToEnd();
        assertEquals(2, mLoads.size());

        // the page brought nothing: no more data, and the end no longer loads
        mView.loadMoreComplete();
        // With no rows added since the last page, loadMoreComplete gives NO_DATA and a further
        // scroll adds no load call.
        assertEquals("NO_DATA", mLoadView.mText.getText().toString());
        scrollToEnd();
        assertEquals(2, mLoads.size());
    }

    @Test
    public void clicksReportTheDataPositionAndSkipTheFooter() {
        final List<Integer> clicks = new ArrayList<>();
        mView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View clickedView, int position) {
                clicks.add(position);
            }
        });
        // List position 3 is reported as 2 by shiftAdjustPosition; the footer tap after it must
        // add nothing.
        tap(mView.findViewHolderForAdapterPosition(3).itemView);
        scrollToEnd();
        tap(mLoadView);
        // Only the row tap is recorded, so the list prints as [2].
        assertEquals("[2]", clicks.toString());
    }

    private void tap(View child) {
        // Centre of the child in its parent's coordinates; mView receives the events in its own
        // coordinates.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 20 ms apart, form one tap with no movement.
        mView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Runs any posted click handling before the caller asserts.
        idle();
    }
}
