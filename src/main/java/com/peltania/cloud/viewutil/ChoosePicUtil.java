/*
 * Lets an Activity get an image from the camera or the gallery and hands it to a listener as a
 * downscaled, JPEG-recompressed Bitmap. openPicker starts the flow: style 1 goes through a camera
 * and storage permission check to openCamera, and style 2 fires an ACTION_PICK intent. The host
 * Activity must forward its onActivityResult here. That method picks the source Uri by request
 * code, rotates camera shots whose EXIF degree is non-zero, and passes the Uri to processImageUri,
 * which decodes it through decodeScaledBitmap and compressBitmap. The constructor's Context must
 * be an Activity, because both launch paths cast it. Separate static helpers save a bitmap to one
 * fixed file under an eplus folder and return that path.
 */
package com.peltania.cloud.viewutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.peltania.R;
import com.peltania.http.LogUtil;
import com.peltania.utils.ImageUtil;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Title: ChoosePicUtil
 * <p>
 * Description: 统一头像选择
 */

public class ChoosePicUtil {

    private Context con;
    /**
     * File Uri that the camera was told to write to. openCamera sets it, and onActivityResult
     * falls back to it when the camera result Intent carries no data Uri, so it must still hold
     * the value when the result arrives; setPhotoUri can supply it from outside.
     */
    private Uri photoUri;
    private OnChoosePicListener mOnChoosePicListener;
    //请求码
    private final int CAMERA_IMAGE_REQUEST_CODE = 11;
    private final int PICK_IMAGE_REQUEST_CODE = 12;
    private final int CUT_IMAGE_REQUEST_CODE = 13;

    private int minSampleSize = 1;
    private int defaultSampleSize = 1;
    private int maxHeight = 250;
    private int maxWidth = 250;
    private PermissionUtils permissionChecker;

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public void setOnChoosePicListener(OnChoosePicListener mOnChoosePicListener) {
        this.mOnChoosePicListener = mOnChoosePicListener;
    }

    public interface OnChoosePicListener {
        void onPicChosen(final Bitmap bm);
    }

    public ChoosePicUtil(Context con) {
        this.con = con;
    }

    /**
     * Any style other than 1 or 2 does nothing. The gallery result comes back under
     * PICK_IMAGE_REQUEST_CODE and is handled in onActivityResult.
     */
    public void openPicker(int style) {
        if (style == 1) {
            //相机图片
            checkCameraPermission();
        } else if (style == 2) {
            //相册图片
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            ((Activity) con).startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * The first call only builds a PermissionUtils with these callbacks, and later calls run
     * checkPermission on the cached instance. When permission is granted, openCamera runs; on
     * failure nothing happens. continuePermissionRequest returns the string resource used to
     * prompt for the permission.
     */
    private void checkCameraPermission() {
        if (this.permissionChecker == null) {
            this.permissionChecker = new PermissionUtils(con, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    openCamera();
                }

                @Override
                public int continuePermissionRequest() {
                    //去权限设置
                    return R.string.request_camera_permission;
                }

                @Override
                public void onPermissionFail() {
                }
            }, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            this.permissionChecker.checkPermission();
        }
    }

    /**
     * Builds a timestamp-named .jpg file Uri under getPicturesDir and passes it as EXTRA_OUTPUT,
     * so the camera writes the full photo there. The Uri is kept in photoUri for the later result.
     */
    private void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(getPicturesDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        photoUri = Uri.fromFile(new File(file, System.currentTimeMillis() + ".jpg"));
        intent.putExtra("android.intent.extra.album", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        ((Activity) con).startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    /**
     * Uses the Pictures folder on external storage when it is mounted, otherwise a Pictures folder
     * under the app cache dir, and creates it if missing. The returned path has no trailing
     * separator, so callers must build children with new File(parent, name).
     */
    private String getPicturesDir() {
        String CHECK_IMAGE_PATH = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            CHECK_IMAGE_PATH = Environment.getExternalStorageDirectory()
                    + "/" + Environment.DIRECTORY_PICTURES;
        } else {
            CHECK_IMAGE_PATH = con.getCacheDir() + "/"
                    + Environment.DIRECTORY_PICTURES;
        }
        File file = new File(CHECK_IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return CHECK_IMAGE_PATH;
    }

    /**
     * 按尺寸缩放解码图片，再进行质量压缩
     * @param sourceUri 图片URI
     * @return 压缩后的图片，尺寸无法读取时返回null
     * @throws IOException
     */

    private Bitmap decodeScaledBitmap(Uri sourceUri) throws IOException {

        // Decodes in two passes. The first pass uses inJustDecodeBounds and reads only the
        // dimensions, which consumes the stream, so the stream is closed and opened again for the
        // real decode.
        InputStream imageStream = con.getContentResolver().openInputStream(
                sourceUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        dbo.inDither = true;
        dbo.inPreferredConfig = Bitmap.Config.ARGB_8888;// 与机器的颜色更相近
        BitmapFactory.decodeStream(imageStream, null, dbo);
        imageStream.close();

        Bitmap srcBitmap;
        int width = dbo.outWidth;
        int height = dbo.outHeight;
        // outWidth and outHeight stay -1 when the data can't be read as an image. In that case
        // null is returned, and processImageUri still passes that null to the listener.
        if (width == -1 || height == -1) {
            return null;
        }
        // The sample size is the truncated ratio of the long side to 480 for landscape or square
        // images, or to 800 for portrait. For example, 1920x1080 gives 1920/480 = 4, 1080x1920
        // gives 1920/800 = 2.4, truncated to 2, and 400x300 keeps 1.
        int be = 1;
        if (width >= height && width > 480f) { // 缩放比,用高或者宽其中较大的一个数据进行计算
            be = (int) (width / 480f);
        } else if (width < height && height > 800f) {
            be = (int) (height / 800f);
        }
        if (be <= 0) {
            be = 1;
        }
        // 正式解析图像文件
        // options的缓存 多次加载图像时使用
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = be;
        options.inDither = true;
        // 直接指定的真彩色，因为默认的解码质量时低质量的,图片文件采用的是RGB_565的存储方式，
        // 因为RGB_565没有Alpha层（也就是透明信息），所以解码后的默认效果是没有透明效果的；
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        imageStream = con.getContentResolver().openInputStream(sourceUri);
        srcBitmap = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        // 质量压缩
        srcBitmap = compressBitmap(srcBitmap);
        return srcBitmap;
    }

    /**
     * 描述：大位图数据会引起内存溢出，所以要先进行质量压缩
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        // Returns a new Bitmap decoded from the final JPEG bytes, not the one passed in. Pixel
        // dimensions stay the same, and only the encoding quality drops.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩，100表示不压缩
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The quality steps run 100, 90, 80 and so on, until the encoded size is at most 100 KB by
        // integer division. For example, a 103423-byte result (101*1024-1) already passes, while
        // 103424 bytes does not.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        // 把压缩后的数据baos存放到Bitmap中
        bitmap = BitmapFactory.decodeStream(
                new ByteArrayInputStream(baos.toByteArray()), null, null);
        return bitmap;
    }

    /**
     * 描述：图片的质量压缩，并回调给监听者
     * @param sourceUri 图片URI选择源
     */
    public void processImageUri(Uri sourceUri) {
        // --------处理和回调裁剪好的图片------------
        try {
            // An IOException from opening the Uri is only printed, and the listener is not called.
            // An undecodable image still reaches the listener, as null.
            Bitmap bitmap = decodeScaledBitmap(sourceUri);
            if (this.mOnChoosePicListener != null) {
                this.mOnChoosePicListener.onPicChosen(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * A non-OK result, such as a cancel, returns at once and leaves photoUri unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        Uri sourceUri = null;
        switch (requestCode) {
            case CAMERA_IMAGE_REQUEST_CODE:
                // A Uri in the returned Intent takes priority. Otherwise the file Uri that
                // openCamera passed as EXTRA_OUTPUT is used.
                if (data != null && data.getData() != null) {
                    sourceUri = data.getData();
                }
                if (sourceUri == null && photoUri != null) {
                    sourceUri = photoUri;
                }
                //解決拍照后圖片旋轉的問題
                ImageUtil imageUtil=new ImageUtil();
               // When the EXIF rotation is non-zero, the file is loaded, rotated and inserted into
               // MediaStore, and the new content Uri replaces sourceUri so the upright image is
               // decoded. With degree 0 the original Uri is used as is.
               String realFilePath= imageUtil.getRealFilePath(con,sourceUri);
               int degree= imageUtil.readPictureDegree(realFilePath);
               if(degree!=0){
                   Bitmap bitmap=imageUtil.getImageLoad(realFilePath);
                   if(bitmap!=null){
                   Bitmap mBitmap= imageUtil.rotaingImageView(degree,bitmap);

                   // Each rotated shot adds a new entry to the device's image collection, in
                   // addition to the file the camera wrote.
                   sourceUri = Uri.parse(MediaStore.Images.Media.insertImage(con.getContentResolver(), mBitmap,null, null));

                   }
               }
                processImageUri(sourceUri);
                break;
            case PICK_IMAGE_REQUEST_CODE:
                // Without a returned Intent there is no picked Uri, so nothing is delivered.
                if (data != null) {
                    sourceUri = data.getData();
                    processImageUri(sourceUri);
                }
                break;
            case CUT_IMAGE_REQUEST_CODE:
                try {
                    // This path only shows a failure toast, when the Intent has no extras, and
                    // delivers no bitmap in any case.
                    if (data != null && data.getExtras() == null) {
                        ToastUtil.show(con, R.string.fail_to_getphoto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * @param bitmap
     * @return 是否保存成功
     * @Description: 保存Image到本地
     */
    public static boolean saveBitmapToFile(Bitmap bitmap) {
        // Writes the bitmap as a quality-100 JPEG to the fixed file ehimage.jpeg under
        // getEplusDir, replacing any earlier one. It returns false if the file can't be opened or
        // closing fails, and otherwise the result of compress.
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(getEplusDir() + "ehimage.jpeg");
        } catch (FileNotFoundException e) {
            LogUtil.i("ChoosePicUtil", "【UserInfoAct.saveBitmap2file()】【e=" + e + "】");
            fos = null;
            e.printStackTrace();
            return false;
        }
        boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return saved;
    }

    /**
     * @return java.lang.String
     * @Description: 获取图片存储目录
     */
    public static String getEplusDir() {
        // Keeps a trailing separator so that a file name can be appended directly, and creates the
        // folder if missing. Unlike getPicturesDir, it does not check whether external storage is
        // mounted.
        String plusDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator + "eplus" + File.separator;

        File dir = new File(plusDir);
        if (!dir.exists()) {
            dir.mkdirs();// 创建文件夹
        }
        return plusDir;
    }

    /**
     * Must match the path that saveBitmapToFile writes. It does not create the directory.
     */
    public static String getSavedImagePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "eplus" + File.separator + "ehimage.jpeg";
    }

}
