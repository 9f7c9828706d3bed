/*
 * Shows the profile stored in the local database and lets the user change the avatar, phone number
 * and password. initData reads a UserInfoBean from DbDataManager, fills the text views and loads
 * the avatar image. The avatar row opens a ChoosePicDialog, and the bitmap it returns is uploaded
 * as PNG bytes. A successful event 100 reply writes the new avatar values into the same userInfo
 * object, saves it and posts it with event 124. The dialog's camera photo URI is kept across
 * activity recreation through the saved instance state.
 */
package com.peltania.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.AvatarBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.BaseUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.ChoosePicDialog;
import com.peltania.view.RoundImageView;

import java.io.ByteArrayOutputStream;

/**
 * 【我的-个人信息】
 */
public class UserInfoAct extends ActBase {
    private final String TAG = UserInfoAct.class.getSimpleName();
    TextView realNameView, phoneView, hospitalNameView, departmentView;
    TextView jobTitleView, jobView;
    RoundImageView photoView;
    private RelativeLayout jobLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout departmentLayout;

    private final boolean enabled = true;
    private final int requestCameraCode = 2, requestCropCode = 3, requestAlbumCode = 1;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_user_info);
        onExtraInt(R.color.bg_title);
        bindViews();
        // userInfo is null when the database holds no user. fillUserInfo then leaves the views
        // unfilled, and no avatar is loaded.
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        fillUserInfo();
        if (userInfo != null && !AbStrUtil.isEmpty(userInfo.getAvatar()))
            ImageLoader2.displayImage(userInfo.getAvatar(), photoView);
        setClickListeners();
        LogUtil.i(true, TAG, "UserInfoAct: onCreateView: [savedInstanceState]=" + savedInstanceState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.gerenxinxi);
        setupToolbarBack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(true, TAG, "UserInfoAct: onNewIntent: [111111111]=" + intent);
    }

    private void bindViews() {
        jobTitleView = (TextView) findViewById(R.id.aui_zhicheng_name);//职称
        jobView = (TextView) findViewById(R.id.aui_zhiwu_name);//职务
        photoView = (RoundImageView) findViewById(R.id.aui_photo);
        hospitalNameView = (TextView) findViewById(R.id.aui_hospital_name);
        departmentView = (TextView) findViewById(R.id.aui_keshi_name);
        realNameView = (TextView) findViewById(R.id.aui_xingming);
        phoneView = (TextView) findViewById(R.id.aui_phone_num);
        jobLayout = (RelativeLayout) findViewById(R.id.aui_zhiwu_name_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.aui_zhicheng_name_layout);
        departmentLayout = (RelativeLayout) findViewById(R.id.aui_keshi_name_layout);
    }

    /**
     * Loaded once in initData and changed in place after an avatar upload, so the object saved to
     * DbDataManager and posted with event 124 is this same instance.
     */
    private UserInfoBean userInfo;

    private void fillUserInfo() {
        if (userInfo == null)
            return;
        realNameView.setText(userInfo.getReal_name());
        phoneView.setText(userInfo.getMobile());
        hospitalNameView.setText(userInfo.getHospital_name());
        departmentView.setText(userInfo.getDm_name());
        jobView.setText(userInfo.getJob());
        jobTitleView.setText(userInfo.getTitle());
        // User type "1" hides the job and title rows and disables the department row. Any other
        // type, or an empty one, shows those rows and enables the department row.
        if (!AbStrUtil.isEmpty(userInfo.getUser_type()) && userInfo.getUser_type().equals("1")) {
            jobLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            departmentLayout.setEnabled(false);
        } else {
            departmentLayout.setEnabled(true);
            jobLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created on first use, by openPhotoPicker or by onRestoreInstanceState, and kept for later
     * picks and results.
     */
    private ChoosePicDialog photoDialog;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera photo URI is saved, as a string. With no dialog or no URI nothing is
        // written, and onRestoreInstanceState then does not create the dialog.
        if (photoDialog != null) {
            if (photoDialog.getPhotoUri() != null) {
                outState.putString("cameraImageUri", photoDialog.getPhotoUri().toString());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The photo dialog is created if needed, so the saved URI and the later result reach it.
        if (savedInstanceState.containsKey("cameraImageUri")) {
            if (photoDialog == null) {
                createPhotoDialog();
            }
            photoDialog.setPhotoUri(Uri.parse(savedInstanceState.getString("cameraImageUri")));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so the dialog only receives RESULT_OK results,
        // whatever their request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (photoDialog != null) {
            photoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void uploadAvatar(Bundle data) {
        // A missing bundle, or a bundle without a "data" Bitmap, ends the upload silently before
        // any progress is shown.
        if (data == null) {
            return;
        }
        Bitmap bitmap = data.getParcelable("data");
        if (bitmap == null) {
            return;
        }
        showProgress();
        photoView.setImageBitmap(bitmap);
        photoView.setImageBitmap(bitmap);
        // The upload bean carries only the user id; the image is sent alongside it as PNG bytes.
        BaseUploadBean uploadBean = new BaseUploadBean();
        uploadBean.setUser_id(userInfo.getId());
        //上传头像
        ApiClient.getInstance(activity).uploadAvatar(uploadBean, compressToPng(bitmap));
    }

    private byte[] compressToPng(Bitmap bitmap) {
        // PNG is lossless, so the quality value of 100 does not change the output; the whole
        // encoded image is held in memory as one byte array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    private void setClickListeners() {
        findViewById(R.id.aui_shoujihao_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openModifyPhone();
                    }
                });
        findViewById(R.id.aui_pwd_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openModifyPwd();
                    }
                });

        findViewById(R.id._aui_photo_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotoPicker();
                    }
                });
    }

    void openModifyPwd() {
        UMengUtil.toUMeng(activity, "click_modifypassword", "my_detail");
        startActivityOf(ModifyPwdAct.class);
    }

    void openPhotoPicker() {
        UMengUtil.toUMeng(activity, "click_modifyAvatar", "my_detail");
        if (photoDialog == null) {
            createPhotoDialog();
        }
        photoDialog.show();
    }

    private void createPhotoDialog() {
        photoDialog = new ChoosePicDialog(activity);
        // The listener routes the bundle chosen in the dialog to uploadAvatar.
        photoDialog.setOnChoosePicListener(new ChoosePicDialog.ChoosePicListener() {
            @Override
            public void onPicChosen(Bundle bundle) {
                uploadAvatar(bundle);
            }
        });
    }

    void openModifyPhone() {
        UMengUtil.toUMeng(activity, "click_modifynumber", "my_detail");
        startActivityOf(ModifyPhoneAct.class);
    }

    @Override
    public void onEventMainThread(HttpMessage2 apiMessage) {
        // Only event 100 is handled. On success the new avatar and thumbnail are stored and posted
        // before the toast; on failure only the progress is dismissed. Replies for other events
        // leave the progress as it is.
        if (apiMessage.success) {
            if (apiMessage.event == 100) {
                AvatarBean avatarBean = (AvatarBean) apiMessage.data;
                LogUtil.i(true, TAG, "onEventMainThread: AvatarBean =" + avatarBean.toString());
                userInfo.setAvatar(avatarBean.getAvatar());
                userInfo.setAvatar_thumb(avatarBean.getAvatar_thumb());
                DbDataManager.getInstance(activity).updateUserInfo(userInfo);
                // Posts event 124 with the updated userInfo object after it has been saved.
                postEvent(new EventMessage(124, userInfo));
                showToast(apiMessage.description);
                dismissProgress();
            }
        } else {
            if (apiMessage.event == 100) {
                dismissProgress();
            }
        }
    }
}
