package net.dravator.temp.help;

import java.io.File;

/**
 * Size and clearing of a cache folder.
 */
public class CacheFileUtils {

	/**
	 * Size in MB of all files under dir.
	 */
	public static double getDirSize(String dir) {
		// For example, 5,242,880 bytes gives 5.0.
		return sizeOf(new File(dir)) / 1024.0 / 1024.0;
	}

	/**
	 * Deletes every file under dir; the folders stay, so the caches can go on writing into them.
	 */
	public static void ClearCache(String dir) {
		File[] files = new File(dir).listFiles();
		// listFiles gives null when dir is missing or is not a folder, so there is nothing to
		// clear.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				ClearCache(file.getAbsolutePath());
			} else {
				// A failed delete is ignored. The file stays and still counts in getDirSize.
				file.delete();
			}
		}
	}

	private static long sizeOf(File file) {
		// A missing path has length 0, so a missing dir measures 0 MB.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
