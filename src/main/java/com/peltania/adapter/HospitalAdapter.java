/*
 * Lists hospitals by name in a ListView, reusing each row's holder through the view tag.
 * setHospitals swaps the list and notifies the view, and getItem and getHospital both index
 * straight into that list.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.HospitalBean;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {

    Context context;
    List<HospitalBean> hospitals;

    public HospitalAdapter(Context context, List<HospitalBean> hospitals) {
        this.context = context;
        this.hospitals = hospitals;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getHospital has no such check, so it needs a non-null list
        // and an index from 0 to size minus one.
        if (hospitals == null)
            return 0;
        return hospitals.size();
    }

    @Override
    public Object getItem(int position) {
        return getHospital(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public HospitalBean getHospital(int pos) {
        return hospitals.get(pos);
    }

    public void setHospitals(List<HospitalBean> hospitals) {
        this.hospitals = hospitals;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalHolder holder;
        // The name view is looked up only when a row is first inflated; recycled rows reuse that
        // holder and just get new text.
        if (convertView == null) {

            holder = new HospitalHolder();
            convertView = View.inflate(context, R.layout.item_hospital, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.ih_hospital_name);
            convertView.setTag(holder);
        } else {
            holder = (HospitalHolder) convertView.getTag();
        }

        HospitalBean hospital = hospitals.get(position);
        holder.nameView.setText(hospital.getHospital_name());


        return convertView;
    }

    class HospitalHolder {
        TextView nameView;
    }
}
