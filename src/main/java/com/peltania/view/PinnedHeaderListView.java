/*
 * onScroll, which the list registers on itself, finds the section of the first visible adapter row
 * and gets that section's header view from the adapter. It then measures and lays out that view
 * and works out how far the next header pushes it up. dispatchDraw paints the held view over the
 * children at that offset. Setting an adapter drops the held view, and a non-section adapter pins
 * nothing.
 */
package com.peltania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose adapter is split in sections: the header of the section at the top stays pinned
 * there, and the next section's header pushes it up and out as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Positions here are adapter positions, which exclude header views added to the list.
     */
    public interface SectionAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    private SectionAdapter sectionAdapter;
    private View pinnedHeader;
    /**
     * -1 stands for no held view, so the first header is built without a view to reuse.
     */
    private int pinnedViewType = -1;
    /**
     * Zero, or the negative number of px the pinned header is moved up.
     */
    private int pinnedOffset;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // AbsListView keeps one scroll listener, so setting another one later replaces this one
        // and the header stops updating.
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A plain ListAdapter gives null here, and onScroll then clears the pinned header.
        sectionAdapter = adapter instanceof SectionAdapter ? (SectionAdapter) adapter : null;
        pinnedHeader = null;
        pinnedViewType = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem counts the list's header views. While one of them is still at the top,
        // the position is negative and nothing is pinned.
        int position = firstVisibleItem - getHeaderViewsCount();
        if (sectionAdapter == null || position < 0 || position >= sectionAdapter.getCount()) {
            pinnedHeader = null;
            return;
        }
        int section = sectionAdapter.getSectionForPosition(position);
        int viewType = sectionAdapter.getSectionHeaderViewType(section);
        // The pinned view is handed back for reuse when it has the same type.
        pinnedHeader = sectionAdapter.getSectionView(section,
                viewType == pinnedViewType ? pinnedHeader : null, this);
        pinnedViewType = viewType;
        measurePinnedHeader();
        pinnedOffset = 0;
        // Finds the first section header below the top row; i is both the position offset and the
        // child index. Example: a 48 px pinned header with the next header's top at 30 gives an
        // offset of -18. The pinned header is then drawn 18 px higher, so its bottom meets that
        // header.
        for (int i = 1; i < visibleItemCount; i++) {
            if (position + i < sectionAdapter.getCount() && sectionAdapter.isSectionHeader(position + i)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedHeader.getMeasuredHeight()) {
                    pinnedOffset = next.getTop() - pinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        // Redraws, so dispatchDraw shows the new view and offset.
        invalidate();
    }

    private void measurePinnedHeader() {
        // The width spans the list inside its padding. The height is the header's fixed layout
        // height, or its natural height when none is set.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = pinnedHeader.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // Laid out at 0,0, because dispatchDraw moves the canvas to the header's place itself.
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the header covers the top row.
        super.dispatchDraw(canvas);
        if (pinnedHeader == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        canvas.clipRect(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
