package com.peltania.utils;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes the file at path; a missing file or an empty path is ignored.
	 */
	public boolean deleteFile(String path) {
		if (AbStrUtil.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
