/*
 * Pager adapter base where each page object is its own view: matching is by reference, and
 * destroying a page removes that view from its container.
 */
package com.peltania.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends PagerAdapter {

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if(view==object)
			return true;
		else
			return false;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup)container).removeView((View)object);	
	}

}
