/*
 * Lists province names from parallel string arrays, with an optional second array whose entries
 * are shown beside each name. Rows keep their holder in the view tag, and which separator line
 * shows depends on the position modulo three.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltania.R;
import com.peltania.view.TextViewEh;

public class ProvinceAdapter extends BaseAdapter {

    Context context;
    String[] names, secondaryNames;

    public ProvinceAdapter(String[] names, String[] secondaryNames, Context context) {
        this.secondaryNames = secondaryNames;
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows names only, so a non-null secondaryNames must be at least as long as
        // names.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProvinceHolder holder;
        if (convertView == null) {
            holder = new ProvinceHolder();
            convertView = View.inflate(context, R.layout.item_province, null);
            holder.primaryView = (TextViewEh) convertView.findViewById(R.id.ip_province1);
            holder.secondaryView = (TextViewEh) convertView.findViewById(R.id.ip_province2);
            holder.leftLine = convertView.findViewById(R.id.ip_line1);
            holder.rightLine = convertView.findViewById(R.id.ip_line2);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceHolder) convertView.getTag();
        }
        // Positions 0, 3, 6 and so on show the left line, and all other positions show the right
        // one. Both visibilities are set on every bind because a recycled row keeps whatever it
        // had before.
        if (position % 3 == 0) {
            holder.leftLine.setVisibility(View.VISIBLE);
            holder.rightLine.setVisibility(View.GONE);
        } else {
            holder.rightLine.setVisibility(View.VISIBLE);
            holder.leftLine.setVisibility(View.GONE);
        }
        // Without secondary names, only the plain name is shown. With them, the name is wrapped in
        // parentheses and the matching secondary entry fills the second view.
        if (secondaryNames == null) {
            holder.primaryView.setText(names[position]);
        } else {
            holder.primaryView.setText("(" + names[position] + ")");
            holder.secondaryView.setText(secondaryNames[position]);
        }
        return convertView;
    }

    class ProvinceHolder {
        TextViewEh primaryView;
        TextViewEh secondaryView;
        View leftLine, rightLine;
    }
}
