/*
 * Builds a repair request for one device passed in by the launching screen, along with a tenant
 * code that is passed on when choosing the repair project. Attachments collect in the shared
 * fileList by several routes: pictures picked here are saved and uploaded, then added when the
 * event 209 reply arrives, and other screens post ready-made entries as event 152 or 153
 * (VideoRepairAct posts 153). The chosen project arrives as event 154. The grid adapter is handed
 * fileList after every change, so its positions match list indexes. Submitting joins the
 * attachment ids and sends the request; on a 215 success it opens RepairResultAct and closes this
 * screen.
 */
package com.peltania.cloud.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.RepairTaskGirdAdapter;
import com.peltania.cloud.bean.DeviceBean;
import com.peltania.cloud.bean.FileBean;
import com.peltania.cloud.bean.RepairProjListBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.RepairUploadBean;
import com.peltania.cloud.viewutil.ChoosePicUtil;
import com.peltania.cloud.viewutil.ClickThrottle;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.FileUtil;
import com.peltania.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RepairTaskAct extends ActBase implements View.OnClickListener {
    private ItemView areaView;
    private ItemView projectView;

    private ItemView deviceView;
    private ItemView deviceVersionView;

    private EditText reasonEdit;
    private RecyclerView recyclerView;

    private RepairTaskGirdAdapter gridAdapter;

    private ImageView voiceImage;
    private ImageView photoImage;
    private ImageView pictureImage;
    private ImageView videoImage;

    private RadioGroup degreeGroup;
    private Button submitButton;

    /**
     * Set only by event 154. submitRepair refuses to send while it is null, and its nested bean's
     * value becomes the request type id.
     */
    private RepairProjListBean repairProject;
    private String tenantCode;
    // 已上传的附件
    private List<FileBean> fileList;

    private int urgencyLevel = 1;  // 1:普通 2:紧急 3:特急

    private PermissionUtils permission;
    private DeviceBean device;

    private final String tag = RepairTaskAct.class.getSimpleName();

    @Override
    public void initActivity() {
        activity = this;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleView.setText(R.string.repair_task);
        setupToolbarBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so device and tenantCode are already set if
        // the base class runs view setup from there; fillDeviceInfo in initView dereferences
        // device.
        if (getIntent() != null) {
            device = (DeviceBean) getIntent().getSerializableExtra("data");
            tenantCode = getIntent().getStringExtra("tenant_Code");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_repair_task);
        areaView = (ItemView) findView(R.id.art_repair_area);
        projectView = (ItemView) findView(R.id.art_repair_project);
        deviceView = (ItemView) findView(R.id.art_repair_device);
        deviceVersionView = (ItemView) findView(R.id.art_repair_device_version);

        reasonEdit = (EditText) findView(R.id.art_reason);
        recyclerView = (RecyclerView) findView(R.id.art_recy);

        voiceImage = (ImageView) findView(R.id.art_voice);
        photoImage = (ImageView) findView(R.id.art_photo);
        pictureImage = (ImageView) findView(R.id.art_img);
        videoImage = (ImageView) findView(R.id.art_video);

        degreeGroup = (RadioGroup) findView(R.id.art_degree_rg);
        submitButton = (Button) findView(R.id.art_submit);
        // initRecyclerView creates fileList, which the attachment handlers, the delete listener
        // and submitRepair all rely on.
        initRecyclerView();
        initPicChooser();
        fillDeviceInfo();
    }

    private ChoosePicUtil picChooser;

    private void initPicChooser() {
        picChooser = new ChoosePicUtil(activity);
        // A chosen picture becomes an "image" FileBean and is uploaded. It only joins fileList
        // once the upload reply returns with its server id.
        picChooser.setOnChoosePicListener(new ChoosePicUtil.OnChoosePicListener() {
            @Override
            public void onPicChosen(Bitmap bitmap) {
                FileBean bean = new FileBean(true, bitmap, "image");
                uploadImage(bitmap, bean);
            }
        });

        voiceImage.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        projectView.setOnClickListener(this);
        degreeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unknown ids fall to default and leave urgencyLevel unchanged, so it stays 1
                // until another button is checked.
                switch (checkedId) {
                    case R.id.art_common_rb:
                        urgencyLevel = 1;
                        break;
                    case R.id.art_emergent_rb:
                        urgencyLevel = 2;
                        break;
                    case R.id.art_extra_urgent_rb:
                        urgencyLevel = 3;
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void initRecyclerView() {
        fileList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        gridAdapter = new RepairTaskGirdAdapter(activity);
        recyclerView.setAdapter(gridAdapter);
        // position indexes fileList directly, which holds because the adapter is given fileList
        // after every change. Only audio and video entries with a path have their local file
        // deleted; other entries are just removed from the list.
        gridAdapter.setOnItemDeleteListener(new RepairTaskGirdAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                FileBean bean = fileList.get(position);
                if (("audio".equals(bean.getType()) || "video".equals(bean.getType()))
                        && !AbStrUtil.isEmpty(bean.getPath())) {
                    // 删除本地录音或录像文件
                    new FileUtil().deleteFile(bean.getPath());
                }
                fileList.remove(position);
                gridAdapter.setData(fileList);
            }
        });
    }

    private void fillDeviceInfo() {
        areaView.setContent(device.getLocation());
        deviceView.setContent(device.getName());
        deviceVersionView.setContent(device.getModel());
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage2) {
        // The progress dialog is dismissed for every reply, before the success check.
        dismissProgress();
        if (httpMessage2.success) {
            switch (httpMessage2.event) {
                case 209:
                    FileBean fileBean = (FileBean) httpMessage2.data;
                    // The reply's data carries the server id, while the first extra is expected to
                    // be the bean passed to upLoadFile in uploadImage. The id is copied onto that
                    // bean so submitRepair can send it later. Replies without such an extra add
                    // nothing.
                    if (httpMessage2.mOther.length > 0 && httpMessage2.mOther[0] instanceof FileBean) {
                        FileBean bean = (FileBean) httpMessage2.mOther[0];
                        bean.setId(fileBean.getId());
                        fileList.add(bean);
                        gridAdapter.setData(fileList);
                    }
                    break;
                case 215:
                    // A 215 success forwards its string data with type 0 to RepairResultAct and
                    // closes this screen, so the submit button is not re-enabled.
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    intent.putExtra("data", (String) httpMessage2.data);
                    startIntentToClass(intent, RepairResultAct.class);
                    goBack();
                    break;
                default:
                    break;
            }
        } else {
            // Only a failed 215 re-enables submit, which submitRepair disabled; other failures
            // just show the description.
            if (httpMessage2.event == 215) {
                submitButton.setClickable(true);
            }
            showToast(httpMessage2.description);
        }
    }

    @Override
    protected void onEventCore(EventMessage eventMessage) {
        super.onEventCore(eventMessage);
        switch (eventMessage.event) {
            case 152:
                // Events 152 and 153 append an attachment built elsewhere. VideoRepairAct posts
                // 153 with the upload reply's bean, a local path and type "video", so deleting
                // that entry here also removes its file.
                FileBean data = (FileBean) eventMessage.data;
                fileList.add(data);
                gridAdapter.setData(fileList);
                break;
            case 153:
                FileBean voiceBean = (FileBean) eventMessage.data;
                fileList.add(voiceBean);
                gridAdapter.setData(fileList);
                break;
            case 154:
                repairProject = (RepairProjListBean) eventMessage.data;
                // The label shows the outer item's text in brackets and then the nested bean's
                // text, e.g. outer "Water" and nested "Leak" give "【Water】 Leak".
                projectView.setContent("【" + repairProject.getText() + "】 " +
                        repairProject.getBean().getText());
                break;
            default:
                break;
        }
    }


    /**
     * Without a project nothing is sent. Otherwise submit stays unclickable until a failed 215
     * reply, and the description is set only when the reason box has text.
     */
    private void submitRepair() {
        if (repairProject == null) {
            showToast("请选择报修项目");
            return;
        }
        showProgress();
        submitButton.setClickable(false);
        RepairUploadBean repairPara = new RepairUploadBean();
        repairPara.setMacId(device.getId());
        repairPara.setTypeId(repairProject.getBean().getValue());
        repairPara.setRoomId(device.getRoomId());
        repairPara.setLavel(urgencyLevel);
        if (!AbStrUtil.isEmpty(reasonEdit.getText().toString())) {
            repairPara.setDescs(reasonEdit.getText().toString());
        }
        if (fileList != null && fileList.size() != 0) {
            // Ids are joined with a trailing comma, which the substring then drops: ids 11 and 12
            // give "11,12," and then "11,12". The size check keeps substring from running on an
            // empty string, where length - 1 would be -1.
            String fileIds = "";
            for (FileBean fileBean : fileList) {
                fileIds = fileIds + fileBean.getId() + ",";
            }
            repairPara.setUploadId(fileIds.substring(0, fileIds.length() - 1));
        }
        CloudHttpDataMode.getInstance(activity).createRepair(repairPara);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.art_repair_project:
                // 选择维修项目
                Intent intent = new Intent(this, RepairProjAct.class);
                // Type 0 and the tenant code from the launching intent go to the project picker.
                intent.putExtra("type", 0);
                intent.putExtra("tenant_Code", tenantCode);
                startIntent(intent);
                break;
            case R.id.art_voice:
                // 语音报修
                startActivityOf(AudioRepairAct.class);
                break;
            case R.id.art_photo:
                // 拍照
                picChooser.openPicker(1);
                break;
            case R.id.art_img:
                // 相册
                picChooser.openPicker(2);
                break;
            case R.id.art_video:
                // 视频报修
                checkPermissionAndRecordVideo();
                break;
            case R.id.art_submit:
                // ClickThrottle ignores a tap judged a double click before submitRepair gets to
                // disable the button.
                if (ClickThrottle.isDoubleClick())
                    return;
                submitRepair();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to picChooser only on RESULT_OK, so a cancelled camera or gallery
        // pick uploads nothing.
        if (resultCode == RESULT_OK) {
            if (picChooser != null)
                picChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera output uri lives in picChooser, so it is saved here and handed to the new
        // picChooser in onRestoreInstanceState when the activity is recreated.
        if (picChooser != null && picChooser.getPhotoUri() != null)
            outState.putString("cameraImageUri", picChooser.getPhotoUri().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the picChooser built in initView is normally
        // present.
        if (savedInstanceState.containsKey("cameraImageUri") && picChooser != null)
            picChooser.setPhotoUri(Uri.parse(savedInstanceState.getString("cameraImageUri")));
    }

    /**
     * The bitmap is written to a file first. If that fails, the progress is dismissed and nothing
     * is uploaded. The saved path goes on the bean, and the bean is the last upLoadFile argument
     * so the event 209 handler can complete it.
     */
    private void uploadImage(Bitmap rawImage, FileBean bean) {
        showProgress();
        if (!ChoosePicUtil.saveBitmapToFile(rawImage)) {
            dismissProgress();
            return;
        }
        String saveImagePath = ChoosePicUtil.getSavedImagePath();
        bean.setPath(saveImagePath);
        File outgoingUploadFile = new File(saveImagePath);
        CloudHttpDataMode.getInstance(activity).upLoadFile("repair", 0L, "", outgoingUploadFile, 0, bean);
    }

    //检测权限
    private void checkPermissionAndRecordVideo() {
        // The permission helper is built once and reused, and each tap rechecks audio recording
        // and storage access. On success VideoRepairAct starts without a type extra, so its type
        // defaults to 0 and it hands its file back through event 153.
        if (permission == null) {
            permission = new PermissionUtils(activity, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    startActivityOf(VideoRepairAct.class);
                }

                @Override
                public void onPermissionFail() {
                    showToast("权限没有开启，请前去开启");
                }

                @Override
                public int continuePermissionRequest() {
                    return R.string.request_audio_permission;
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        permission.checkPermission();
    }
}
