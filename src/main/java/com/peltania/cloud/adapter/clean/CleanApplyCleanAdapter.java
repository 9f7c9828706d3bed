/*
 * Shows each cleaning contact as a row with a name and a phone number, and lets the user tap the
 * number to open the phone dialer with it filled in. bindItem fills the holder's two text views
 * and attaches a click listener that calls dialPhone. dialPhone builds an ACTION_DIAL intent from
 * a "tel:" URI and starts it through the adapter's context.
 */
package com.peltania.cloud.adapter.clean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.CleanApplyCleanPhoneBean;

/**
 * 申请保洁
 *
 */
public class CleanApplyCleanAdapter extends BaseRecyclerAdp<CleanApplyCleanPhoneBean, CleanApplyCleanAdapter.CleanApplyCleanHolder> {

    public CleanApplyCleanAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_clean_apply_clean);
    }

    @Override
    public void bindItem(final CleanApplyCleanHolder holder, final CleanApplyCleanPhoneBean bean, int i, int itemViewType) {
        holder.name.setText(bean.getName());
        holder.phone.setText(bean.getPhone());
        // A new listener is set on every bind, so a recycled row dials the number of the bean it
        // now shows.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(bean.getPhone());
            }
        });
    }

    private void dialPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when an
        // activity is started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public CleanApplyCleanHolder createHolder(BaseAdapterEh<CleanApplyCleanHolder> eh, int viewType) {
        return new CleanApplyCleanHolder(eh, viewType);
    }

    public class CleanApplyCleanHolder extends ViewHolder {
        TextView name;
        TextView phone;

        public CleanApplyCleanHolder(BaseAdapterEh<CleanApplyCleanHolder> eh, int viewType) {
            super(eh, viewType);
            name = eh.findView(R.id.item_cac_name);
            phone = eh.findView(R.id.item_cac_phone);
        }
    }
}
