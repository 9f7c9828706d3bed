/*
 * Shows the stored user's avatar full screen in a zoomable image view; tapping the image closes
 * the screen.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.HttpMessage2;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.net.DbDataManager;
import com.peltania.view.TouchImageView;

public class TouchImageViewAct extends ActBase {
    private final String TAG = TouchImageViewAct.class.getSimpleName();

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_touch_imageview);
        onExtraInt(R.color.black);
        TouchImageView photoView = (TouchImageView) findViewById(R.id.iv_photo);
        // Zoom is limited to four times the fitted size.
        photoView.setMaxZoom(4f);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The avatar comes from the user saved in the local database, not from the intent or the
        // application object.
        String avatar = DbDataManager.getInstance(activity).getUserInfo().getAvatar();
        ImageLoader2.displayImage(avatar, photoView);
    }

    @Override
    public void onEventMainThread(HttpMessage2 hm) {

    }


}
