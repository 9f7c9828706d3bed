/*
 * Collects a star rating and a text comment for one cleaning order and submits them. detailId
 * comes from the "data" extra, and the blue button sends it with the rating and the comment text.
 * A successful event 230 whose body is the string "成功" shows a confirmation and closes the screen.
 * Any other body shows a failure toast and keeps the form open.
 */
package com.peltania.cloud.activity.clean;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.viewutil.MyRatingBar;
import com.peltania.event.HttpMessage2;

/**
 * 描述：保洁/投诉界面     对服务进行评价
 */
public class CleanServiceCommentAct extends ActBase {
    private MyRatingBar ratingBar;
    private EditText commentEdit;
    private Button submitButton;

    private String detailId;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent()!=null){
            detailId = getIntent().getStringExtra("data");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_service_comment);
        bindViews();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.service_evaluate);
        setupToolbarBack();
    }


    /**
     * 描述：绑定所有控件
     */
    private void bindViews() {
        ratingBar = findView(R.id.act_scs_grade);
        commentEdit = findView(R.id.act_csc_change_order_edittext);
        submitButton = findView(R.id.acd_blue_button);
        // There is no check on the rating or text, so an empty comment is submitted as an empty
        // string, and each tap sends a new request.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step is doubled before the cast, so a half step is kept:
                // 3.5 is sent as 7.
                CloudHttpDataMode.getInstance(activity).cleanComment(detailId,(int) (ratingBar.getStarStep()*2),commentEdit.getText().toString());
            }
        });
    }


    @Override
    public void onEventMainThread(final HttpMessage2 event) {
        // Failed events and other event ids are ignored and show no toast, so the user stays on
        // the form without feedback.
        if (event.success&& event.event == 230){
            if ("成功".equals((String)event.data)){
                Toast.makeText(activity, "评价成功", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
