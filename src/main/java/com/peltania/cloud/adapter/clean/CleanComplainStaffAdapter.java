/*
 * Lists cleaning staff for a complaint and lets the user pick several of them by tapping rows.
 * Each click keeps two records of the selection in step: the bean's selected flag, which bindView
 * reads to show or hide the check icon, and the selected list, which getSelected hands out.
 * createView inflates the row, createViewHolder looks up its views, and bindView fills them for
 * the current position.
 */
package com.peltania.cloud.adapter.clean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseTemplateAdapter;
import com.peltania.cloud.bean.CleanComplainObjectBean;

import java.util.ArrayList;

/**
 * 选择保洁人员模板
 */
public class CleanComplainStaffAdapter extends BaseTemplateAdapter<CleanComplainObjectBean> {
    public CleanComplainStaffAdapter(Context context) {
        super(context);
    }

    /**
     * Changed only by row clicks and kept in the order the rows were picked. A click adds the bean
     * only when it is unselected and removes it when it is selected, so clicks alone never add the
     * same bean twice.
     */
    ArrayList<CleanComplainObjectBean> selected = new ArrayList<>();

    @Override
    protected View createView(int i, View view, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.item_clean_choose_staff, null);
    }

    @Override
    protected Object createViewHolder(int i, View view, ViewGroup viewGroup) {
        StaffHolder staffHolder = new StaffHolder();
        staffHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_ccs_item);
        staffHolder.staffName = (TextView) view.findViewById(R.id.item_ccs_staff_name);
        staffHolder.selectedIcon = (ImageView) view.findViewById(R.id.item_ccs_selected);
        staffHolder.divider= view.findViewById(R.id.item_ccs_divider);
        return staffHolder;
    }

    @Override
    protected void bindView(View view, final CleanComplainObjectBean bean, int i, Object o) {
        final StaffHolder holder = (StaffHolder) o;
        holder.staffName.setText(bean.getName());
        // The divider is hidden under the last row only.
        holder.divider.setVisibility(i == items.size() - 1 ? View.GONE : View.VISIBLE);
        // The icon state is read from the bean rather than the view, so a reused row shows the
        // state of the bean it now holds.
        holder.selectedIcon.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSelected()) {
                    selected.remove(bean);
                    bean.setSelected(false);
                    holder.selectedIcon.setVisibility(View.GONE);
                } else {
                    selected.add(bean);
                    bean.setSelected(true);
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    class StaffHolder {
        RelativeLayout itemLayout;
        TextView staffName;
        ImageView selectedIcon;
        View divider;
    }

    /**
     * Returns the same list that the clicks change, not a copy.
     */
    public ArrayList<CleanComplainObjectBean> getSelected() {
        return selected;
    }
}
