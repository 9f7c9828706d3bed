/*
 * Shows one repair form passed as the "data" extra: creation date, status, the ignore reason, and
 * a thumbnail of the attached file. Tapping the thumbnail opens a ResourceShowDialog for that
 * attachment. Nothing is fetched, so the event handler is empty.
 */
package com.peltania.cloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.FileBean;
import com.peltania.cloud.bean.MyRepairAudioBean;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.cloud.viewutil.NetVideoThumbLoader;
import com.peltania.cloud.viewutil.ResourceShowDialog;
import com.peltania.event.HttpMessage2;

//报修单详情
public class AudioRepairDetailAct extends ActBase {
    private ImageView attachImage, playMarkImage;
    private ItemView dateItem, stateItem, reasonItem;
    private ResourceShowDialog previewDialog;
    private MyRepairAudioBean repairBean;

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleView.setText(R.string.repair_form_detail);
        setupToolbarBack();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_audio_repair_detail);
        if (getIntent() != null) {
            // Stays null when the extra is missing, and the views then keep their layout defaults.
            repairBean = (MyRepairAudioBean) getIntent().getSerializableExtra("data");
        }
        attachImage = (ImageView) findView(R.id.aard_iv);
        playMarkImage = (ImageView) findView(R.id.aard_mb);
        dateItem = (ItemView) findView(R.id.aard_date);
        stateItem = (ItemView) findView(R.id.aard_state);
        reasonItem = (ItemView) findView(R.id.aard_reason);
        if (repairBean != null) {
            dateItem.setContent(repairBean.getCreateDt());
            // Status -1 shows the ignore reason, and 0 is shown as pending with the reason hidden.
            // Any other status also hides the reason but leaves the state text unset.
            if (repairBean.getStatus() == -1) {
                stateItem.setContent("已忽略");
                reasonItem.setContent(repairBean.getReason());
            } else if (repairBean.getStatus() == 0) {
                stateItem.setContent("待处理");
                reasonItem.setVisibility(View.GONE);
                stateItem.setDividerVisible(false);
            } else {
                reasonItem.setVisibility(View.GONE);
                stateItem.setDividerVisible(false);
            }
            // This requires getAttachVo() to be non-null. A type other than video or audio leaves
            // the image and play mark as the layout defines them.
            switch (repairBean.getAttachVo().getType()) {
                case "video"://视频
                    NetVideoThumbLoader.getInstance().loadNetVideoThumb(repairBean.getAttachVo().getUrl(), attachImage);
                    playMarkImage.setVisibility(View.VISIBLE);
                    break;
                case "audio"://音频
                    attachImage.setImageResource(R.drawable.yinping);
                    playMarkImage.setVisibility(View.VISIBLE);
                    break;
            }
            attachImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog reads the attachment at tap time. A new dialog is built on each
                    // tap and replaces the previous reference.
                    showPreview(repairBean.getAttachVo());
                }
            });
        }
    }

    //显示预览
    private void showPreview(FileBean fileBean) {
        previewDialog = new ResourceShowDialog(activity, fileBean);
        previewDialog.show();
    }

    @Override
    public void onEventMainThread(HttpMessage2 responseMessage) {
    }
}
