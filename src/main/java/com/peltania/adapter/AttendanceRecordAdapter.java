/*
 * Lists attendance records, each row showing two entries side by side: getMin in the first set of
 * fields and getMax in the second. setRecords either replaces the list or appends another page to
 * it.
 */
package com.peltania.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.AttendanceRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤记录
 */
public class AttendanceRecordAdapter extends BaseRecyclerAdp<AttendanceRecordBean, AttendanceRecordAdapter.RecordHolder> {
    public AttendanceRecordAdapter(Context context) {
        super(context);
        // Starts with an empty list so setRecords can add to it straight away.
        items = new ArrayList<>();
    }

    public void setRecords(List<AttendanceRecordBean> list, boolean isDown) {
        // isDown true replaces the contents, and false appends: 10 rows shown plus a page of 10
        // gives 20.
        if (isDown)
            items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_attendance_record);
    }

    @Override
    public void bindItem(RecordHolder holder, AttendanceRecordBean bean, int postion, int viewType) {
        // Either entry can be null. Its name and address then show empty, and its time shows the
        // dashed placeholder.
        holder.firstNameView.setText(bean.getMin() == null ? "" : bean.getMin().getReal_name());
        holder.secondNameView.setText(bean.getMax() == null ? "" : bean.getMax().getReal_name());
        holder.firstAddressView.setText(bean.getMin() == null ? "" : bean.getMin().getAdd_title());
        holder.secondAddressView.setText(bean.getMax() == null ? "" : bean.getMax().getAdd_title());
        holder.firstTimeView.setText(bean.getMin() == null ? "--/--/--" : bean.getMin().getAdd_time());
        holder.secondTimeView.setText(bean.getMax() == null ? "--/--/--" : bean.getMax().getAdd_time());
    }

    @Override
    public RecordHolder createHolder(BaseAdapterEh baseAdapterEh, int viewType) {
        return new RecordHolder(baseAdapterEh, viewType);
    }

    public class RecordHolder extends ViewHolder {
        private TextView firstNameView;
        private TextView secondNameView;
        private TextView firstAddressView;
        private TextView secondAddressView;
        private TextView firstTimeView;
        private TextView secondTimeView;

        public RecordHolder(BaseRecyclerAdp<AttendanceRecordBean, RecordHolder>.BaseAdapterEh<RecordHolder> baseAdapterEh, int viewType) {
            super(baseAdapterEh, viewType);
            firstAddressView = baseAdapterEh.findView(R.id.iar_first_address_tv);
            secondAddressView = baseAdapterEh.findView(R.id.iar_second_address_tv);
            firstTimeView = baseAdapterEh.findView(R.id.iar_first_time_tv);
            secondTimeView = baseAdapterEh.findView(R.id.iar_second_time_tv);
            firstNameView = baseAdapterEh.findView(R.id.iar_first_name_tv);
            secondNameView = baseAdapterEh.findView(R.id.iar_second_name_tv);
        }
    }
}
