package com.peltania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码 / 条形码生成（zxing）
 */
public class QRImageUtil {
	private final Context context;

	public QRImageUtil(Context context) {
		this.context = context;
	}

	/**
	 * A square QR code, 3/5 of the screen width, with the logo drawable in its centre (high error
	 * correction keeps it readable). Null when the content cannot be encoded.
	 */
	public Bitmap createQRImage(String content, int logoRes) {
		int size = context.getResources().getDisplayMetrics().widthPixels * 3 / 5;
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		Bitmap bitmap = encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		if (bitmap == null) {
			return null;
		}
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoRes);
		if (logo != null) {
			// The logo covers at most a fifth of the side.
			int logoSize = bitmap.getWidth() / 5;
			int left = (bitmap.getWidth() - logoSize) / 2;
			int top = (bitmap.getHeight() - logoSize) / 2;
			new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize),
					new Paint(Paint.FILTER_BITMAP_FLAG));
		}
		return bitmap;
	}

	/**
	 * A CODE_128 bar code of the given size (the encoder widens it when the content needs more
	 * room). With displayCode the content is written under the bars.
	 */
	public Bitmap createBarcode(String content, int width, int height, boolean displayCode) {
		int textSize = displayCode ? Math.max(height / 5, 1) : 0;
		Bitmap bars = encode(content, BarcodeFormat.CODE_128, width, Math.max(height - textSize, 1), null);
		if (bars == null || !displayCode) {
			return bars;
		}
		Bitmap bitmap = Bitmap.createBitmap(bars.getWidth(), bars.getHeight() + textSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bars, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(content, bitmap.getWidth() / 2f, bitmap.getHeight() - textSize * 0.2f, paint);
		return bitmap;
	}

	private Bitmap encode(String content, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> hints) {
		if (AbStrUtil.isEmpty(content)) {
			return null;
		}
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(content, format, Math.max(width, 0), Math.max(height, 0), hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException | IllegalArgumentException e) {
			return null;
		}
	}
}
