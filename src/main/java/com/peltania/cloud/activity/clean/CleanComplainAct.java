/*
 * Collects a complaint or praise and sends it in one request: the target objects picked in
 * CleanComplainObjectAct, a description and pictures. Each picture is saved to a file and uploaded
 * at once. It is kept in pictures only when the upload reply (event 209) returns the local
 * FileBean in mOther, which then receives the server id. submitComplain joins the picture ids and
 * sends them with objectIds and parentId. parentId comes from the launching intent and is also
 * passed to the object picker. The submit reply (event 232) either opens CleanMyCleanApplyAct and
 * closes this screen, or only shows a toast.
 */
package com.peltania.cloud.activity.clean;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.RepairTaskGirdAdapter;
import com.peltania.cloud.bean.CleanComplainObjectBean;
import com.peltania.cloud.bean.FileBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.viewutil.ChoosePicUtil;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉表扬
 */
public class CleanComplainAct extends ActBase {
    private ItemView objectView;
    private EditText descriptionEdit;
    private Button submitButton;
    private RelativeLayout picLayout;
    private RecyclerView picRecycler;
    private ChoosePicUtil picker;
    private RepairTaskGirdAdapter picAdapter;
    /**
     * Holds only pictures whose upload reply came back, in arrival order. Its indices match the
     * adapter positions used by the delete callback.
     */
    private List<FileBean> pictures;
    /**
     * Read once in onCreate and passed both to the object picker and to the complaint request.
     */
    private String parentId;// 父节点
    /**
     * Comma-separated ids from the picker result; null until a selection returns.
     */
    private String objectIds;// 对象id
    /**
     * Null while no picture has been submitted, because submitComplain only assigns it when the
     * joined text is non-empty.
     */
    private String pictureIds;// 图片id

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parentId is only used on clicks and on submit, so reading it after super.onCreate is
        // early enough.
        if (getIntent() != null) {
            parentId = getIntent().getStringExtra("data");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_complain);
        // The picker must exist before a dialog option or onActivityResult forwards to it.
        picker = new ChoosePicUtil(activity);
        initView();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.complaint);
        setupToolbarBack();
    }

    private void initView() {
        initPicRecycler();
        picLayout = (RelativeLayout) findView(R.id.arf_rl);
        objectView = (ItemView) findView(R.id.act_cc_complain_object);
        descriptionEdit = (EditText) findView(R.id.act_cnic_description);
        submitButton = (Button) findView(R.id.acd_blue_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplain();
            }
        });
    }

    private void initPicRecycler() {
        picRecycler = (RecyclerView) findView(R.id.art_recy);
        pictures = new ArrayList<>();
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 4);
        picRecycler.setLayoutManager(linearLayoutManager);
        picAdapter = new RepairTaskGirdAdapter(activity);
        picRecycler.setAdapter(picAdapter);
        picAdapter.setOnItemDeleteListener(new RepairTaskGirdAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // The saved local file is deleted too. The entry is then removed and the adapter
                // refreshed with the same list.
                FileBean bean = pictures.get(position);
                if (!AbStrUtil.isEmpty(bean.getPath())) {
                    FileUtil f = new FileUtil();
                    f.deleteFile(bean.getPath());
                }
                pictures.remove(position);
                picAdapter.setData(pictures);
            }
        });
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Every event, successful or not, hides the progress shown by uploadPicture.
        dismissProgress();
        if (event.success) {
            switch (event.event) {
                // 图片上传成功
                case 209:
                    FileBean fileBean = (FileBean) event.data;
                    // The upload passes the local FileBean as an extra argument, and it returns in
                    // mOther[0]. An upload whose reply lacks it is never listed.
                    if (event.mOther.length > 0 && event.mOther[0] instanceof FileBean) {
                        FileBean bean = (FileBean) event.mOther[0];
                        bean.setId(fileBean.getId());
                        pictures.add(bean);
                        picAdapter.setData(pictures);
                        // The picture area becomes visible with the first picture and is not
                        // hidden again here.
                        if (pictures.size() > 0) {
                            picLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // 投诉提交
                case 232:
                    String flag = (String) event.data;
                    // The reply string decides the outcome. One value shows a toast, opens
                    // CleanMyCleanApplyAct and finishes; any other value only shows a toast.
                    if ("".equals(flag)) {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        startActivityOf(CleanMyCleanApplyAct.class);
                        finish();
                    } else {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                showPicDialog();
                break;
            case R.id.act_cc_complain_object:
                Intent intent = new Intent();
                intent.putExtra("data", parentId);
                // Request code 1 ties the picker's result to the matching branch in
                // onActivityResult.
                startIntentTo(intent, CleanComplainObjectAct.class, 1);
                break;
            default:
                break;
        }
    }

    private void showPicDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clean_choose_picture);
        TextView picture = (TextView) dialog.findViewById(R.id.dialog_ccp_picture);
        TextView takePhoto = (TextView) dialog.findViewById(R.id.dialog_ccp_take_photo);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_ccp_cancel);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // 从相册选择
                picker.openPicker(2);
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Code 1 takes a photo, while code 2 above opens the album.
                picker.openPicker(1);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // mark 0 docks the dialog at the bottom.
        showDialog(dialog, 0);
        // The listener is set again each time the dialog opens. Each chosen bitmap is wrapped in a
        // local image FileBean and uploaded.
        picker.setOnChoosePicListener(new ChoosePicUtil.OnChoosePicListener() {
            @Override
            public void onPicChosen(Bitmap mBitmap) {
                FileBean bean = new FileBean();
                bean.setLocal(true);
                bean.setBitmap(mBitmap);
                bean.setType("image");
                uploadPicture(mBitmap, bean);
            }
        });
    }

    private void uploadPicture(Bitmap bitmap, FileBean bean) {
        showProgress();
        // If saving fails, the progress is hidden and nothing is uploaded.
        if (!ChoosePicUtil.saveBitmapToFile(bitmap)) {
            dismissProgress();
            return;
        }
        // The saved path is stored on the bean, which lets onItemDelete find and delete the file
        // later.
        String path = ChoosePicUtil.getSavedImagePath();
        bean.setPath(path);
        File f = new File(path);
        // Images pass duration 0 and an empty length. The bean travels with the request so the
        // reply can return it in mOther.
        CloudHttpDataMode.getInstance(activity).upLoadFile("clean", 0, "", f, 0, bean);
    }

    private void submitComplain() {
        StringBuffer pictureBuffer = new StringBuffer();
        // Joins ids with a comma between them and none after the last; for example, ids 12 and 15
        // give "12,15".
        for (int i = 0; i < pictures.size(); i++) {
            if (i == pictures.size() - 1) {
                pictureBuffer.append(pictures.get(i).getId());
            } else {
                pictureBuffer.append(pictures.get(i).getId() + ",");
            }
        }
        // With no pictures the buffer is empty, and pictureIds keeps its previous value.
        if (!"".equals(pictureBuffer.toString())) {
            pictureIds = pictureBuffer.toString();
        }
        // Sent without local checks, so objectIds or the description may be empty.
        CloudHttpDataMode.getInstance(activity).cleanComplain(parentId, objectIds, descriptionEdit.getText().toString(), pictureIds);
    }

    /**
     * 设置弹窗位置并显示
     *
     * @param dialog
     * @param mark   0 在右下角 1 居中
     */
    private void showDialog(Dialog dialog, int mark) {
        Window dialogWindow = dialog.getWindow();
        // Any mark other than 0 centers the dialog.
        if (mark == 0) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.END | Gravity.RIGHT);
        } else {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.dialog_clean_style);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.y = 20;//设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result returns here, before the picker sees it.
        if (resultCode != RESULT_OK) {
            return;
        }
        StringBuffer content;
        // Only request 1 with a result list counts as object selection. Ids are joined with
        // commas, while names are appended with no separator.
        if (requestCode == 1 && data != null && data.getSerializableExtra("result") != null) {
            List<CleanComplainObjectBean> objects = (List<CleanComplainObjectBean>) data.getSerializableExtra("result");
            content = new StringBuffer();
            StringBuffer objectBuffer = new StringBuffer();
            for (int i = 0; i < objects.size(); i++) {
                if (i == objects.size() - 1) {
                    content.append(objects.get(i).getName() + "");
                    objectBuffer.append(objects.get(i).getId() + "");
                } else {
                    content.append(objects.get(i).getName() + "");
                    objectBuffer.append(objects.get(i).getId() + ",");
                }
            }
            objectView.setContent(content.toString());
            objectIds = objectBuffer.toString();
        }
        if (picker != null) {
            // Every OK result, including request 1, is also forwarded to the picker.
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

}
