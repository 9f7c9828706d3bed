/*
 * Fills each reservation order row with a title, a nested dish list through SettlementAdapter1 and
 * a delivery-time field. Tapping that field runs showTimePicker, which filters timeList by the
 * bean's type and fills one reused PickerDialog. On a choice it writes the names, times and both
 * picker indices back into the bean in items, then redraws that row. selectedPosition applies to
 * every row: only 0 makes the field tappable, and setTimeList must supply data first or a notice
 * dialog appears instead.
 */
package com.peltania.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.DistributionDataBean;
import com.peltania.bean.DistributionTimeBean;
import com.peltania.bean.ReserveOrderBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DialogEh;
import com.peltania.view.MyPickerView.PickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */
public class ReserveOrderListAdapter extends BaseRecyclerAdp<ReserveOrderBean, ReserveOrderListAdapter.ReserveOrderViewHolder> {

    private Context context2;

    /**
     * A flag shared by all rows, not an index: only 0 enables the time field, so the default -1
     * leaves every row disabled.
     */
    private int selectedPosition = -1;

    /**
     * Read only when the picker opens, so setting it after binding still affects the next tap.
     */
    List<DistributionTimeBean> timeList;

    private PickerDialog picker;

    public void setTimeList(List<DistributionTimeBean> timeList) {
        this.timeList = timeList;
    }

    public ReserveOrderListAdapter(Context context) {
        super(context);
        this.context2 = context;

    }

    /**
     * Redraws every row, since the flag changes all of their time fields at once.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_reserve_order);
    }

    @Override
    public void bindItem(ReserveOrderViewHolder holder, final ReserveOrderBean bean, final int position, int indexType) {

        holder.title.setText(bean.getTitle());
        // A new layout manager and adapter on every bind keep a recycled holder from showing the
        // previous bean's dishes.
        holder.listView.setLayoutManager(new LinearLayoutManager(context2));

        SettlementAdapter1 adapter1 = new SettlementAdapter1(context2, bean.getInfoList());
        holder.listView.setAdapter(adapter1);

        holder.sendTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(bean.getType(), position);
            }
        });

        // Any other value disables the field and blanks it so the hint shows; a time already
        // stored in the bean stays there but is hidden.
        if (selectedPosition != 0) {
            holder.sendTimeLayout.setClickable(false);
            holder.sendTimeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.timeTitle.setTextColor(context.getResources().getColor(R.color.color_05_text));
            holder.time.setHint(R.string.qingxuanzepeisongshijian);
            holder.time.setText("");
        } else {
            holder.sendTimeLayout.setClickable(true);
            holder.sendTimeLayout.setBackgroundResource(R.drawable.bg_white_wave);
            holder.timeTitle.setTextColor(context.getResources().getColor(R.color.color_04_text));
            // Both parts must be non-empty to show, joined by one space; otherwise the text is
            // cleared so no stale value remains on a recycled view.
            if (!AbStrUtil.isEmpty(bean.getWeek_name()) && !AbStrUtil.isEmpty(bean.getWeek_time())) {
                holder.time.setText(bean.getWeek_name() + " " + bean.getWeek_time());
            } else {
                holder.time.setText("");
            }
        }
    }

    @Override
    public ReserveOrderViewHolder createHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
        return new ReserveOrderViewHolder(adapter, layoutType);
    }


    /**
     * 条目viewholder
     */
    public class ReserveOrderViewHolder extends ViewHolder {
        TextView title;
        TextView time;
        TextView timeTitle;
        RelativeLayout sendTimeLayout;
        RecyclerView listView;

        public ReserveOrderViewHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
            super(adapter, layoutType);
            switch (layoutType) {
                case 0:
                    title = (TextView) adapter.findView(R.id.iro_title_tv);
                    time = (TextView) adapter.findView(R.id.iro_time_tv);
                    sendTimeLayout = (RelativeLayout) adapter.findView(R.id.iro_sendtime_rl);
                    timeTitle = (TextView) adapter.findView(R.id.bre_time_title_tv);
                    listView = (RecyclerView) adapter.findView(R.id.iro_listview);
                    break;
            }

        }
    }

    /**
     * 底部时间选择
     */
    private void showTimePicker(final int type, final int position) {

        // With no time data, a notice dialog with an empty button handler is shown and the picker
        // never opens.
        if (timeList == null) {
            DialogEh dialogEh = new DialogEh(context);
            dialogEh.setContent(context2.getResources().getString(R.string.shijianmeiyoupeizhi));
            dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                @Override
                public void onCancel(View view) {

                }
            });
            dialogEh.show();
            return;
        }
        // Built once with setData; later opens reuse the same dialog and swap in this type's lists
        // with updateData.
        if (picker == null) {
            picker = new PickerDialog<>(context2);
            picker.setTitle(context2.getString(R.string.qingxuanzepeisongshijian));
            picker.setData(getWeekNames(type), getTimeSlots(type));

        } else {
            picker.updateData(getWeekNames(type), getTimeSlots(type));
        }


        // Replaced on every open so it captures this call's type and position, not those of an
        // earlier row.
        picker.setOnoptionsSelectListener(new PickerDialog.OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2) {
                // -1 in either column means nothing was chosen, so the bean stays unchanged.
                if (options1 == -1 || option2 == -1) return;

                // options1 indexes all three helper lists, which line up because each is built
                // from the same matching data in the same order; e.g. with two matching days,
                // options1 = 1 and option2 = 0 store the second day's name, the first slot in its
                // list and its week_time.
                items.get(position).setWeek_name(getWeekNames(type).get(options1));
                items.get(position).setWeek_name_position(options1);
                items.get(position).setWeek_time(getTimeSlots(type).get(options1).get(option2));
                items.get(position).setWeek_time_position(option2);
                items.get(position).setWeek_name_time(getWeekTimes(type).get(options1));
                notifyItemChanged(position);


            }
        });
        // Opens on the indices last saved in this bean, so a reopened picker shows the earlier
        // choice.
        picker.setSelectedIndex(items.get(position).getWeek_name_position(), items.get(position).getWeek_time_position());
        picker.show();
    }

    /**
     * Appends the week_name of every data element of each entry whose code equals type, in list
     * order; no match gives an empty list.
     */
    private List<String> getWeekNames(int type) {//data.week_name
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).getCode() == type) {
                for (int j = 0; j < timeList.get(i).getData().size(); j++) {
                    names.add(timeList.get(i).getData().get(j).getWeek_name());
                }
            }
        }
        return names;
    }

    private List<String> getWeekTimes(int type) {//data.week_time
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).getCode() == type) {
                for (int j = 0; j < timeList.get(i).getData().size(); j++) {
                    names.add(timeList.get(i).getData().get(j).getWeek_time());
                }
            }
        }
        return names;
    }

    /**
     * Unlike the two lists above, this returns null both when timeList is null and when no entry
     * matches type.
     */
    private List<List<String>> getTimeSlots(int type) {//data.list

        List<List<String>> names = new ArrayList<>();
        if (timeList == null) return null;
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).getCode() == type) {
                for (int j = 0; j < timeList.get(i).getData().size(); j++) {
                    names.add(timeList.get(i).getData().get(j).getList());
                }
            }

        }
        if (names.size() == 0) {
            return null;
        } else {
            return names;
        }
    }
}
