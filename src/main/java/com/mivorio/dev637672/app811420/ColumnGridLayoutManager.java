/*
 * Grid layout manager that picks its column count from the attached RecyclerView's width. On
 * attach it keeps a weak reference to the view and applies computeSpanCount from the constructor
 * count. If the view has no width yet, a one-shot global layout listener repeats the search after
 * layout and applies the result. When DeviceUtils says columns should adapt, the count whose
 * column width is closest to the reference width divided by the base count wins; otherwise the
 * base count is kept. Detaching clears the reference, so later searches return their starting
 * count unchanged.
 */
package com.mivorio.dev637672.app811420;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * A weak reference does not by itself keep the view from being collected; it is empty before
     * attach and after detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        baseSpanCount = spanCount;
    }

    /** The count given to the constructor. Every search starts here, so each attach finds the same count. */
    protected final int baseSpanCount;

    /**
     * Mirrors the last value passed to setSpanCount, including counts chosen by computeSpanCount.
     */
    protected int spanCount;

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        // Must be stored before computeSpanCount runs, because the search reads the view and its
        // width through this reference.
        recyclerViewRef = new WeakReference<>(view);
        setSpanCount(computeSpanCount(baseSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Looks at 9 span count values starting at initialSpanCount to determine which span count best fits the column width.
     */
    protected final int computeSpanCount(int initialSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return initialSpanCount;
        }
        // Width 0 means the view has not been laid out yet, so the base count is used for now and
        // the listener reruns the search once layout happens.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(recyclerView));
            return initialSpanCount;
        }

        Context context = recyclerView.getContext();
        if (DeviceUtils.shouldAdaptColumns(context)) {
            int containerWidth = recyclerView.getWidth();
            // Target column width, e.g. a reference width of 1200 px with a base count of 3 gives
            // 400 px.
            int columnWidthPx = DeviceUtils.getReferenceWidth(context) / initialSpanCount;
            int closestDiff = Integer.MAX_VALUE;
            int closestSpanCount = initialSpanCount;
            int lastDiff = Integer.MAX_VALUE;
            // Example with a 400 px target and base 3: a 1700 px container gives diffs 166, 25,
            // then 60 for counts 3, 4, 5, so the loop stops and returns 4.
            for (int i = 0; i < 9; i++) {
                int spanCount = initialSpanCount + i;
                int spanWidth = containerWidth / spanCount;
                int diff = Math.abs(spanWidth - columnWidthPx);
                if (diff < closestDiff) {
                    closestDiff = diff;
                    closestSpanCount = spanCount;
                } else if (diff > lastDiff) {
                    break;
                }
                lastDiff = diff;
            }

            return closestSpanCount;
        } else {
            return initialSpanCount;
        }
    }

    protected final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public ColumnLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removing itself first makes the listener run only once; releases before Jelly Bean
            // use the older removal method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // computeSpanCount reads the outer reference, not this listener's field, so after a
            // detach it returns baseSpanCount.
            int spanCount = computeSpanCount(baseSpanCount);
            gridLayoutManager.setSpanCount(spanCount);
        }
    }

}
