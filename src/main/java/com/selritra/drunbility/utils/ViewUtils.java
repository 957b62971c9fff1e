package com.selritra.drunbility.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewUtils {

    /**
     * Runs the task once, after the view's next layout pass, when its measured size is known. The
     * listener removes itself before running the task.
     */
    public static void addOnGlobalLayoutListener(final View view, final Runnable task) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
    }

    private ViewUtils() {
        throw new AssertionError("no instance!");
    }
}
