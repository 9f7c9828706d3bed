/*
 * A RecyclerView adapter built on BaseRecyclerAdp that shows ChooseSurvyItemBean items using the
 * item_choose_survy layout. Each row loads the item's photo URL into a cover image through
 * ImageLoader2 and sets the template name as its title. The holder looks up both views once when
 * it is created, so binding only sets content.
 */
package com.peltania.cloud.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.ChooseSurvyItemBean;
import com.peltania.image.loader.ImageLoader2;

public class ChooseSurvyAdapter extends BaseRecyclerAdp<ChooseSurvyItemBean, ChooseSurvyAdapter.ChooseSurvyHolder> {

    public ChooseSurvyAdapter(Context con) {
        super(con);
    }

    @Override
    public void initLayout() {
        // The layout resource is registered here, and the holder later looks up its view ids in
        // it.
        setLayoutRes(R.layout.item_choose_survy);
    }

    @Override
    public void bindItem(ChooseSurvyHolder holder, ChooseSurvyItemBean item, int positon, int viewType) {
        // The image is loaded from the URL by ImageLoader2, not set directly from a bitmap.
        ImageLoader2.displayImage(item.getPhotoUrl(), holder.coverImage);
        holder.titleText.setText(item.getTemplateName());
    }

    @Override
    public ChooseSurvyHolder createHolder(BaseAdapterEh eh, int viewType) {
        // createHolder passes viewType through to the holder unchanged.
        return new ChooseSurvyHolder(eh, viewType);
    }

    public class ChooseSurvyHolder extends ViewHolder {
        ImageView coverImage;
        TextView titleText;

        public ChooseSurvyHolder(BaseRecyclerAdp<ChooseSurvyItemBean, ChooseSurvyHolder>.BaseAdapterEh<ChooseSurvyHolder> eh, int viewType) {
            super(eh, viewType);
            // Both lookups go through eh.findView against the inflated item layout.
            coverImage = (ImageView) eh.findView(R.id.item_choose_survy_bg);
            titleText = (TextView) eh.findView(R.id.item_choose_survy_title);
        }
    }
}
