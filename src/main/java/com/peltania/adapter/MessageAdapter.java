/*
 * Shows a position-driven message summary in which the first three positions are system notices,
 * the user's own notices and their evaluations. Each row reads a different part of a MessageBean.
 * bindItem casts the item, and bindMessage chooses what to show from the position alone.
 * MessageHolder resolves its five views once when the row is created.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.MessageBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.view.CircleView;

public class MessageAdapter extends BaseRecyclerAdp {
    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_message);
    }

    public void bindMessage(MessageHolder holder, MessageBean item, int position, int viewtype) {
        // Position, not item content, sets the row's meaning. Position 0 reads getNotice_info,
        // position 1 reads getUser_notice_info, and position 2 uses only getComment_time plus
        // fixed strings. Positions past 2 match no case and leave the reused holder unchanged.
        switch (position) {
            case 0:
                holder.titleView.setText(R.string.xitongxiaoxi);
                holder.iconView.setImageResource(R.drawable.ic_message);
                holder.contentView.setText(item.getNotice_info().getMsg());
                holder.timeView.setText(item.getNotice_info().getAddtime());
                // The red dot shows only for a non-empty count other than "0", and it displays the
                // count text. So "5" shows a dot reading 5, while "" or "0" hides it. INVISIBLE
                // rather than GONE keeps the row layout steady.
                if (!AbStrUtil.isEmpty(item.getNotice_info().getCount()) && !item.getNotice_info().getCount().equals("0")) {
                    holder.redDotView.setVisibility(View.VISIBLE);
                    holder.redDotView.setText(item.getNotice_info().getCount());
                } else
                    holder.redDotView.setVisibility(View.INVISIBLE);

                break;
            case 1:
                holder.titleView.setText(R.string.wodexiaoxi);
                holder.iconView.setImageResource(R.drawable.ic_my_message);
                holder.contentView.setText(item.getUser_notice_info().getMsg());
                holder.timeView.setText(item.getUser_notice_info().getAddtime());
                if (!AbStrUtil.isEmpty(item.getUser_notice_info().getCount()) && !item.getUser_notice_info().getCount().equals("0")) {
                    holder.redDotView.setVisibility(View.VISIBLE);
                    holder.redDotView.setText(item.getUser_notice_info().getCount());
                } else
                    holder.redDotView.setVisibility(View.INVISIBLE);

                break;
            case 2:
                // The evaluations row never shows a count, so the dot is hidden explicitly in case
                // the holder came from a row that had one.
                holder.redDotView.setVisibility(View.INVISIBLE);
                holder.timeView.setText(item.getComment_time());
                holder.titleView.setText(R.string.wodepingjia);
                holder.contentView.setText(R.string.chakanwocengjinpingjiadefuwu);
                holder.iconView.setImageResource(R.drawable.ic_my_evaluate);
                break;
        }
    }

    public MessageHolder newHolder(BaseAdapterEh helper, int viewType) {
        return new MessageHolder(helper, viewType);
    }

    public class MessageHolder extends ViewHolder {
        ImageView iconView;
        TextView titleView, contentView, timeView;

        CircleView redDotView;

        public MessageHolder(BaseRecyclerAdp<MessageBean, MessageHolder>.BaseAdapterEh<MessageHolder> helper, int viewType) {
            super(helper, viewType);
            // Views are looked up only for view type 0; for any other type every field stays null.
            switch (viewType) {
                case 0:
                    iconView = (ImageView) helper.findView(R.id.im_img);
                    titleView = (TextView) helper.findView(R.id.im_title_tv);
                    timeView = (TextView) helper.findView(R.id.im_time_tv);
                    contentView = (TextView) helper.findView(R.id.im_content_tv);
                    redDotView = (CircleView) helper.findView(R.id.im_red_dot);
                    break;
            }
        }
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position, int viewtype) {
        bindMessage((MessageHolder) holder, (MessageBean) item, position, viewtype);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh helper, int viewType) {
        return newHolder(helper, viewType);
    }
}
