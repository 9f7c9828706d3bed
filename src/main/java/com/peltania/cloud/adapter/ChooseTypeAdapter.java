/*
 * An adapter over TransportBean whose hooks do nothing: initLayout sets no layout resource and
 * bindItem fills no views. createHolder still builds a ChooseTypeHolder for each row.
 */
package com.peltania.cloud.adapter;

import android.content.Context;

import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.TransportBean;

public class ChooseTypeAdapter extends BaseRecyclerAdp<TransportBean, ChooseTypeAdapter.ChooseTypeHolder> {
    public ChooseTypeAdapter(Context con) {
        super(con);
    }

    /**
     * Unlike the other adapters, no setLayoutRes call is made here.
     */
    @Override
    public void initLayout() {

    }

    @Override
    public void bindItem(ChooseTypeHolder holder, TransportBean item, int positon, int viewType) {

    }

    @Override
    public ChooseTypeHolder createHolder(BaseAdapterEh eh, int viewType) {
        // A holder is still created for each viewType that is passed in.
        return new ChooseTypeHolder(eh, viewType);
    }

    public class ChooseTypeHolder extends ViewHolder {
        /**
         * The holder keeps no view references, so bindItem has nothing to fill.
         */
        public ChooseTypeHolder(BaseRecyclerAdp<TransportBean, ChooseTypeHolder>.BaseAdapterEh<ChooseTypeHolder> eh, int viewType) {
            super(eh, viewType);
        }
    }
}
