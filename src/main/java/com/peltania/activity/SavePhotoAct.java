/*
 * Displays a captured ID photo and lets the user keep or discard it. The photo bytes are taken
 * from a static slot on CustomApplication, decoded, rotated by 90 degrees in a direction chosen by
 * the intent's "data" extra, and shown in photoView. Saving scales the rotated bitmap to 200 by
 * 200 pixels, encodes it as PNG and posts it as event 129 before the screen closes. Cancelling
 * sets RESULT_CANCELED and closes. onDestroy detaches and recycles the displayed bitmap.
 */
package com.peltania.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 描述:拍证件照片页面，保存照片
 */
public class SavePhotoAct extends ActBase implements View.OnClickListener {
    private final String tag = SavePhotoAct.class.getSimpleName();// log tag
    private ImageView photoView;
    /**
     * Holds the rotated bitmap, which is both displayed and the source for saving. This activity
     * owns it and recycles it in onDestroy.
     */
    private Bitmap photoBitmap;
    /**
     * Recorded from photoView once its first layout pass completes; decodeBitmap is the only
     * reader.
     */
    private int photoWidth, photoHeight;

    @Override
    public void initViews() {
        activity = this;
    }

    // 初始化view中的数据
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_save_photo);
        onExtraInt(R.color.bg_title);
        bindViews();
    }

    // 初始化控件并展示传入的照片
    private void bindViews() {
        photoView = (ImageView) findViewById(R.id.asp_photo_img);
        ViewTreeObserver vto2 = photoView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself before reading the sizes, so later layout passes do
                // not overwrite them.
                photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                photoWidth = photoView.getWidth();
                photoHeight = photoView.getHeight();
                LogUtil.i(true, tag, "SavePhotoAct: onGlobalLayout: width=" + photoWidth + ",height=" + photoHeight);
            }
        });

        // The bytes arrive through a static slot instead of the intent. Clearing it after display
        // keeps a later visit from showing this photo again.
        byte[] data = CustomApplication.getKeyBytes();
        if (data != null) {
            showPhoto(data);
            CustomApplication.setKeyBytes(null);
        } else {
            // With no bytes the user sees a toast and the screen closes, but the click listeners
            // below are still attached.
            showToast("图片出错了");
            LogUtil.i(true, tag, "SavePhotoAct: initView: data=null dismiss");
            goBack();
        }

        findViewById(R.id.asp_cancel_tv).setOnClickListener(this);
        findViewById(R.id.asp_save_photo_tv).setOnClickListener(this);

    }

    /**
     * 旋转并展示照片
     */
    public void showPhoto(byte[] data) {
        // 旋转
        Bitmap origin = decodeBitmap(data);
        Matrix matrix = new Matrix();
        // The extra defaults to 1, and 1 rotates by -90 degrees; any other value rotates by 90.
        // For example, a 1920x1080 frame becomes 1080x1920 either way.
        int type = getIntent().getIntExtra("data", 1);
        if (type == 1)
            matrix.setRotate(-90);
        else
            matrix.setRotate(90);
        // Filtering is enabled, so the rotated pixels are smoothed rather than nearest-sampled.
        photoBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);

        // 展示
        photoView.setImageBitmap(photoBitmap);
    }

    /*** 从字节数组解码图片 */
    private Bitmap decodeBitmap(byte[] data) {
        Bitmap bm = null;
        // The stream reads straight from the byte array, so it holds no system resource and needs
        // no closing.
        InputStream is = null;
        is = new ByteArrayInputStream(data);
        // 准备Option
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.outWidth = photoWidth;
        options.outHeight = photoHeight;
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeStream(is, null, options);
        return bm;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asp_cancel_tv:
                // Cancel reports RESULT_CANCELED to the caller. Save sets no result, because its
                // image travels as event 129 instead.
                setResult(RESULT_CANCELED);
                goBack();
                break;
            case R.id.asp_save_photo_tv:
                // Scaling happens before encoding, so the posted PNG is always 200x200 whatever
                // the source size.
                Bitmap scaled = scaleBitmap(photoBitmap, 200, 200);
                postEvent(new EventMessage(129, compressToPng(scaled)));
                goBack();
                break;

        }
    }

    private byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 1 does not lower the image quality of the bytes
        // produced.
        bitmap.compress(Bitmap.CompressFormat.PNG, 1, baos);
        byte[] photoData = baos.toByteArray();
        return photoData;
    }

    /**
     * 对bitmap进行缩放
     *
     * @param bitmap 原图
     * @param width  目标宽度
     * @param height 目标高度
     * @return bitmap 处理后的图
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // 得到原图片的宽高
        int oldWidth = bitmap.getWidth();
        // Width and height are scaled independently, so the aspect ratio is not kept. For example,
        // 1080x1920 uses factors of about 0.185 and 0.104, and the portrait photo is squeezed into
        // a 200x200 square.
        int oldHeight = bitmap.getHeight();
        // 根据欲设定的宽高和原图片的宽高 生成缩放比率
        float scaleWidth = (float) width / oldWidth;
        float scaleHeight = (float) height / oldHeight;
        // 创建操作图片的matrix对象
        Matrix matrix = new Matrix();
        // 执行缩放动作
        matrix.postScale(scaleWidth, scaleHeight);
        // 生成新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        return bitmap;
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
    }

    @Override
    public void onDestroy() {
        // The view lets go of the bitmap before it is recycled, so it never tries to draw a
        // recycled bitmap.
        photoView.setImageBitmap(null);
        if (photoBitmap != null && ! photoBitmap.isRecycled()) {
            LogUtil.i(true, tag, "SavePhotoAct: onDestroy: bitmap.recycle()");
            photoBitmap.recycle();
            photoBitmap = null;
        }
        super.onDestroy();
    }

}
