/*
 * Renders an order's progress as a vertical timeline of steps, each row being a dot with connector
 * lines above and below plus a message and a time. updateData stores the order status and the step
 * list together and rebinds every row. For each row, fillItem then sets which connector lines
 * show, whether the dot is focused, the text, and the color. Row 0 is drawn in highlightColor and
 * later rows in normalColor.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.OrderDetailBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.view.FlowIndicatorOrder;

import java.util.List;

public class OrderDetailAdapter extends BaseRecyclerAdp<OrderDetailBean, OrderDetailAdapter.OrderDetailHolder> {

    /**
     * Shared by every row binding and set only through updateData; fillItem does nothing while it
     * is empty.
     */
    String orderStatus;
    private int normalColor;
    private int highlightColor;

    public OrderDetailAdapter(Context context) {
        super(context);
        // Both colors are resolved once here, so binding a row does no resource lookups.
        highlightColor = context.getResources().getColor(R.color.color_13_text);
        normalColor = context.getResources().getColor(R.color.color_05_text);
    }


    /**
     * The status and the list are replaced together and then every row is rebound, so no row mixes
     * the new status with old steps.
     */
    public void updateData(String orderStatus, List<OrderDetailBean> items) {
        this.orderStatus = orderStatus;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_order_detail);
    }

    @Override
    public void bindItem(OrderDetailHolder holder, OrderDetailBean data, int position, int viewType) {
        fillItem(position, holder, data);

    }

    @Override
    public OrderDetailHolder createHolder(BaseAdapterEh adpEh, int viewType) {
        return new OrderDetailHolder(adpEh, viewType);
    }

    public class OrderDetailHolder extends ViewHolder {
        FlowIndicatorOrder indicator;
        TextView descriptionView;
        View topLine;
        View bottomLine;
        TextView stateView;

        public OrderDetailHolder(BaseAdapterEh<OrderDetailHolder> adapterEh, int viewType) {
            super(adapterEh, viewType);
            // Only view type 0 looks up its views, and fillItem relies on every one of these
            // fields being set.
            switch (viewType) {
                // 默认
                case 0:
                    indicator = adapterEh.findView(R.id.iod_cicle);
                    stateView = adapterEh.findView(R.id.iod_state);
                    descriptionView = adapterEh.findView(R.id.iod_description);
                    topLine = adapterEh.findView(R.id.iod_line_top);
                    bottomLine = adapterEh.findView(R.id.iod_line_buttom);
                    break;
            }
        }
    }

    /**
     * 填充View
     * @param position
     * @param holder
     * @param dataBean
     */
    private void fillItem(int position, OrderDetailHolder holder, OrderDetailBean dataBean) {
        // With no order status the row keeps whatever a recycled holder last showed, so updateData
        // must supply a status before rows are bound.
        if (AbStrUtil.isEmpty(orderStatus)) return;


        // For status "0", "4" or "5" the first dot starts the line, so its top connector is
        // hidden; for other statuses row 0 keeps its top connector, so the line seems to continue
        // above.
        if (position == 0 && (orderStatus.equals("0") || orderStatus.equals("4") || orderStatus
                .equals("5"))) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);

        }

        // 判断最后一个小点
        if (getItemCount() - 1 == position) {
            holder.bottomLine.setVisibility(View.GONE);
        }

        // 判断第一个点需要获取焦点
        if (position == 0 && holder.topLine.getVisibility() == View.VISIBLE) {
            holder.indicator.setFocus(0);
        } else {
            holder.indicator.setFocus(-1);
        }

        if (dataBean != null) {
            holder.stateView.setText(dataBean.getMsg());

            String timeStr = DateTimeUtil.toTimePhpToJava(dataBean.getAddtime(), "yyyy-MM-dd HH:mm:ss");

            holder.descriptionView.setText(timeStr);
        }

        if (position == 0) {
            holder.stateView.setTextColor(highlightColor);
            holder.descriptionView.setTextColor(highlightColor);
        } else {
            holder.stateView.setTextColor(normalColor);
            holder.descriptionView.setTextColor(normalColor);

        }

    }
}
