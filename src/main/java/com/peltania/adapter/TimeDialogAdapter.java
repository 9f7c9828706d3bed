/*
 * Lists PeiSongTime entries by name in a BaseRecyclerAdp and marks the row whose position equals
 * selectedIndex as selected.
 */
package com.peltania.adapter;

import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.PeiSongTime;

public class TimeDialogAdapter extends BaseRecyclerAdp<PeiSongTime, TimeDialogAdapter.TimeHolder> {

    private int selectedIndex;

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_time_dialog);
    }

    @Override
    public void bindItem(TimeHolder holder, PeiSongTime time, int position, int viewType) {
        bindTime(holder, time, position, viewType);
    }

    @Override
    public TimeHolder createHolder(BaseAdapterEh helper, int viewType) {
        return createTimeHolder(helper, viewType);
    }

    /**
     * The constructor is protected, so instances come from subclasses or this package; it passes
     * null to BaseRecyclerAdp as the context.
     */
    protected TimeDialogAdapter() {
        super(null);
    }

    public void bindTime(TimeHolder holder, PeiSongTime time, int position, int viewType) {
        holder.titleView.setText(time.getName());
        // The selected state is recomputed on every bind, so a recycled holder never keeps the
        // state of the row it showed before.
        holder.titleView.setSelected(selectedIndex == position);
    }

    public TimeHolder createTimeHolder(BaseAdapterEh helper, int viewType) {
        return new TimeHolder(helper, viewType);
    }

    public class TimeHolder extends ViewHolder {

        TextView titleView;

        public TimeHolder(BaseRecyclerAdp<PeiSongTime, TimeHolder>.BaseAdapterEh<TimeHolder> helper, int viewType) {
            super(helper, viewType);
            titleView = (TextView) helper.findView(R.id.itd_title_tv);
        }
    }
}
