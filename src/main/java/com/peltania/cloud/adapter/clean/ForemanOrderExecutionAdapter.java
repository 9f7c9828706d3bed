/*
 * Shows the execution details of a cleaning dispatch order, with one row per assigned cleaner.
 * Each row lists the name, the order number, the planned and actual start and finish times, and a
 * status line. Every text is a label plus a value passed through highlightPrefix, which greys the
 * label so only the value keeps the view's own colour. The status text also gets a colour per
 * status, and a divider separates the rows, except after the last one.
 */
package com.peltania.cloud.adapter.clean;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.CleanForemanOrderExecutionBean;

/**
 * 派工单执行详情
 */
public class ForemanOrderExecutionAdapter extends BaseRecyclerAdp<CleanForemanOrderExecutionBean, ForemanOrderExecutionAdapter.ForemanOrderHolder> {

    public ForemanOrderExecutionAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_foreman_order_execution);
    }

    @Override
    public void bindItem(ForemanOrderHolder holder, CleanForemanOrderExecutionBean bean, int i, int itemViewType) {
        // Each len argument equals its label's length including the full-width colon. "保洁人员：" has
        // 5 characters, and the six-character labels such as "保洁派工单号" plus the colon have 7.
        holder.name.setText(highlightPrefix("保洁人员：" + bean.getEmployeeName(), 5));
        holder.orderNumber.setText(highlightPrefix("保洁派工单号：" + bean.getDitchOrderNo(), 7));
        holder.planStartTime.setText(highlightPrefix("计划开始时间：" + bean.getPlanStartTime(), 7));
        holder.planFinishTime.setText(highlightPrefix("计划完成时间：" + bean.getPlanFinishTime(), 7));
        // The actual start line shows the bean's actual arrive time.
        holder.actualStartTime.setText(highlightPrefix("实际开始时间：" + bean.getActualArriveTime(), 7));
        holder.actualFinishTime.setText(highlightPrefix("实际完成时间：" + bean.getActualFinishTime(), 7));
        // Hides the divider under the last row only.
        if (i == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Status codes: -1 "已取消", 1 "待接单", 2 "执行中", 3 "已完工", 4 "已完成". These codes differ from
        // CleanMyCleanApplyAdapter's form rows, where 2 means "待接单". Any other value leaves the
        // text and colour from the row's earlier binding.
        switch (bean.getStatus()) {
            case -1:
                holder.state.setText(highlightPrefix("保洁状态：已取消", 5));
                // setTextColor colours the whole view, but the grey span still covers the first
                // five characters, so only the status word takes this colour.
                holder.state.setTextColor(Color.parseColor("#888888"));
                break;
            case 1:
                holder.state.setText(highlightPrefix("保洁状态：待接单", 5));
                holder.state.setTextColor(Color.parseColor("#ffaa15"));
                break;
            case 2:
                holder.state.setText(highlightPrefix("保洁状态：执行中", 5));
                holder.state.setTextColor(Color.parseColor("#009cff"));
                break;
            case 3:
                holder.state.setText(highlightPrefix("保洁状态：已完工", 5));
                holder.state.setTextColor(Color.parseColor("#333333"));
                break;
            case 4:
                holder.state.setText(highlightPrefix("保洁状态：已完成", 5));
                holder.state.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }

    @Override
    public ForemanOrderHolder createHolder(BaseAdapterEh<ForemanOrderHolder> eh, int viewType) {
        return new ForemanOrderHolder(eh, viewType);
    }

    /**
     * Wraps the string and greys characters 0 to len-1 with a ForegroundColorSpan.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. len must not
     * exceed the string's length, because setSpan throws for an end past it.
     */
    private SpannableStringBuilder highlightPrefix(String string, int len) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    class ForemanOrderHolder extends ViewHolder {
        TextView name;
        TextView orderNumber;
        TextView state;
        TextView planStartTime;
        TextView planFinishTime;
        TextView actualStartTime;
        TextView actualFinishTime;
        View divider;

        public ForemanOrderHolder(BaseAdapterEh<ForemanOrderHolder> eh, int viewType) {
            super(eh, viewType);
            name = eh.findView(R.id.item_foe_name);
            orderNumber = eh.findView(R.id.item_foe_order_number);
            state = eh.findView(R.id.item_foe_state);
            planStartTime = eh.findView(R.id.item_foe_plan_starttime);
            planFinishTime = eh.findView(R.id.item_foe_plan_finishtime);
            actualStartTime = eh.findView(R.id.item_foe_reality_starttime);
            actualFinishTime = eh.findView(R.id.item_foe_reality_finishtime);
            divider = eh.findView(R.id.item_foe_divider);
        }
    }
}
