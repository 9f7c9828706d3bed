/*
 * Reserves a gap after each item in getItemOffsets and paints the drawable into that gap in
 * onDraw. Both steps read the same orientation, thickness and drawLastDivider flag, so the strips
 * line up with the gaps. In a list the gap is to the right of each item (horizontal) or below it.
 * In a grid each cell also takes a share of the column gap. isLast decides which items may go
 * without a divider at the end.
 */
package com.peltania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between RecyclerView items, painted with a drawable (a transparent one just spaces the
 * items). The orientation is that of the list: 0 horizontal, 1 vertical (the values of
 * LinearLayoutManager), 2 a grid, which gets the gap between columns and between rows.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Sits beside LinearLayoutManager's 0 and 1; any orientation other than HORIZONTAL or GRID is
     * handled like vertical, with gaps below.
     */
    public static final int GRID = 2;

    private Drawable divider;
    private int orientation;
    /**
     * Thickness in px, used for the row gap, the column gap and the width of horizontal strips
     * alike.
     */
    private int dividerHeight;
    private boolean drawLastDivider = true;

    /**
     * The divider is as thick as the drawable's own size, 1 px for a drawable without one, until
     * {@link #setDividerHeight(int)}.
     */
    public DividerItemDecoration(Context context, int drawableRes, int orientation) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.orientation = orientation;
        // A horizontal list puts the gap beside each item, so the drawable's width counts there;
        // vertical lists and grids use its height. A drawable without an intrinsic size reports a
        // value below 1 and gets 1 px.
        int size = orientation == LinearLayoutManager.HORIZONTAL ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        this.dividerHeight = size > 0 ? size : 1;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * Whether the last item (the last row of a grid) gets a divider after it too.
     */
    public void setDrawLastDivider(boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager counts as one column, so isLast then
        // marks only the final item.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLast(int position, int itemCount, int spanCount) {
        // First position of the last row, with one cell per span counted from the position alone.
        // With 3 columns and 10 items: 9 - 9 % 3 = 9, so only position 9 is last. With 8 items: 7
        // - 7 % 3 = 6, so positions 6 and 7 are last.
        int lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount;
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed or is not bound yet reports -1 and gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        if (position < 0) {
            return;
        }
        if (orientation == GRID) {
            int spanCount = getSpanCount(parent);
            int column = position % spanCount;
            // Equal shares of the column gaps, so every cell keeps the same width.
            outRect.left = column * dividerHeight / spanCount;
            // Example with dividerHeight 12 and 3 columns: column 0 gets left 0 and right 8,
            // column 1 gets 4 and 4, column 2 gets 8 and 0. Every cell loses 8 px, and each pair
            // of neighbours adds up to a 12 px gap.
            outRect.right = dividerHeight - (column + 1) * dividerHeight / spanCount;
            // In a grid the whole last row can go without its bottom gap, not just the final item.
            if (drawLastDivider || !isLast(position, itemCount, spanCount)) {
                outRect.bottom = dividerHeight;
            }
            return;
        }
        // In a list only the final item can be left without a gap.
        if (!drawLastDivider && position == itemCount - 1) {
            return;
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.right = dividerHeight;
        } else {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int spanCount = orientation == GRID ? getSpanCount(parent) : 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The edges include the child's margins and its current translation, so the strips
            // follow items while they animate.
            int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
            int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            int right = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // In lists spanCount is 1 here, so this marks only the final item.
            boolean last = isLast(position, itemCount, spanCount);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                if (drawLastDivider || !last) {
                    divider.setBounds(right, top, right + dividerHeight, bottom);
                    divider.draw(c);
                }
                continue;
            }
            if (drawLastDivider || !last) {
                // In a grid the row strip is widened by dividerHeight, so it also fills the spot
                // where a row gap crosses a column gap.
                divider.setBounds(left, bottom, right + (orientation == GRID ? dividerHeight : 0),
                        bottom + dividerHeight);
                divider.draw(c);
            }
            // The column strip goes right of every cell except those in the last column. With 3
            // columns, positions 0, 1, 3 and 4 get one; positions 2 and 5 do not.
            if (orientation == GRID && position % spanCount != spanCount - 1) {
                divider.setBounds(right, top, right + dividerHeight, bottom);
                divider.draw(c);
            }
        }
    }
}
