/*
 * Backs a list widget with image thumbnails, one per CleanImageBean, and loads each URL into the
 * row's ImageView through ImageLoader2. getView reuses a passed-in row when it can. It keeps that
 * row's ImageView in an ImageHolder stored as the view's tag, so the lookup by id happens only
 * when a row is first inflated.
 */
package com.peltania.cloud.adapter.clean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.cloud.bean.CleanImageBean;
import com.peltania.image.loader.ImageLoader2;

import java.util.ArrayList;

/**
 * 图片适配器
 */
public class CleanImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CleanImageBean> images;

	public CleanImageAdapter(Context context, ArrayList<CleanImageBean> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dialog_complain_information, null);
			holder = new ImageHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		// The image is set on every call, reused rows included, so a recycled row shows the
		// picture for its new position.
		ImageLoader2.displayImage(images.get(position).getUrl(), holder.image);

		return convertView;
	}

	private class ImageHolder {
		ImageView image;
	}
}
