/*
 * Shows the result page after a request is submitted, its layout chosen by the "type" extra. With
 * type 0 a button opens RepairDatailFormAct for the submitted id and closes this page. Types 1 and
 * 2 hide that button. Type 2 also shows the transport-success text and starts a three-second timer
 * that closes the screen by itself.
 */
package com.peltania.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.HttpMessage2;

/**
 * 报修提交结果页，type为2表示运送申请成功
 */

public class RepairResultAct extends ActBase {
    private TextView textView1;
    private TextView textView2;
    private Button resultButton;
    private int type;
    /**
     * Runs 3000 ms with 1000 ms ticks; the ticks do nothing, and only onFinish acts by closing the
     * screen.
     */
    private CountDownTimer returnTimer = new CountDownTimer(3000, 1000) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            goBack();
        }
    };

    private String data;//报修单id

    @Override
    protected void onCreate(Bundle bundle) {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            // The id is read only for type 0, the only type that keeps the button visible.
            if(type==0)data=getIntent().getStringExtra("data");
        }
        super.onCreate(bundle);
    }

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(type == 2 ? R.string.transport_audio_apply : R.string.repair_task);
        setupToolbarBack();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_repair_result);
        resultButton = (Button) findView(R.id.arr_result_btn);
        textView1 = (TextView) findViewById(R.id.arr_result_tv1);
        textView2 = (TextView) findViewById(R.id.arr_result_tv2);
        findViewById(R.id.arr_result_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes under "data", the key RepairDatailFormAct reads as its order id;
                // goBack then closes this page so Back does not return to it.
                Intent intent=new Intent();
                intent.putExtra("data",data);
                startIntentToClass(intent, RepairDatailFormAct.class);
                goBack();
            }
        });
        if(type==1||type==2)resultButton.setVisibility(View.GONE);
        if (type == 2) {
            //运送申请成功，自动返回首页
            textView1.setText("恭喜您，运送申请成功！");
            textView2.setText("3s后，自动返回首页");
            returnTimer.start();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from calling goBack on a destroyed screen.
        if (returnTimer != null)
            returnTimer.cancel();
    }

    /**
     * No HTTP events are handled here.
     */
    @Override
    public void onEventMainThread(HttpMessage2 event) {

    }
}
