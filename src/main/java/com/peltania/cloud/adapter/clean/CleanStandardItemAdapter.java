/*
 * Shows one line of a cleaning standard: a 1-based sequence number, the item name followed by a
 * full-width colon, and the description text. CleanStandardAdapter fills it with child beans that
 * share one name and each hold one piece of the split description.
 */
package com.peltania.cloud.adapter.clean;

import android.content.Context;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.CleanStandardBean;

/**
 * 保洁标准子项
 *
 */
public class CleanStandardItemAdapter extends BaseRecyclerAdp<CleanStandardBean, CleanStandardItemAdapter.CleanStandardItemHolder> {
    public CleanStandardItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_item_dialog_clean_standard);
    }

    @Override
    public void bindItem(CleanStandardItemHolder holder, CleanStandardBean bean, int i, int itemViewType) {
        // Java evaluates left to right, so i + 1 is added as numbers before the join with the
        // string. Position 0 therefore shows "1", not "01".
        holder.sequence.setText(i + 1 + "");
        holder.projectName.setText(bean.getName() + "：");
        holder.projectValue.setText(bean.getDesc());
    }

    @Override
    public CleanStandardItemHolder createHolder(BaseAdapterEh<CleanStandardItemHolder> eh, int viewType) {
        return new CleanStandardItemHolder(eh, viewType);
    }

    class CleanStandardItemHolder extends ViewHolder {
        TextView sequence;
        TextView projectName;
        TextView projectValue;

        public CleanStandardItemHolder(BaseAdapterEh<CleanStandardItemHolder> eh, int viewType) {
            super(eh, viewType);
            sequence = eh.findView(R.id.item_dialog_clean_standard_sequence_value);
            projectName = eh.findView(R.id.item_dialog_clean_standard_project_name);
            projectValue = eh.findView(R.id.item_dialog_clean_standard_project_value);
        }
    }
}
