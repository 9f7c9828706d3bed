/*
 * Base row holder that keeps the adapter helper; the viewType argument is not stored.
 */
package com.peltania.adapter;

public abstract class ViewHolder {

    protected BaseRecyclerAdp.BaseAdapterEh adapterHelper;

    public ViewHolder(BaseRecyclerAdp.BaseAdapterEh helper, int viewType) {
        this.adapterHelper = helper;
    }
}
