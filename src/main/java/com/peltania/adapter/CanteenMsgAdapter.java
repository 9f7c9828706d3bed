/*
 * Shows a store's tags as rows of description text, each optionally preceded by a coloured
 * circular label. A row whose label text is empty hides the label. Every other row gets the
 * label's colour and text, plus extra bottom padding under the description.
 */
package com.peltania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.ReserveStoreTagsBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.view.CircleView;

public class CanteenMsgAdapter extends BaseRecyclerAdp<ReserveStoreTagsBean, CanteenMsgAdapter.MsgTagHolder> {

    public CanteenMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.include_reserve_store);
    }

    @Override
    public void bindItem(final MsgTagHolder holder, ReserveStoreTagsBean item, int pos, int viewType) {
        holder.contentView.setText(item.getBewrite());
        // When the label text is empty, the circle is hidden and neither colour nor padding is
        // applied.
        if (AbStrUtil.isEmpty(item.getText())) {
            holder.typeView.setVisibility(View.GONE);
        } else {
            holder.typeView.setVisibility(View.VISIBLE);
            // The colour field is prefixed with '#' here; Color.parseColor throws
            // IllegalArgumentException if the result is not a valid colour string.
            holder.typeView.setColor(Color.parseColor("#" + item.getColor()));
            holder.typeView.setText(item.getText());
            holder.contentView.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.margin_common_small));
        }

    }

    @Override
    public MsgTagHolder createHolder(final BaseAdapterEh holder, int pos) {
        return new MsgTagHolder(holder, pos);
    }

    public class MsgTagHolder extends ViewHolder {
        CircleView typeView;
        TextView contentView;

        public MsgTagHolder(BaseAdapterEh holder, int pos) {
            super(holder, pos);
            typeView = (CircleView) holder.findView(R.id.irs_type_1);
            contentView = (TextView) holder.findView(R.id.irs_content_tv);
            // Multi-line display and white text are set once per holder, so every row bound to it
            // shares them.
            contentView.setSingleLine(false);
            contentView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

}
