/*
 * Reports external storage state, root paths and free space using Environment and StatFs.
 */
package com.dratatec.renzi;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {

	private StorageUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getExternalStoragePath() {

		// The trailing separator lets getAvailableSize match paths under the external root by
		// prefix.
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;
	}

	public static long getExternalAvailableSize() {
		long length = 0;
		if (isExternalStorageMounted()) {
			StatFs statfs = new StatFs(getExternalStoragePath());
			// Four blocks are held back, so 1000 available blocks of 4096 bytes give 996 × 4096 =
			// 4,079,616 bytes; unmounted storage gives 0.
			long freeBlocks = statfs.getAvailableBlocks() - 4;
			length = freeBlocks * statfs.getBlockSize();
		}
		return length;
	}

	public static long getAvailableSize(String path) {
		String rootPath;
		// Paths outside the external root are measured on the data directory.
		if (path.startsWith(getExternalStoragePath())) {
			rootPath = getExternalStoragePath();
		}
		else {
			rootPath = Environment.getDataDirectory().getAbsolutePath();
		}
		StatFs stat = new StatFs(rootPath);
		long availableBlocks = (long) stat.getAvailableBlocks() - 4;
		return availableBlocks * stat.getBlockSize();
	}

	public static String getRootPath() {
		return Environment.getRootDirectory().getAbsolutePath();
	}
}
