/*
 * Adapts a list of options to one-line rows and colors the row whose position matches
 * selectedPosition, so a caller can highlight one choice per list.
 */
package com.peltania.view.MyPickerView;

import android.content.Context;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.view.TextViewEh;

import java.util.ArrayList;

public class ArrayPickAdapter extends BaseRecyclerAdp {

    private Context context3;
    private ArrayList<Object> items2;
    /**
     * -1 matches no position, so no row is highlighted.
     */
    private int selectedPosition = -1;


    @Override
    public ViewHolder createHolder(BaseAdapterEh parent, int viewType) {
        return this.newHolder(parent, viewType);
    }

    public ItemHolder newHolder(BaseAdapterEh parent, int viewType) {
        return new ItemHolder(parent, viewType);
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position, int viewType) {
        // The cast assumes the holder came from createHolder, which always builds an ItemHolder.
        this.bindItem((ArrayPickAdapter.ItemHolder) holder, item, position, viewType);

    }


    public ArrayPickAdapter(Context context) {
        super(context);
        this.context3 = context;
        items2 = new ArrayList<>();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row so both the old and the new selection are recolored.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_picklist);
    }

    public void bindItem(ItemHolder holder, Object item, int position, int viewType) {
        // Items of type c.a show their picker text and strings show themselves; any other item
        // leaves the row text untouched.
        if (item instanceof com.bigkoo.pickerview.c.a) {
            holder.textView.setText(((com.bigkoo.pickerview.c.a) item).getPickerViewText());
        } else if (item instanceof String) {
            holder.textView.setText((String) item);
        }

        if (position == selectedPosition) {
            holder.textView.setTextColor(context3.getResources().getColor(R.color.picker_view_checked));
        } else {
            holder.textView.setTextColor(context3.getResources().getColor(R.color.color_13_text));
        }
    }

    public class ItemHolder extends ViewHolder {

        private TextViewEh textView;

        public ItemHolder(BaseAdapterEh parent, int viewType) {
            super(parent, viewType);
            // Only view type 0 gets a text view, and bindItem uses it for every row.
            if (viewType == 0) {
                textView = (TextViewEh) parent.findView(R.id.tv_content);
            }
        }
    }
}
