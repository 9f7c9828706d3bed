/*
 * A dialog that lets the user pick a photo from the camera or the album, crops it with the system
 * crop screen, and returns the result as a Bitmap. A button click records which source was chosen,
 * asks for permissions through PermissionUtils and dismisses the dialog. When permission is
 * granted, the camera capture or ACTION_PICK activity is started on the owning Activity. That
 * Activity must pass its onActivityResult calls on to this object's onActivityResult, which chains
 * the steps: request 1 (camera) or 2 (album) opens the crop screen, and request 3 (crop) decodes
 * the cropped file and hands it to the ChoosePicListener.
 */
package com.peltania.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.utils.ImageUtil;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 默认比例尺 1;1
 * 默认输出尺寸 250x250
 */
public class ChoosePicDialog extends Dialog implements View.OnClickListener {

    /**
     * Cast to Activity to start activities for a result, so the dialog must be built with an
     * Activity context.
     */
    private Context context;
    /**
     * Holds the bitmap decoded from the crop output file on request 3.
     */
    private Bitmap selectedBitmap;   //选中的照片
    private TextView titleView;


    /**
     * onActivityResult switches on the literals 1, 2 and 3 rather than on these fields, so these
     * values must stay equal to those literals.
     */
    private final int cameraRequest = 1;
    private final int albumRequest = 2;
    private final int cropRequest = 3;

    private int aspectX = 1; // X方向上的比例
    private int aspectY = 1; // Y方向上的比例
    /**
     * Sent to the crop intent as the outputX and outputY extras, and changed only through
     * setCropSize.
     */
    private int outputWidth = 250; //输出图片的宽度
    private int outputHeight = 250; //输出图片的高度
    /**
     * Set each time a crop starts and read when the crop result arrives, so the same dialog
     * instance must receive the crop result.
     */
    private Uri tempUri; //裁剪保存的图片路径

    private Context ownerContext;
    /**
     * The file Uri the camera writes to; the camera result falls back to it when the returned
     * Intent carries no data.
     */
    private Uri photoUri;
    private ChoosePicListener listener;
    /**
     * 1 means camera and 2 means album; it is read only when the permission success callback
     * fires.
     */
    private int requestType; //申请的权限
    /**
     * Built on the first request and then reused; its callback reads requestType at call time, so
     * one instance serves both buttons.
     */
    private PermissionUtils permissionUtils;

    /**
     * The dialog uses a borderless theme with no window title, and both option views send their
     * clicks to onClick.
     */
    public ChoosePicDialog(@NonNull Context context) {
        super(context, R.style.Dialog_No_Border);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        this.context = context;
        setContentView(R.layout.dialog_camera);
        findViewById(R.id.dc_camera).setOnClickListener(this);
        findViewById(R.id.dc_photo_album).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_tv);
        ownerContext = context;
    }

    /**
     * Writes into the layout's own title TextView, because the window title feature is turned off
     * in the constructor.
     */
    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public void setOnChoosePicListener(ChoosePicListener listener) {
        this.listener = listener;
    }

    /**
     * requestType is set before permissions are requested so the success callback knows which
     * activity to start. The camera needs CAMERA plus storage, while the album needs storage only.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dc_camera: {
                requestType = 1;
                requestPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                dismiss();
            }
            break;
            case R.id.dc_photo_album: {
                requestType = 2;
                requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                dismiss();
            }
            break;
        }
    }

    /**
     * On the first call the callback and the permission list go to a new PermissionUtils. Later
     * calls only replace the permission list on the existing instance.
     */
    private void requestPermissions(String... permission) {
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils(context, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    if (requestType == 1) {
                        openCamera();
                    } else if (requestType == 2) {
                        // The picked image comes back to onActivityResult under albumRequest (2).
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        ((Activity) context).startActivityForResult(intent, albumRequest);
                    }
                }

                @Override
                public void onPermissionFail() {

                }

                @Override
                public int continuePermissionRequest() {
                    return R.string.request_camera_permission;
                }
            }, permission);
        } else {
            permissionUtils.setPermission(permission);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(getPhotoDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        photoUri = Uri.fromFile(new File(file, System.currentTimeMillis() + ".jpg"));

        intent.putExtra("android.intent.extra.album", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        ((Activity) context).startActivityForResult(intent, cameraRequest);
    }

    /**
     * Uses the shared Pictures directory when external storage is mounted; otherwise it uses a
     * Pictures folder inside the app cache directory. The directory is created if it is missing.
     */
    private String getPhotoDir() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES;
        } else {
            path = context.getCacheDir() + "/" + Environment.DIRECTORY_PICTURES;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled camera, album or crop screen
     * leaves no effect.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 1: {
                Uri uri;
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                } else {
                    uri = null;
                }

                if (uri == null && photoUri != null) {
                    uri = photoUri;
                }

                // If the photo's file has a nonzero rotation degree, for example 90, the image is
                // loaded and rotated. The rotated copy is inserted into MediaStore, and its
                // content Uri is cropped instead of the original.
                ImageUtil imgUtil = new ImageUtil();
                String filePath = imgUtil.getRealFilePath(context, uri);
                int degree = imgUtil.readPictureDegree(filePath);
                if (degree != 0) {
                    Bitmap imgLoad = imgUtil.getImageLoad(filePath);
                    if (imgLoad != null) {
                        Bitmap bitmap = imgUtil.rotaingImageView(degree, imgLoad);
                        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
                        uri = Uri.parse(path);
                    }
                }

                // 调用系统裁剪
                cropImage(uri);
            }
            break;
            case 2: {
                if (data != null) {
                    Uri sourceUri = data.getData();

                    // For URIs containing this gallery authority, the Uri is mapped to a file path
                    // and then to a MediaStore content Uri before cropping. If no path is found,
                    // the original Uri is kept.
                    if (sourceUri.toString().contains("com.miui.gallery.open")) {
                        String path = getPathFromUri(ownerContext, sourceUri);
                        if (path != null) {
                            sourceUri = getImageUriFromFile(ownerContext, new File(path));
                        }
                    }
                    cropImage(sourceUri);
                }
            }
            break;
            case 3: {
                // The crop screen wrote its JPEG to tempUri because return-data is false, so the
                // bitmap is read from that file. It is delivered in a Bundle under the key "data";
                // a null decode or a missing listener shows the failure toast instead. The stream
                // is always closed in finally.
                InputStream in = null;
                try {
                    in = ownerContext.getContentResolver().openInputStream(tempUri);
                    selectedBitmap = BitmapFactory.decodeStream(in);
                    if (selectedBitmap != null && listener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", selectedBitmap);
                        listener.onPicChosen(bundle);
                    } else {
                        ToastUtil.show(context, R.string.fail_to_getphoto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Takes effect only for crops started afterwards, because cropImage reads these fields when it
     * builds the intent. For example, 16, 9, 640, 360 asks for a 16:9 crop scaled to 640x360.
     */
    public void setCropSize(int aspectX, int aspectY, int outputWidth, int outputHeight) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    /**
     * 调用系统裁剪弹窗
     */
    private void cropImage(Uri uri) {
        // Each crop gets a fresh tempUri through createTempUri, and the crop result returns under
        // cropRequest (3).
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*"); // aspectX aspectY 是宽高的比例
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX); // outputX outputY 是裁剪图片宽高
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createTempUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        ((Activity) context).startActivityForResult(intent, cropRequest);
    }

    /**
     * A Uri with no scheme or a file scheme yields its path directly. A content Uri is queried for
     * the DATA column of its first row. A null Uri, any other scheme, or an empty or missing
     * column yields null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        String filePath = null;
        if (scheme == null)
            filePath = uri.getPath();
        else if ("file".equals(scheme)) {
            filePath = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * 根据文件路径获取uri
     */
    public static Uri getImageUriFromFile(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 创建临时照片文件
     */
    private Uri createTempUri() {
        // Storing the Uri in tempUri is a required side effect, because request 3 reads the crop
        // output from that field.
        tempUri = Uri.fromFile(createTempFile());

        return tempUri;
    }

    /**
     * The name is fixed as temp.jpg in the external cache directory, so every crop reuses and
     * overwrites the same file. createNewFile does nothing when the file already exists, and an
     * IOException is only logged.
     */
    private File createTempFile() {
        File f = new File(ownerContext.getExternalCacheDir(), "temp" + ".jpg");
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return f;
    }

    /**
     * Receives the cropped Bitmap stored in the Bundle under "data".
     */
    public interface ChoosePicListener {
        void onPicChosen(Bundle data);
    }
}
