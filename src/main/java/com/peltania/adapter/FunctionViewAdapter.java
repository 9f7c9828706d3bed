/*
 * Splits a flat item list into rows of a grid held in a ServiceTypeBean, and leaves building each
 * cell view to subclasses through createItemView. Rows are built in the constructor and again by
 * refresh, which then calls the RefreshListener so the view can redraw; setListener must come
 * before refresh. Only the first 12 items are ever placed.
 */
package com.peltania.adapter;

import android.view.View;

import com.peltania.bean.ServiceTypeBean;
import com.peltania.http.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class FunctionViewAdapter<T> {

    private final String TAG = FunctionViewAdapter.class.getSimpleName();
    public ServiceTypeBean<T> rows;
    List<T> items;
    public ItemBinder binder;
    RefreshListener listener;

    public FunctionViewAdapter(List<T> items) {
        this.items = items;
        buildRows();
    }

    private void buildRows() {

        if (items == null) {
            return;
        }
        LogUtil.i(true, TAG, new StringBuilder().append("BaseFunctionViewAdapter: initData: [00000000]=").append(items.size()).toString());
        int numbers = items.size();
        if (rows != null) {
            rows = null;
        }
        rows = new ServiceTypeBean<>();
        if (numbers > 12) {
            numbers = 12;
        }
        // 5 and 9 items are laid out in rows of three, any other count in rows of four
        switch (numbers) {
            case 5:
                rows.setRowPosition(0, sublist(0, 2));
                rows.setRowPosition(1, sublist(3, 4));
                break;
            case 9:
                rows.setRowPosition(0, sublist(0, 2));
                rows.setRowPosition(1, sublist(3, 5));
                rows.setRowPosition(2, sublist(6, 8));
                break;
            default:
                // For other counts, full rows of four come first and the remainder fills a last,
                // shorter row. For example, 7 items give rows 0..3 and 4..6, and 12 items give
                // three full rows; an empty list gives no rows.
                int rowCount = numbers / 4;
                int refer = numbers % 4;
                for (int i = 0; i < rowCount; i++) {
                    rows.setRowPosition(i, sublist(i * 4, (i + 1) * 4 - 1));
                }
                if (refer != 0) {
                    rows.setRowPosition(rowCount, sublist(rowCount * 4, numbers - 1));
                }
                break;
        }
    }

    /**
     * The second parameter is the inclusive end index, not a length, so sublist(3, 5) copies items
     * 3, 4 and 5 into a new list.
     */
    private List<T> sublist(int offset, int length) {

        List<T> tsss = new ArrayList<>();
        for (int i = offset; i <= length; i++) {
            tsss.add(items.get(i));
        }
        return tsss;
    }

    public abstract View createItemView(int section, int row, T item);

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void refresh() {

        buildRows();
        listener.onRefresh();
    }

    public int getRowCount() {

        if (rows == null) {
            return 0;
        }
        return rows.getRowCount();
    }

    public void setItemBinder(ItemBinder binder) {
        this.binder = binder;
    }

    public interface ItemBinder<T> {
        void createItemView(int section, int row, T item);
    }
}
