/*
 * Adds the same bottom gap below every RecyclerView item, in pixels, taken from the
 * quality_control_item_decoration dimension.
 */
package com.peltania.cloud.viewutil;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltania.R;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set. The last item gets the gap too, and the other sides keep
        // the values set by super.
        outRect.bottom = this.bottomSpacing;
    }

    public SpaceItemDecoration(Context context) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        this.bottomSpacing = context.getResources().getDimensionPixelSize(R.dimen.quality_control_item_decoration);
    }
}
