/*
 * Lists recharge amounts as selectable rows, each labeled with the integer followed by the yuan
 * character. Only one position is selected at a time, and setSelectedPosition stores it and
 * rebinds the whole list so the old row and the new row both update.
 */
package com.peltania.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltania.R;

import java.util.List;

public class RechargeAdapter extends BaseRecyclerAdp<Integer,RechargeAdapter.RechargeHolder> {
    /**
     * -1 matches no adapter position, so no row starts out selected.
     */
    private int selectedPosition = -1;

    public RechargeAdapter(Context context,List list) {
        super(context,list);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_recharge);
    }

    @Override
    public void bindItem(RechargeHolder h, Integer integer, int position, int itemType) {
        bindRecharge(h,integer,position,itemType);
    }

    @Override
    public RechargeHolder createHolder(BaseAdapterEh eh, int viewType) {

        return createRechargeHolder(eh,viewType);
    }


    public void bindRecharge(RechargeHolder h, Integer integer, int position, int itemType) {
        h.nameText.setText(integer+"元");
        // Each bind sets the selected flag to true or false, so a recycled row does not keep the
        // selection of its last position. The layout's state drawables can react to this flag.
        h.nameText.setSelected(position==selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is refreshed because the previously selected row is not tracked
        // separately and must also rebind.
        notifyDataSetChanged();
    }

    public RechargeHolder createRechargeHolder(BaseAdapterEh eh, int viewType) {
        return new RechargeHolder(eh,viewType);
    }


    public class RechargeHolder extends ViewHolder {
        TextView nameText;

        public RechargeHolder(BaseRecyclerAdp<Integer, RechargeAdapter.RechargeHolder>.BaseAdapterEh<RechargeAdapter.RechargeHolder> eh, int itemType) {
            super(eh, itemType);
            // The label is looked up only for item type 0, and bindRecharge depends on it.
            if (itemType == 0) {
                nameText = eh.findView(R.id.ir_name_tv);
            }
        }
    }
}
