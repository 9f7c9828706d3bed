/*
 * Shows one cleaning order in detail: a five-step progress bar, a status time text, the order
 * fields, and bottom dialogs for standards, dispatch, rating and complaint. onCreate reads the
 * "id" and "status" extras and requests the detail. A successful event 229 stores the
 * CleanDetailBean in detailBean, and bindDetail fills the screen from it. The click handlers read
 * detailBean, so the dialogs depend on that response having arrived. The two buttons open the
 * complaint and comment screens, passing detailId as "data", and which ones appear is decided by
 * the intent's status, not the bean's.
 */
package com.peltania.cloud.activity.clean;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.clean.CleanImageAdapter;
import com.peltania.cloud.adapter.clean.CleanStandardAdapter;
import com.peltania.cloud.adapter.clean.ForemanOrderExecutionAdapter;
import com.peltania.cloud.bean.CleanDetailBean;
import com.peltania.cloud.bean.CleanDispatchTaskBean;
import com.peltania.cloud.bean.CleanForemanOrderExecutionBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.cloud.viewutil.RepairDetailStateView;
import com.peltania.event.HttpMessage2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：保洁 通用件 详情
 */
public class CleanDetailAct extends ActBase {
    /**
     * One view per progress step; setupStatusSteps gives steps before the current one state 2, the
     * current one state 1 and later ones state 0.
     */
    private RepairDetailStateView stateView1, stateView2, stateView3, stateView4, stateView5;
    private LinearLayout progressBarBg;
    private TextView statusText;

    private ItemView formNumView, areaView, projectView, staffView, descriptionView;
    private ItemView commentView, complainView;

    private Button blueButton, whiteButton;

    /**
     * detailId keys the detail request and is forwarded to the complaint and comment screens.
     */
    private String detailId;
    /**
     * Status from the launching intent, -2 when absent; only setupButtons reads it, while the
     * progress steps and time text use the bean's own status.
     */
    private int status;

    private CleanDetailBean detailBean;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.clean_detail);
        setupToolbarBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            detailId = intent.getStringExtra("id");
            status = intent.getIntExtra("status",-2);
            // The request starts as soon as the extras are read; its response arrives through
            // onEventMainThread. Without an intent, no request is sent and the screen stays empty.
            requestDetail();
        }
    }

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_detail);
        bindViews();
    }


    /**
     * 描述：绑定所有控件
     */
    private void bindViews() {
        stateView1 = findView(R.id.acd_state1);
        stateView2 = findView(R.id.acd_state2);
        stateView3 = findView(R.id.acd_state3);
        stateView4 = findView(R.id.acd_state4);
        stateView5 = findView(R.id.acd_state5);

        progressBarBg = findView(R.id.acd_progressbar_bg);

        statusText = findView(R.id.acd_tv1);

        formNumView = findView(R.id.acd_clean_form_num);
        areaView = findView(R.id.acd_clean_area);
        projectView = findView(R.id.acd_clean_project);
        staffView = findView(R.id.acd_clean_staff);
        descriptionView = findView(R.id.acd_clean_description);

        commentView = findView(R.id.acd_comment_information);
        complainView = findView(R.id.acd_complain_information);

        blueButton = findView(R.id.acd_blue_button);
        whiteButton = findView(R.id.acd_white_button);
    }


    @Override
    public void onEventMainThread(final HttpMessage2 event) {
        dismissProgress();
        // Only a successful event 229 with a non-null body binds the screen; other events just
        // dismiss the progress indicator.
        if (event.success && event.event == 229) {
            detailBean = (CleanDetailBean) event.data;
            if (detailBean != null) {
                bindDetail();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acd_clean_standard:
                showStandardDialog();
                break;
            case R.id.acd_foreman_order_execution:
                showForemanDialog();
                break;
            case R.id.acd_comment_information:
                showCommentDialog();
                break;
            case R.id.acd_complain_information:
                showComplainDialog();
                break;
        }
    }

    /**
     * 描述：清洁标准
     */
    private void showStandardDialog() {
        // Without a loaded detail or a criterion list, the tap is ignored and no dialog opens.
        if (detailBean == null || detailBean.getCriterionList() == null) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_clean_standard);
        RecyclerView listView = dialog.findViewById(R.id.dialog_clean_listview);
        Button button = dialog.findViewById(R.id.dialog_clean_finish);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(activity));
        CleanStandardAdapter adapter = new CleanStandardAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(detailBean.getCriterionList());

        showDialog(dialog);
    }

    /**
     * 描述：主管调度
     */
    private void showForemanDialog() {
        // The same guard as the standards dialog: no detail or no dispatch list means no dialog.
        if (detailBean == null || detailBean.getDispatchTaskList() == null) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_foreman_order_execution);
        RecyclerView listView = dialog.findViewById(R.id.dialog_clean_listview);
        Button button = dialog.findViewById(R.id.dialog_clean_finish);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(activity));
        ForemanOrderExecutionAdapter adapter = new ForemanOrderExecutionAdapter(this);
        listView.setAdapter(adapter);
        // 处理BEAN
        List<CleanForemanOrderExecutionBean> executionBean = new ArrayList<>();
        for (CleanDispatchTaskBean bean:detailBean.getDispatchTaskList()){
            CleanForemanOrderExecutionBean executionBean1 = new CleanForemanOrderExecutionBean();
            executionBean1.setEmployeeName(bean.getEmployeeName());
            executionBean1.setDitchOrderNo(bean.getDitchOrderNo());
            executionBean1.setStatus(bean.getStatus());
            executionBean1.setPlanStartTime(detailBean.getExpectArriveTime());
            executionBean1.setPlanFinishTime(detailBean.getExpectFinishTime());
            executionBean1.setActualArriveTime(bean.getActualArriveTime());
            executionBean1.setActualFinishTime(bean.getActualFinishTime());
            executionBean.add(executionBean1);
        }
        adapter.setData(executionBean);

        showDialog(dialog);
    }

    /**
     * 描述：满意度评价
     */
    private void showCommentDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_clean_comment_information);
        Button button = dialog.findViewById(R.id.dialog_clean_finish);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView scoreView = dialog.findViewById(R.id.dialog_clean_satisfication_score);
        TextView suggestionView = dialog.findViewById(R.id.dialog_clean_comment_suggestion);

        // The gray span covers indices 0 to 5, the five characters of the label "满意分值：", so only
        // the score and its unit keep the default color.
        SpannableStringBuilder style=new SpannableStringBuilder("满意分值："+detailBean.getBjEvaluateDto().getScore()+"分");
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        scoreView.setText(style);
        // A null suggestion shows the label alone instead of the text "null" that string
        // concatenation would produce; the gray span below still covers exactly the five-character
        // label.
        if (detailBean.getBjEvaluateDto().getContent()!=null){
            style=new SpannableStringBuilder("评价建议："+detailBean.getBjEvaluateDto().getContent());
        }else {
            style=new SpannableStringBuilder("评价建议：");
        }
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        suggestionView.setText(style);

        showDialog(dialog);
    }

    /**
     * 描述：投诉管理
     */
    private void showComplainDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_clean_complain_information);
        final GridView attachmentView = dialog.findViewById(R.id.dialog_clean_complain_attachment_value);
        Button button = dialog.findViewById(R.id.dialog_clean_finish);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The grid lists the complaint's attachments through CleanImageAdapter.
        attachmentView.setAdapter(new CleanImageAdapter(this,detailBean.getBjComplaintDto().getAttaches()));

        showDialog(dialog);
    }

    /**
     * 描述：弹出dialog
     */
    private void showDialog(final Dialog dialog) {
        // Every dialog opens as a full-width sheet anchored to the bottom, with a white
        // background, the dialog_clean_style animation, and a height fitted to its content.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_clean_style);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawableResource(android.R.color.white);
        lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 描述：详情请求接口
     */
    private void requestDetail() {
        CloudHttpDataMode.getInstance(activity).getCleanDetail(detailId);
    }

    /**
     * 描述：绑定数据
     */
    private void bindDetail() {
        setupStatusSteps();
        setupButtons();
        // For status 2 the expected arrival time is compared with now: if it has passed, the text
        // is "已等待" plus getTime(), otherwise "还剩下" plus getTime(). A parse failure is caught and
        // logged, leaving statusText unchanged.
        if (detailBean.getStatus() == 2) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date();
                if(simpleDateFormat.parse(detailBean.getExpectArriveTime()).before(curDate)){
                    statusText.setText("已等待"+detailBean.getTime());
                }else {
                    statusText.setText("还剩下"+detailBean.getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detailBean.getStatus() == 3||detailBean.getStatus() == 4) {
            statusText.setText("历时" + detailBean.getTime());
        }

        formNumView.setContent(detailBean.getOrderNo());
        areaView.setContent(detailBean.getRoomNames());
        projectView.setContent(detailBean.getProjectNames());
        // Names are joined with "、" between them and none before the first: {"A","B","C"} becomes
        // "A、B、C", and an empty array gives an empty string.
        StringBuffer sb=new StringBuffer();
        for (int i=0;i<detailBean.getEmployeeNames().length;i++){
            if (i!=0){
                sb.append("、"+detailBean.getEmployeeNames()[i]);
            }else {
                sb.append(detailBean.getEmployeeNames()[i]);
            }
        }
        staffView.setContent(sb.toString());
        descriptionView.setContent(detailBean.getDescription());

        // The rating entry is only ever made visible here, and only when an evaluation object
        // exists.
        if (detailBean != null && detailBean.getBjEvaluateDto() != null) {
            commentView.setVisibility(View.VISIBLE);
        }

        // The complaint entry appears when a complaint exists and has at least one attachment or
        // non-empty content; a complaint with neither stays hidden.
        if (detailBean != null
                && detailBean.getBjComplaintDto() != null
                && ( (detailBean.getBjComplaintDto().getAttaches() != null && detailBean.getBjComplaintDto().getAttaches().size() != 0)
                ||
                (detailBean.getBjComplaintDto().getContent()!=null&&!"".equals(detailBean.getBjComplaintDto().getContent())))){
            complainView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 描述：进度步骤
     */
    private void setupStatusSteps() {
        // For status n from 1 to 4, steps before n get state 2, step n gets 1 and later steps get
        // 0, and each reached step gets its date. Status 5 marks all five steps as 2 and dates the
        // fifth from the evaluation. Example: status 3 dates steps 1 to 3 and sets the states 2,
        // 2, 1, 0, 0. Any other value leaves every step view untouched.
        if (detailBean.getStatus() == 1) {
            stateView1.setDate(formatDate(detailBean.getCreateDt()));
            stateView1.setState(1);
            stateView2.setState(0);
            stateView3.setState(0);
            stateView4.setState(0);
            stateView5.setState(0);

        } else if (detailBean.getStatus() == 2) {
            stateView1.setDate(formatDate(detailBean.getCreateDt()));
            stateView2.setDate(formatDate(detailBean.getDispatchCreateDt()));
            stateView1.setState(2);
            stateView2.setState(1);
            stateView3.setState(0);
            stateView4.setState(0);
            stateView5.setState(0);

        } else if (detailBean.getStatus() == 3) {
            stateView1.setDate(formatDate(detailBean.getCreateDt()));
            stateView2.setDate(formatDate(detailBean.getDispatchCreateDt()));
            stateView3.setDate(formatDate(detailBean.getTaskStartTime()));
            stateView1.setState(2);
            stateView2.setState(2);
            stateView3.setState(1);
            stateView4.setState(0);
            stateView5.setState(0);

        } else if (detailBean.getStatus() == 4) {
            stateView1.setDate(formatDate(detailBean.getCreateDt()));
            stateView2.setDate(formatDate(detailBean.getDispatchCreateDt()));
            stateView3.setDate(formatDate(detailBean.getTaskStartTime()));
            stateView4.setDate(formatDate(detailBean.getTaskFinishTime()));
            stateView1.setState(2);
            stateView2.setState(2);
            stateView3.setState(2);
            stateView4.setState(2);
            stateView5.setState(1);

        } else if (detailBean.getStatus() == 5) {
            stateView1.setDate(formatDate(detailBean.getCreateDt()));
            stateView2.setDate(formatDate(detailBean.getDispatchCreateDt()));
            stateView3.setDate(formatDate(detailBean.getTaskStartTime()));
            stateView4.setDate(formatDate(detailBean.getTaskFinishTime()));
            stateView5.setDate(formatDate(detailBean.getBjEvaluateDto().getCreateDt()));
            stateView1.setState(2);
            stateView2.setState(2);
            stateView3.setState(2);
            stateView4.setState(2);
            stateView5.setState(2);

        }
    }

    /**
     * 描述：按钮
     */
    private void setupButtons() {
        // The complaint button shows for every intent status except 5, including the -2 default
        // when no status was passed.
        if (status != 5) {
            whiteButton.setVisibility(View.VISIBLE);
            whiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity, CleanComplainAct.class);
                    intent.putExtra("data",detailId);
                    activity.startActivity(intent);
                }
            });
        }

        // The comment button shows only for intent status 4, so with status 4 both buttons are
        // visible.
        if (status == 4) {
            blueButton.setVisibility(View.VISIBLE);
            blueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity, CleanServiceCommentAct.class);
                    intent.putExtra("data",detailId);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * 描述：格式化日期
     */
    private String formatDate(String dateString){
        // Converts "yyyy-MM-dd HH:mm:ss" text to "MM-dd HH:mm", dropping the year and seconds.
        // Null or unparseable input is caught and yields the empty string, so that step shows a
        // blank date.
        String targetFormat="";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(dateString);
            SimpleDateFormat target = new SimpleDateFormat("MM-dd HH:mm");
            targetFormat=target.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetFormat;
    }

}
