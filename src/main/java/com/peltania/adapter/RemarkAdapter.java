/*
 * Shows remark phrases as rows that toggle on and off, and any number of them can be on at once.
 * Choices are kept in selectedRemarks, keyed by adapter position with the phrase as the value.
 * toggleRemark adds or removes an entry and refreshes the list, and bindRemark reads the map to
 * set each row's selected state.
 */
package com.peltania.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.utils.AbStrUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class RemarkAdapter extends BaseRecyclerAdp<String,RemarkAdapter.RemarkHolder> {
    /**
     * Keys are positions, not phrases, so two equal phrases at different positions are tracked
     * separately. Because it is a LinkedHashMap, iteration follows the order in which the remarks
     * were chosen.
     */
    LinkedHashMap<Integer,String> selectedRemarks = new LinkedHashMap<>();

    public RemarkAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_remark);
    }

    @Override
    public void bindItem(RemarkHolder h, String s, int position, int itemType) {
        bindRemark(h, s, position, itemType);
    }

    @Override
    public RemarkHolder createHolder(BaseAdapterEh eh, int viewType) {

        return createRemarkHolder(eh, viewType);
    }


    /**
     * This returns the field itself, so callers see later toggles and any change they make affects
     * what the rows show.
     */
    public LinkedHashMap<Integer, String> getSelectedRemarks() {
        return selectedRemarks;
    }

    public void bindRemark(RemarkHolder h, String s, int position, int itemType) {
        h.nameText.setText(s);
        // This uses the same emptiness test as toggleRemark, so a row shows as selected exactly
        // when toggleRemark would remove it on the next toggle.
        if (AbStrUtil.isEmpty(selectedRemarks.get(position))){
            h.nameText.setSelected(false);
        }else {
            h.nameText.setSelected(true);
        }

    }

    /**
     * Toggling position 2 once stores the phrase at items index 2 under key 2. Toggling it again
     * finds that value and removes the key. The whole list is then refreshed.
     */
    public void toggleRemark(int position){
        if (AbStrUtil.isEmpty(selectedRemarks.get(position))) {
            selectedRemarks.put(position, items.get(position));
        } else {
            selectedRemarks.remove(position);
        }
        notifyDataSetChanged();
    }


    public RemarkHolder createRemarkHolder(BaseAdapterEh eh, int viewType) {
        return new RemarkHolder(eh, viewType);
    }


    public class RemarkHolder extends ViewHolder {
        TextView nameText;

        public RemarkHolder(BaseRecyclerAdp<String, RemarkAdapter.RemarkHolder>.BaseAdapterEh<RemarkAdapter.RemarkHolder> eh, int itemType) {
            super(eh, itemType);
            if (itemType == 0) {
                // The label is looked up only for item type 0, and bindRemark depends on it.
                nameText = eh.findView(R.id.ir_name_tv);
            }
        }
    }
}
