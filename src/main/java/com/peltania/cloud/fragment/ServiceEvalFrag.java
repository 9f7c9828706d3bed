/*
 * Lets the user rate a finished repair order and add a comment. newInstance stores a MyRepairBean
 * in the arguments, onCreateView reads it back, and bindData shows the bean's project name, date
 * and image. The submit button sends four star scores and the comment with the order number
 * through CloudHttpDataMode. The reply arrives in onEventMainThread(HttpMessage2), which closes
 * the hosting activity on success or shows the server's description on failure.
 */
package com.peltania.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.cloud.bean.MyRepairBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.EvalUploadBean;
import com.peltania.cloud.viewutil.MyRatingBar;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;

public class ServiceEvalFrag extends FragBase {
    private ImageView imageView;
    private MyRatingBar keepRating;
    private MyRatingBar attitudeRating;
    private MyRatingBar qualityRating;
    private MyRatingBar rateRating;
    private TextView titleView;
    private TextView dateView;
    private EditText reasonEdit;

    private MyRepairBean repairBean;

    /**
     * Build the fragment through this factory so the bean is kept in the argument Bundle and
     * restored when the fragment is recreated.
     */
    public static ServiceEvalFrag newInstance(MyRepairBean repairBean) {
        Bundle args = new Bundle();
        args.putSerializable("data",repairBean);
        ServiceEvalFrag fragment = new ServiceEvalFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, repairBean stays null and bindData shows nothing.
        if(getArguments() != null) {
            repairBean=(MyRepairBean) getArguments().getSerializable("data");
        }
        return inflater.inflate(R.layout.frag_service_eval,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView=view.findViewById(R.id.fse_iv);
        titleView=view.findViewById(R.id.fsv_title);
        dateView=view.findViewById(R.id.fsv_date);
        reasonEdit=view.findViewById(R.id.fse_reason);
        keepRating=view.findViewById(R.id.fse_rb_keep);
        attitudeRating=view.findViewById(R.id.fse_rb_attitude);
        qualityRating=view.findViewById(R.id.fse_rb_quality);
        rateRating=view.findViewById(R.id.fse_rb_rate);
        bindData();
        // Submitting does no validation. The ratings and the comment are sent as they are, even if
        // the comment is empty.
        view.findViewById(R.id.fse_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void bindData(){
        if(repairBean==null)return;
        titleView.setText(repairBean.getProjectName());
        dateView.setText(repairBean.getCreateDt());
        ImageLoader2.displayImage(repairBean.getRepairUrl(),imageView);
    }

    private void submit(){
        // If the order number is empty, nothing is sent and no progress is shown.
        if(AbStrUtil.isEmpty(repairBean.getOrderNo()))return;
        showProgress();
        EvalUploadBean evalUploadBean=new EvalUploadBean();
        evalUploadBean.setOrderNo(repairBean.getOrderNo());
        // Each score is the bar's star step cast to int and turned into a string, so a step of 3.5
        // is sent as "3".
        evalUploadBean.setRepairScore((int) keepRating.getStarStep()+"");
        evalUploadBean.setServiceScore((int) attitudeRating.getStarStep()+"");
        evalUploadBean.setQualityScore((int) qualityRating.getStarStep()+"");
        evalUploadBean.setNumberScore((int) rateRating.getStarStep()+"");
        evalUploadBean.setDescs(reasonEdit.getText().toString());
        CloudHttpDataMode.getInstance(activity).eval(evalUploadBean);
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Progress is hidden for every reply, whatever its event.
        dismissProgress();
        if(message.success){
            switch (message.event){
                // Only event 203 counts as success on this screen. The toast confirms it and the
                // activity closes.
                case 203:
                    showToast("评价成功");
                    activity.finish();
                    break;
            }
        }else {
            // Any failed event shows its description, including events this screen did not
            // request.
            showToast(message.description);
        }
    }

    @Override
    public void onEventMainThread(EventMessage msg) {

    }
}
