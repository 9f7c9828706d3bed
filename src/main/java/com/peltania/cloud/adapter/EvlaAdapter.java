/*
 * An adapter for the user's comment list. Each EvlaListBean fills four ItemView rows from one
 * layout: the comment date, the comment text, the handling date and the handling result. The
 * holder finds the four ItemViews once, and bindItem only sets their content.
 */
package com.peltania.cloud.adapter;

import android.content.Context;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.EvlaListBean;
import com.peltania.cloud.viewutil.ItemView;

/**
 * 我的评论Adapter
 */
public class EvlaAdapter extends BaseRecyclerAdp<EvlaListBean, EvlaAdapter.EvlaHolder> {

    public EvlaAdapter(Context con) {
        super(con);
    }

    @Override
    public void initLayout() {
        // The four ItemView ids looked up by EvlaHolder must exist in item_evla.
        setLayoutRes(R.layout.item_evla);
    }

    @Override
    public void bindItem(EvlaHolder holder, EvlaListBean item, int positon, int viewType) {
        // getCreateDt fills the comment-date row and getDescs fills the comment text.
        holder.commentDateView.setContent(item.getCreateDt());
        holder.commentContentView.setContent(item.getDescs());
        // getEndTime fills the handling-date row and getResults the handling-result row.
        holder.dealDateView.setContent(item.getEndTime());
        holder.dealResultView.setContent(item.getResults());
    }

    @Override
    public EvlaHolder createHolder(BaseAdapterEh eh, int viewType) {
        return new EvlaHolder(eh, viewType);
    }

    public class EvlaHolder extends ViewHolder {
        private ItemView commentDateView, commentContentView, dealDateView, dealResultView;

        public EvlaHolder(BaseRecyclerAdp<EvlaListBean, EvlaHolder>.BaseAdapterEh<EvlaHolder> eh, int viewType) {
            super(eh, viewType);
            // Each lookup is cast to ItemView, so these ids must be ItemView elements in the
            // layout.
            commentDateView = (ItemView) eh.findView(R.id.ie_com_date);
            commentContentView = (ItemView) eh.findView(R.id.ie_com_content);
            dealDateView = (ItemView) eh.findView(R.id.ie_deal_date);
            dealResultView = (ItemView) eh.findView(R.id.ie_deal_result);
        }
    }
}
