package com.peltania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.peltania.adapter.FunctionViewAdapter;
import com.peltania.adapter.RefreshListener;

import java.util.List;

/**
 * Grid of service entries: one horizontal line per row of the adapter, each entry the view the
 * adapter builds for it. Cells are as wide as in the first row, so a short last row keeps the
 * grid's columns. A tap on an entry goes to the adapter's item binder. The grid is built again
 * each time the adapter refreshes.
 */
public class ServiceView extends LinearLayout implements RefreshListener {

    private FunctionViewAdapter adapter;

    public ServiceView(Context context) {
        this(context, null);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(FunctionViewAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        removeAllViews();
        int columns = adapter.getRowCount() > 0 ? adapter.rows.getDatas(0).size() : 0;
        for (int row = 0; row < adapter.getRowCount(); row++) {
            List items = adapter.rows.getDatas(row);
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.setWeightSum(columns);
            for (int column = 0; column < items.size(); column++) {
                View item = buildItem(row, column, items.get(column));
                line.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View buildItem(final int row, final int column, final Object item) {
        View view = adapter.createItemView(row, column, item);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.binder != null) {
                    adapter.binder.createItemView(row, column, item);
                }
            }
        });
        return view;
    }
}
