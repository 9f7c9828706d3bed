/*
 * Shows a static image of the coupon rules under a titled toolbar with a back button. The screen
 * sends no requests, so its event handler does nothing.
 */
package com.peltania.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.HttpMessage2;

public class ReceiveCouponsRuleAct extends ActBase {
    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_receive_coupons_rule);
        ImageView imageView = (ImageView) findView(R.id.arcr_img);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the decoded bitmap's memory
        // but drops the alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_receive_coupons_rule, opt);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Left empty because this screen makes no API calls.
     */
    @Override
    public void onEventMainThread(HttpMessage2 message) {

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.youhuiquanguize);

        setupToolbarBack();
    }
}
