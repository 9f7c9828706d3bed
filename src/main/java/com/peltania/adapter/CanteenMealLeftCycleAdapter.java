/*
 * Lists meal categories in a left-hand column, showing each CanteenMealBean's nav name with one
 * row highlighted. The highlighted row is tracked as a single adapter position. setSelected
 * changes it and redraws every row, so the old highlight is cleared.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;

import com.peltania.R;
import com.peltania.bean.CanteenMealBean;
import com.peltania.view.TextViewEh;

import java.util.List;

public class CanteenMealLeftCycleAdapter extends BaseRecyclerAdp<CanteenMealBean, CanteenMealLeftCycleAdapter.LeftCycleHolder> {
    /**
     * Position of the highlighted row; it starts at 0, so the first category is highlighted before
     * any selection is made.
     */
    private int selectedPosition = 0;

    public CanteenMealLeftCycleAdapter(Context context) {
        super(context);
    }

    public CanteenMealLeftCycleAdapter(Context context, List<CanteenMealBean> list) {
        super(context, list);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.left_list_item);
    }

    @Override
    public void bindItem(LeftCycleHolder holder, CanteenMealBean model, int pos, int type) {
        // Both branches set both backgrounds because rows are recycled; without the else, a reused
        // row could keep a highlight it no longer owns.
        if (selectedPosition == pos) {
            holder.bgView.setBackgroundResource(R.color.color_07_bg);
            holder.nameView.setBackgroundResource(R.color.white);
        } else {
            holder.nameView.setBackgroundResource(R.color.transparent);
            holder.bgView.setBackgroundResource(R.color.transparent);
        }
        holder.nameView.setText(model.getM_nav_name());
    }


    @Override
    public LeftCycleHolder createHolder(BaseAdapterEh holder, int pos) {
        return new LeftCycleHolder(holder, pos);
    }

    class LeftCycleHolder extends ViewHolder {
        TextViewEh nameView;
        View bgView;

        public LeftCycleHolder(BaseAdapterEh holder, int position) {
            super(holder, position);
            nameView = (TextViewEh) holder.findView(R.id.lli_name);
            bgView = (View) holder.findView(R.id.lli_left_view);

        }
    }

    /**
     * Redraws the whole list rather than just the two changed rows; a position outside the list
     * simply leaves no row highlighted.
     */
    public void setSelected(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();

    }

}
