/*
 * Draws a vertical progress timeline in which each row has connector lines above and below an
 * icon. The row at index 0 gets the icon_ing icon and no upper line, and every other row gets
 * icon_dui. The last row has no lower line. With three items only the middle row shows both lines,
 * and a single item shows neither.
 */
package com.peltania.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.WorkSheetTraBean;

public class WorkSheetTraAdapter extends BaseRecyclerAdp<WorkSheetTraBean, WorkSheetTraAdapter.WorkSheetTraHolder> {
    public WorkSheetTraAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_worksheet_tra);
    }

    @Override
    public void bindItem(WorkSheetTraHolder holder, WorkSheetTraBean bean, int index, int type) {
        if (index == 0) {
            // INVISIBLE rather than GONE keeps the line's space, so icons stay aligned across
            // rows.
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.icon.setImageResource(R.drawable.icon_ing);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.icon_dui);
        }
        // This reads the base class's items list, so the check follows the current data size, and
        // both branches reset visibility for reused rows.
        if (index == items.size() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public WorkSheetTraHolder createHolder(BaseAdapterEh adp, int type) {
        return new WorkSheetTraHolder(adp, type);
    }

    public class WorkSheetTraHolder extends ViewHolder {
        View topLine;
        ImageView icon;
        TextView stateText;
        TextView dateText;
        View bottomLine;

        public WorkSheetTraHolder(BaseAdapterEh<WorkSheetTraHolder> adp, int type) {
            super(adp, type);
            bottomLine = adp.findView(R.id.iwt_line_below);
            topLine = adp.findView(R.id.iwt_line_above);
            icon = adp.findView(R.id.iwt_icon);
            stateText = adp.findView(R.id.iwt_state);
            dateText = adp.findView(R.id.iwt_date);
        }
    }
}
