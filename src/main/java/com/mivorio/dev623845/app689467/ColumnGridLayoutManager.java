/*
 * Grid layout manager that, on tablets, adjusts the column count to the RecyclerView's real width
 * so that item widths stay close to what the requested count would give across the full screen
 * width. On attach it keeps a weak reference to the RecyclerView and recomputes the span count. If
 * the view has no width yet, it registers a one-shot global layout listener that recomputes after
 * layout. setSpanCount stores every applied count in columnCount, and that stored count is the
 * base for the next recomputation.
 */
package com.mivorio.dev623845.app689467;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            RecyclerView recyclerView = this.recyclerView;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager layoutManager = (GridLayoutManager)this.recyclerView.getLayoutManager();

            // The listener removes itself first so it fires only once, then recomputes from the
            // current columnCount; if the width is still 0, computeSpanCount registers a fresh
            // listener.
            layoutManager.setSpanCount(computeSpanCount(columnCount));
        }
    }

    /**
     * An empty reference means not attached, and computeSpanCount then returns its input
     * unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int columnCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();

        if (recyclerView == null) {
            return spanCount;
        }

        // A width of 0 means the view is not laid out yet, so the input is returned now and the
        // listener applies the real count later.
        if (recyclerView.getWidth() == 0) {
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            SpanCountUpdater layoutListener = new SpanCountUpdater(recyclerView);

            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        } else {

            Context context = recyclerView.getContext();

            boolean useDifference = ScreenUtils.isTablet(context);

            if (useDifference) {
                int width = recyclerView.getWidth();
                int screenWidth = ScreenUtils.getScreenWidth(context);
                // The target item width is what the requested count would give across the whole
                // screen.
                int targetSize = screenWidth / spanCount;
                int minDifference = Integer.MAX_VALUE;
                int newCount = spanCount;
                int lastDiff = Integer.MAX_VALUE;

                // Up to nine candidates are tried, spanCount through spanCount + 8; counts only
                // rise, so the result is never below spanCount.
                int toTest = 10 - 1;

                // Pick the column count whose item width is closest to the target size.
                for (int ii = 0; ii < toTest; ++ii) {
                    int tcount = spanCount + ii;
                    int itemSize = width / tcount;
                    int difference = Math.abs(itemSize - targetSize);

                    if (difference < minDifference) {
                        minDifference = difference;
                        newCount = tcount;
                    } else if (difference > lastDiff) {
                        break;
                    }

                    lastDiff = difference;
                }

                return newCount;
            } else {
                return spanCount;
            }
        }

        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        // An adjusted count is stored too, so a later attach or layout pass recomputes from the
        // adjusted value and not from the first request.
        columnCount = spanCount;
    }
}
