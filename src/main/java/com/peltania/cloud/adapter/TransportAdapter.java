/*
 * Lists transport options as rows, each showing an icon and a name taken straight from a
 * TransportBean.
 */
package com.peltania.cloud.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.TransportBean;

public class TransportAdapter extends BaseRecyclerAdp<TransportBean, TransportAdapter.TransportHolder> {
    public TransportAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_transport);
    }

    @Override
    public void bindItem(TransportHolder holder, TransportBean bean, int index, int type) {
        // getDrawId() is passed as a drawable resource id, so the bean carries its icon as a
        // resource reference rather than as an image.
        holder.icon.setImageResource(bean.getDrawId());
        holder.nameText.setText(bean.getName());

    }

    @Override
    public TransportHolder createHolder(BaseAdapterEh adp, int type) {
        return new TransportHolder(adp,type);
    }

    public class TransportHolder extends ViewHolder{
        private TextView nameText;
        private ImageView icon;
        /**
         * Both views are found once when the holder is built and reused on every bind.
         */
        public TransportHolder(BaseAdapterEh<TransportHolder> adp, int type) {
            super(adp, type);
            icon=adp.findView(R.id.it_img);
            nameText=adp.findView(R.id.it_name);
        }
    }
}
