/*
 * A generic list adapter that keeps its items in a list and leaves view creation, holder creation
 * and binding to subclasses. getView builds a view and its holder only when the recycled view is
 * missing or has no tag, stores the holder as the view's tag, and then binds the item at that
 * position on every call.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTemplateAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();
	protected Context context;
	protected LayoutInflater inflater;

	public BaseTemplateAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the given list reference as is and rebinds the list; a null list makes getCount
	 * return 0.
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions give null, so bindView may receive a null item.
		if (position >= getCount() || position < 0) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = createView(position, convertView, parent);
			holder = createViewHolder(position, convertView, parent);
			convertView.setTag(holder);
		} else {
			holder = convertView.getTag();
		}
		bindView(convertView, getItem(position), position, holder);
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected abstract View createView(int position, View convertView,
			ViewGroup parent);

	protected abstract void bindView(View view, T item, int position,
			Object holder);

	protected abstract Object createViewHolder(int position, View convertView,
			ViewGroup parent);
}
