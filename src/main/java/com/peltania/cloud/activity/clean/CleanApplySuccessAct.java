/*
 * Shows the apply-success screen, whose toolbar title depends on the int extra "data". Both the
 * toolbar arrow and the blue button lead to CleanApplyCleanAct.
 */
package com.peltania.cloud.activity.clean;

import android.os.Bundle;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.HttpMessage2;

/**
 * 申请成功
 */
public class CleanApplySuccessAct extends ActBase {
    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_apply_success);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (getIntent() != null) {
            // A missing extra defaults to 0, which matches neither branch and leaves the title set
            // by super.initToolbar.
            int flag = getIntent().getIntExtra("data", 0);
            if (flag == 1) {
                titleView.setText("");
            } else if (flag == 2) {
                titleView.setText("");
            }
        }
        setupToolbarBack();
    }

    @Override
    protected void setupToolbarBack() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the apply-entry screen and then calls goBack, so the arrow leads to a new
                // CleanApplyCleanAct instead of only returning.
                startActivityOf(CleanApplyCleanAct.class);
                goBack();
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_blue_button:
                startActivityOf(CleanApplyCleanAct.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {

    }
}
