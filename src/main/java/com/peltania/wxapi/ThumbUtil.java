/*
 * Holds two blocking helpers. One encodes a bitmap as JPEG at falling quality until it fits the
 * size limit. The other sends a text body by HTTP POST and reads the whole reply into memory,
 * logging and returning null when anything fails.
 */
package com.peltania.wxapi;

import android.graphics.Bitmap;

import com.peltania.http.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享缩略图压缩与微信支付下单请求
 */
public class ThumbUtil {
    private static final String TAG = ThumbUtil.class.getSimpleName();
    /**
     * WeChat refuses share thumbnails above 32 KB.
     */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    /**
     * JPEG bytes of bitmap, at the best quality that stays under 32 KB.
     *
     * @param needRecycle recycle bitmap afterwards
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90, … down to 10 and stops there, returning that last encoding
        // whatever its size. That is at most ten encodings.
        while (out.size() > MAX_THUMB_BYTES && quality > 10) {
            quality -= 10;
            // The buffer is emptied so each try is measured on its own.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bitmap is recycled only after the last encoding, and can't be drawn after this.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * POSTs entity (UTF-8) to url and returns the answer's body; null on any failure. Blocking.
     */
    public static byte[] post(String url, String entity) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 10 seconds each, for connecting and for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream os = connection.getOutputStream();
            os.write(entity.getBytes("UTF-8"));
            os.close();
            // Any code other than 200, other 2xx codes included, returns null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.i(true, TAG, "ThumbUtil: post: code=" + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads to the end of the stream, so the whole body is held in memory.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            LogUtil.i(true, TAG, "ThumbUtil: post: " + e);
            return null;
        } finally {
            // Runs on every path, including both null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
