/*
 * Base FrameLayout for RecyclerView load-more footers. Each constructor has the subclass fill this
 * view in onCreateView and then calls onViewCreated. MeetRecycleView later pushes every
 * LoadMoreState to it through onStateChanged.
 */
package net.evtatec.meetrecycle;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 加载更多的底部视图：子类在 onCreateView 中填充内容，在 onStateChanged 中按状态显示
 */
public abstract class BaseLoadView extends FrameLayout {

    public BaseLoadView(Context context) {
        super(context);
        initialize(context);
    }

    public BaseLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BaseLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseLoadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // This runs from the superclass constructor, so subclass fields are still unset here;
        // onCreateView and onViewCreated must not depend on them.
        onCreateView(LayoutInflater.from(context), this, true);
        onViewCreated();
    }

    /**
     * 填充底部视图的内容到 viewGroup（即本视图）
     */
    protected abstract void onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot);

    protected void onViewCreated() {
    }

    /**
     * The default ignores the state. MeetRecycleView calls this when the view is set and on each
     * state change.
     */
    protected void onStateChanged(LoadMoreState state) {
    }
}
