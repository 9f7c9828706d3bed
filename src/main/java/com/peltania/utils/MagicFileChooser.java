package com.peltania.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri into a File the web page can upload.
 */
public class MagicFileChooser {

	/**
	 * A file: Uri gives its own path. A content: Uri is copied into the app's cache directory under
	 * its display name. Null when nothing can be read.
	 */
	public static File getFileFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath() == null ? null : new File(uri.getPath());
		}
		File target = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + "_" + getDisplayName(context, uri));
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return target;
		} catch (IOException | SecurityException e) {
			return null;
		} finally {
			close(in);
			close(out);
		}
	}

	private static String getDisplayName(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				return new File(cursor.getString(0)).getName();
			}
		} catch (RuntimeException e) {
			// Providers that do not answer the query fall back to the last path segment.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		String segment = uri.getLastPathSegment();
		return segment == null ? "file" : new File(segment).getName();
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
