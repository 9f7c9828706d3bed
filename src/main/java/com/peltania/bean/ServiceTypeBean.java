package com.peltania.bean;

import android.util.SparseArray;

import java.util.List;

/**
 * 用于 设置任务 子view 里面的条目 多个
 * 如保洁 工程等
 * 获取 recyclerItem
 *
 */
public class ServiceTypeBean<T> {
    /**
     * Keys are row positions. A position that was never set reads back as null.
     */
    SparseArray<List<T>> mMap = new SparseArray<>();

    public List<T> getDatas(int position) {
        return mMap.get(position);
    }

    public void setRowPosition(int position, List<T> datas) {
        mMap.put(position, datas);
    }

    /**
     * Counts stored rows, not the highest position. Rows 0 and 5 give 2.
     */
    public int getRowCount() {
        return mMap.size();
    }
}
