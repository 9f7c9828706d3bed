/*
 * Shows cleaning standards, each row holding a nested list. bindItem splits the bean's desc on
 * commas and turns each piece into a CleanStandardBean carrying the parent's name. It then hands
 * that list to a fresh CleanStandardItemAdapter on the row's inner RecyclerView, which numbers and
 * shows the pieces. A divider separates the rows, except after the last one.
 */
package com.peltania.cloud.adapter.clean;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.CleanStandardBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 保洁标准
 */
public class CleanStandardAdapter extends BaseRecyclerAdp<CleanStandardBean, CleanStandardAdapter.CleanStandardHolder> {
    public CleanStandardAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_dialog_clean_standard);
    }

    @Override
    public void bindItem(CleanStandardHolder holder, CleanStandardBean bean, int i, int itemViewType) {
        // For example, name "Floor" with desc "sweep,mop" becomes two child beans, both named
        // "Floor", with desc "sweep" and "mop". String.split drops trailing empty strings, so
        // "sweep,mop," also gives two.
        List<String> desc = Arrays.asList(bean.getDesc().split(","));
        ArrayList<CleanStandardBean> beans = new ArrayList<>();
        if (desc != null && desc.size() != 0) {
            for (String s : desc) {
                CleanStandardBean cleanStandardBean = new CleanStandardBean();
                cleanStandardBean.setName(bean.getName());
                cleanStandardBean.setDesc(s);
                beans.add(cleanStandardBean);
            }
            // Each bind sets a new layout manager and adapter, so a reused row does not keep the
            // previous item's child list.
            holder.dialogList.setLayoutManager(new LinearLayoutManager(context));
            CleanStandardItemAdapter cleanStandardItemAdapter = new CleanStandardItemAdapter(context);
            holder.dialogList.setAdapter(cleanStandardItemAdapter);
            cleanStandardItemAdapter.setData(beans);
        }
        // Hides the divider after the last row only.
        if (i == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public CleanStandardHolder createHolder(BaseAdapterEh<CleanStandardHolder> eh, int viewType) {
        return new CleanStandardHolder(eh, viewType);
    }

    class CleanStandardHolder extends ViewHolder {
        RecyclerView dialogList;
        View divider;

        public CleanStandardHolder(BaseAdapterEh<CleanStandardHolder> eh, int viewType) {
            super(eh, viewType);
            dialogList = eh.findView(R.id.dialog_clean_item_listview);
            divider = eh.findView(R.id.dialog_clean_item_divider);
        }
    }
}
