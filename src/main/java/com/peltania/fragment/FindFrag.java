/*
 * Shows one static image, decoded from a drawable when the view is created. Both event handlers
 * are empty, so this screen reacts to no network or app events.
 */
package com.peltania.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;

public class FindFrag extends FragBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_find, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView img = (ImageView)view.findViewById(R.id.ff_img);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving the
        // bitmap's memory; the image has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Decoding runs on the main thread each time the view is recreated.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_find,options);
        img.setImageBitmap(bitmap);
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {

    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {

    }
}
