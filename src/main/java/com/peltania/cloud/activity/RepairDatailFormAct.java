/*
 * Shows one repair request, fetched from the server by the order id in the launching intent, and
 * lets the user delete, cancel or evaluate it. initData inflates the layout, finds the views and
 * calls loadData, which shows a progress indicator and sends the detail request. Results come back
 * as HttpMessage2 events in onEventMainThread. Code 204 carries the RepairFormBean that bindForm
 * spreads over the fields, the buttons and the five-step status strip. Codes 202, 203 and 212
 * trigger a fresh fetch, and 213 and 219 close the screen. The bound bean is kept in repairForm,
 * and onClick reads it to build the intents and confirm dialogs it starts.
 */
package com.peltania.cloud.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.MyRepairBean;
import com.peltania.cloud.bean.RepairFormBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.AduioDeleteUploadBean;
import com.peltania.cloud.uploadbean.RepairDetailUploadBean;
import com.peltania.cloud.viewutil.CloudViewPager;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.cloud.viewutil.RepairDetailStateView;
import com.peltania.cloud.viewutil.RepairStatusHelper;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DialogEh;
import com.peltania.view.FlowIndicator;

/**
 * 报修单详情
 */

public class RepairDatailFormAct extends ActBase implements View.OnClickListener {

    /**
     * Container of the image carousel, hidden when the form has no uploads.
     */
    private FrameLayout barLayout;

    /**
     * Last form bound by bindForm; null until the first 204 response arrives, which is why onClick
     * ignores taps before then.
     */
    private RepairFormBean repairForm;
    /**
     * Created in initData before loadData runs, since bindForm uses it to render the priority.
     */
    private RepairStatusHelper formatter;

    private ItemView dateView;//申报日期
    private ItemView projectView;//报修项目
    private ItemView descView;//报修描述
    private ItemView areaView;//维修位置
    private ItemView peopleView;//联系人

    private ItemView deviceView;//关联设备
    private ItemView deviceVersionView;//设备版本
    private TextView levelView;//优先级

    /**
     * The five steps of the status strip, left to right; setStates and setDates address them as
     * indices 0 to 4.
     */
    private RepairDetailStateView stateView1;
    private RepairDetailStateView stateView2;
    private RepairDetailStateView stateView3;
    private RepairDetailStateView stateView4;
    private RepairDetailStateView stateView5;//任务的5个状态

    private ItemView wxDetailView;
    private ItemView evaluateView;

    private CloudViewPager viewPager;
    private FlowIndicator indicator;

    private Button blueButton;
    private Button blackButton;

    /**
     * Gets the waiting time while the status is below 3; timeTextView1 gets the completion time
     * from status 3 up.
     */
    private TextView timeTextView2;//预计时间
    private TextView timeTextView1;//完工时间

    /**
     * Read from the "data" extra and sent with the detail, delete and cancel requests.
     */
    private String orderId;
    /**
     * Zero routes a confirmed delete to deleteRepair; any other value routes it to deleteAudio
     * with audioId.
     */
    private int type;
    private String audioId;

    @Override
    protected void onCreate(Bundle bundle) {
        // Extras are read before super.onCreate, so the fields are already set by the time the
        // superclass runs.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            orderId = getIntent().getStringExtra("data");
            if (type == 1) {
                audioId = getIntent().getStringExtra("audio_id");
            }
        }
        super.onCreate(bundle);
    }

    @Override
    public void initViews() {
        // Stores this screen in the inherited activity field, which the rest of the class passes
        // as the Context.
        activity = this;
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.repair_form_detail);
        setupToolbarBack();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The layout is inflated here rather than in onCreate, so every view lookup must come
        // after this call.
        setContentView(R.layout.act_repair_form_datail);
        barLayout = (FrameLayout) findView(R.id.arfd_bar_fl);
        dateView = (ItemView) findView(R.id.arfd_date);
        projectView = (ItemView) findView(R.id.arfd_proj);
        descView = (ItemView) findView(R.id.arfd_desc);
        areaView = (ItemView) findView(R.id.arfd_area);
        peopleView = (ItemView) findView(R.id.arfd_peo);

        deviceView = (ItemView) findView(R.id.arfd_device);
        deviceVersionView = (ItemView) findView(R.id.arfd_device_version);

        levelView = (TextView) findView(R.id.arfd_level);

        timeTextView2 = (TextView) findView(R.id.arfd_tv2);
        timeTextView1 = (TextView) findView(R.id.arfd_tv1);
        stateView1 = (RepairDetailStateView) findView(R.id.arfd_state1);
        stateView2 = (RepairDetailStateView) findView(R.id.arfd_state2);
        stateView3 = (RepairDetailStateView) findView(R.id.arfd_state3);
        stateView4 = (RepairDetailStateView) findView(R.id.arfd_state4);
        stateView5 = (RepairDetailStateView) findView(R.id.arfd_state5);

        wxDetailView = (ItemView) findView(R.id.ard_wx_detail);
        evaluateView = (ItemView) findView(R.id.ard_evaluate);

        viewPager = (CloudViewPager) findView(R.id.arfd_viewpager);
        indicator = (FlowIndicator) findView(R.id.arfd_fi);
        blueButton = (Button) findView(R.id.arfd_blue);
        blackButton = (Button) findView(R.id.arfd_black);

        // All four clickable views share this class's onClick, which switches on the view id.
        evaluateView.setOnClickListener(this);
        wxDetailView.setOnClickListener(this);

        blueButton.setOnClickListener(this);
        blackButton.setOnClickListener(this);

        // Links the pager to the indicator so the page dots follow the carousel.
        viewPager.setFlowIndicator(indicator);

        // Must exist before loadData, because the response handled in bindForm calls
        // formatter.setPriorityView.
        formatter = new RepairStatusHelper(activity);
        loadData();
    }

    private void loadData() {
        // The progress shown here is dismissed by the next HttpMessage2 of any kind, failed ones
        // included.
        showProgress();
        RepairDetailUploadBean bean = new RepairDetailUploadBean();
        bean.setOrderId(orderId);
        CloudHttpDataMode.getInstance(activity).getRepairDetail(bean);
    }


    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Dismissed for every event before checking success; failed events are otherwise ignored.
        dismissProgress();
        if (event.success) {
            switch (event.event) {
                // These three codes only refetch the detail, so the screen redraws from the
                // server's current state.
                case 202:
                case 203:
                case 212:
                    //刷新一次
                    loadData();
                    break;
                case 204:
                    //返回的结果
                    RepairFormBean bean = (RepairFormBean) event.data;
                    bindForm(bean);
                    break;
                // These codes close the screen instead of refreshing it.
                case 213:
                case 219:
                    goBack();
                    break;
            }
        }
    }

    /**
     * Stores the bean for onClick, then fills the text rows, the priority, the times, the
     * linked-order rows, the carousel, the buttons and finally the status strip.
     */
    private void bindForm(RepairFormBean bean) {
        this.repairForm = bean;
        dateView.setContent(bean.getCreateDt());
        projectView.setContent(bean.getProjectName());
        descView.setContent(bean.getDescs());
        areaView.setContent(bean.getLocation());
        //联系人
        if (AbStrUtil.isEmpty(bean.getUserMobile())) {
            peopleView.setContent(bean.getUserName());
        } else
            peopleView.setContent(bean.getUserName() + "  " + bean.getUserMobile());
        deviceView.setContent(bean.getMacName());
        deviceVersionView.setContent(bean.getModelNum());

        //优先级
        formatter.setPriorityView(levelView, bean.getLavel());

        //预计时间和完工时间
        if (bean.getStatus() >= 3) {
            //完成
            timeTextView1.setText("完工时间 " + bean.getCompletDt());
        } else {
            timeTextView2.setText(bean.getWaitTime());
        }
        //关联工单
        if (AbStrUtil.isEmpty(bean.getRepairNo()) && AbStrUtil.isEmpty(bean.getIsPointOrSue())) {
            //都没有
            //直接隐藏
            findViewById(R.id.arfd_bottom_ll).setVisibility(View.GONE);
        } else {
            //如果工单号为空，则不再展示的工单号的那列
            if (AbStrUtil.isEmpty(bean.getRepairNo())) {
                // The row reads repair number followed by the status name in brackets, and is what
                // opens RepairDetailAct.
                wxDetailView.setVisibility(View.GONE);
            } else wxDetailView.setContent(bean.getRepairNo() + "(" + bean.getRepairStatusName() + ")");
            //如果评价为空，则也不展示那一列
            if (AbStrUtil.isEmpty(bean.getIsPointOrSue()))
                evaluateView.setVisibility(View.GONE);
            else
                evaluateView.setContent(AbStrUtil.isEmpty(bean.getPoint()) ? "" : bean.getPoint() + "分");
        }

        //轮播
        if (bean.getUploadList() == null || bean.getUploadList().size() == 0) {
            barLayout.setVisibility(View.GONE);
        } else viewPager.setItems(bean.getUploadList(), true);

        updateButtons(bean);

        //更新状态
        updateStatus(bean);
    }

    /**
     * Maps the form status to five step values and five dates; for example status 3 gives
     * 2,2,2,2,1 with dates up to completion and none for the last step. A status not listed leaves
     * the strip untouched.
     */
    private void updateStatus(RepairFormBean bean) {
        switch (bean.getStatus()) {
            case 4:
                //已评价
                stateView5.setStateTitle("已评价");
                setStates(2, 2, 2, 2, 2);
                setDates(bean.getCreatTime(), bean.getSchedulStringTime(), bean.getAccecpStringTime(), bean.getCompleteStringTime(), bean.getEndStringTime());
                break;
            // A cancelled form ends the strip at step 3: steps 4 and 5 are hidden, step 3 loses
            // its right connector and takes the cancelled title.
            case -1:
                //已取消，隐藏后两个状态
                stateView4.setVisibility(View.GONE);
                stateView5.setVisibility(View.GONE);
                stateView3.setRightLineVisible(false);
                stateView3.setStateTitle("已取消");
                setStates(2, 2, 1, 0, 0);
                setDates(bean.getCreatTime(), bean.getSchedulStringTime(), null, null, null);
                break;
            case 3:
                setStates(2, 2, 2, 2, 1);
                setDates(bean.getCreatTime(), bean.getSchedulStringTime(), bean.getAccecpStringTime(), bean.getCompleteStringTime(), null);
                break;
            case 0:
                setStates(1, 0, 0, 0, 0);
                setDates(bean.getCreatTime(), null, null, null, null);
                break;
            case 1:
                setStates(2, 2, 1, 0, 0);
                setDates(bean.getCreatTime(), bean.getSchedulStringTime(), null, null, null);
                break;
            case 2:
                setStates(2, 2, 1, 0, 0);
                setDates(bean.getCreatTime(), bean.getSchedulStringTime(), bean.getAccecpStringTime(), null, null);
                break;


        }
    }

    /**
     * Expects at least five values, one per step in order; fewer would throw
     * ArrayIndexOutOfBoundsException.
     */
    private void setStates(int... args) {
        stateView1.setState(args[0]);
        stateView2.setState(args[1]);
        stateView3.setState(args[2]);
        stateView4.setState(args[3]);
        stateView5.setState(args[4]);
    }

    /**
     * Same five-slot order as setStates; null is passed for steps the form has not reached.
     */
    private void setDates(String... dates) {
        stateView1.setDate(dates[0]);
        stateView2.setDate(dates[1]);
        stateView3.setDate(dates[2]);
        stateView4.setDate(dates[3]);
        stateView5.setDate(dates[4]);
    }

    /**
     * 更新按钮，就是修改一下黑色按钮的文字等
     */
    private void updateButtons(RepairFormBean bean) {
        // Status 4 and -1 hide both buttons, 0 relabels the black one as delete, 2 hides it, 3
        // relabels it as evaluate; 1 and any unlisted status keep the layout's defaults.
        switch (bean.getStatus()) {
            case 4:
            case -1://已取消
                //两个按钮都没有
                blueButton.setVisibility(View.GONE);
                blackButton.setVisibility(View.GONE);
                break;
            case 0:
                blackButton.setText(getString(R.string.delete_repair));
                break;
            case 2:
                blackButton.setVisibility(View.GONE);
                break;
            case 3:
                blackButton.setText(R.string.evaluate);
                break;
        }


    }

    @Override
    public void onClick(View v) {
        // Taps before the first detail response arrives are ignored.
        if (repairForm == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.arfd_black: {
                //状态0为删除报修，状态1为取消报修，其余去评价
                if ((repairForm.getStatus() ==  0)) {
                    showConfirmDialog(0);
                } else if (repairForm.getStatus() == 1) {
                    showConfirmDialog(1);
                } else {
                    // Passes a MyRepairBean summary holding four fields of the form, as a
                    // Serializable under "data", with type 1.
                    Intent intent = new Intent(activity, CompAndEvalAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    MyRepairBean myRepair = new MyRepairBean();
                    myRepair.setProjectName(repairForm.getProjectName());
                    myRepair.setCreateDt(repairForm.getCreateDt());
                    myRepair.setOrderNo(repairForm.getOrderNo());
                    myRepair.setRepairUrl(repairForm.getRepairUrl());
                    bundle.putSerializable("data", myRepair);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            }
            // Builds the same four-field summary as the black button but with type 0, and starts
            // it through startIntent.
            case R.id.arfd_blue: {
                Intent intent = new Intent(activity, CompAndEvalAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                MyRepairBean myRepair = new MyRepairBean();
                myRepair.setProjectName(repairForm.getProjectName());
                myRepair.setCreateDt(repairForm.getCreateDt());
                myRepair.setOrderNo(repairForm.getOrderNo());
                myRepair.setRepairUrl(repairForm.getRepairUrl());
                bundle.putSerializable("data", myRepair);
                intent.putExtras(bundle);
                startIntent(intent);
                break;
            }
            // The "data" and "type" keys carry the repair number and status name, which
            // RepairDetailAct reads back under the same keys.
            case R.id.ard_wx_detail: {
                Intent intent = new Intent(activity, RepairDetailAct.class);
                intent.putExtra("data", repairForm.getRepairNo());
                intent.putExtra("type", repairForm.getRepairStatusName());
                startIntent(intent);
                break;
            }
            case R.id.ard_evaluate: {
                //评价，这里通过订单id去跳转
                Intent intent = new Intent(activity, CompAndEvalAct.class);
                intent.putExtra("type", 2);
                intent.putExtra("data", repairForm.getId());
                activity.startActivity(intent);
                break;
            }
        }
    }


    /**
     * Action 0 deletes and 1 cancels; the dialog text follows the action. The progress shown on
     * confirm is cleared when the server's reply reaches onEventMainThread.
     */
    private void showConfirmDialog(final int action) {
        DialogEh dialog = new DialogEh(activity);
        dialog.setContent(action == 0 ? "删除报修" : "取消报修");
        dialog.setClickListener(new DialogEh.ClickListener() {
            @Override
            public void onConfirm(View v) {
                showProgress();
                if (action == 0) {
                    // A type 0 form is deleted by order id; otherwise the audio request is sent
                    // with audioId as the media id plus the order id.
                    if (type == 0) {
                        RepairDetailUploadBean bean = new RepairDetailUploadBean();
                        bean.setOrderId(orderId);
                        CloudHttpDataMode.getInstance(activity).deleteRepair(bean);
                    } else {
                        AduioDeleteUploadBean bean = new AduioDeleteUploadBean();
                        bean.setMediaId(audioId);
                        bean.setOrderId(orderId);
                        CloudHttpDataMode.getInstance(activity).deleteAudio(bean);
                    }
                } else if (action == 1) {
                    //取消
                    RepairDetailUploadBean bean = new RepairDetailUploadBean();
                    bean.setOrderId(orderId);
                    CloudHttpDataMode.getInstance(activity).cancleRepair(bean);
                }
            }

            // Cancel and dismiss do nothing, since no progress or request exists until confirm.
            @Override
            public void onCacel(View v) {

            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }
}
