/*
 * A menu screen with three buttons that start the send flows. The first two open
 * ChooseTransportAct with type 0 or 1, which picks the non-patient or the patient item grid. The
 * third opens AudioRepairAct with type 2. The activity handles no HTTP events.
 */
package com.peltania.cloud.activity.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.activity.AudioRepairAct;
import com.peltania.event.HttpMessage2;

/**
 * 发起送修
 */
public class ApplyTranforAct extends ActBase implements View.OnClickListener {

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Adds the toolbar's back handling before the title is set.
        setupToolbarBack();
        titleView.setText(R.string.transport_apply);
    }

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_apply_tranfor);
        bindViews();
    }

    private void bindViews() {
        findViewById(R.id.aat_audio_apply).setOnClickListener(this);
        findViewById(R.id.aat_btn1).setOnClickListener(this);
        findViewById(R.id.aat_btn2).setOnClickListener(this);
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aat_btn1:
                Intent intent1 = new Intent(ApplyTranforAct.this,ChooseTransportAct.class);
                // Type 0 makes ChooseTransportAct show the non-patient grid and its right-hand
                // toolbar text.
                intent1.putExtra("type", 0);
                startIntent(intent1);
                break;
            case R.id.aat_btn2:
                Intent intent2 = new Intent(ApplyTranforAct.this,ChooseTransportAct.class);
                // Type 1 makes ChooseTransportAct show the patient grid instead.
                intent2.putExtra("type", 1);
                startIntent(intent2);
                break;
            case R.id.aat_audio_apply:
                Intent intent = new Intent(ApplyTranforAct.this, AudioRepairAct.class);
                // AudioRepairAct receives type 2 under the same "type" key.
                intent.putExtra("type", 2);
                startIntent(intent);
                break;
        }
    }
}
