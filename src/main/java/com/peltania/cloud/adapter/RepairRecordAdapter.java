/*
 * Shows a short history of past repairs, one row per record. Each row fills three labelled
 * ItemView rows with the completion time, project name and worker, and the holder finds those
 * views once by id.
 */
package com.peltania.cloud.adapter;

import android.content.Context;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.RepairRecordBean;
import com.peltania.cloud.viewutil.ItemView;

public class RepairRecordAdapter extends BaseRecyclerAdp<RepairRecordBean, RepairRecordAdapter.RepairRecordHolder> {
    public RepairRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_repair_record);
    }

    /**
     * Every bind overwrites all three fields, so a reused row never shows the previous record's
     * values.
     */
    @Override
    public void bindItem(RepairRecordHolder holder, RepairRecordBean bean, int index, int type) {
        holder.repairTime.setContent(bean.getCompleteTime());
        holder.repairProject.setContent(bean.getProjectName());
        holder.repairPeople.setContent(bean.getWorker());

    }

    @Override
    public RepairRecordHolder createHolder(BaseAdapterEh adp, int type) {
        return new RepairRecordHolder(adp, type);
    }


    public class RepairRecordHolder extends ViewHolder {
        ItemView repairTime;
        ItemView repairProject;
        ItemView repairPeople;

        /**
         * The three ItemViews are found once here and reused on every later bind of this holder.
         */
        public RepairRecordHolder(BaseAdapterEh<RepairRecordHolder> adp, int type) {
            super(adp, type);
            repairTime = adp.findView(R.id.irr_repair_time);
            repairProject = adp.findView(R.id.irr_repair_proj);
            repairPeople = adp.findView(R.id.irr_repair_peo);
        }
    }
}
