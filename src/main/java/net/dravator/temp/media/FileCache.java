package net.dravator.temp.media;

import java.io.File;

import net.dravator.temp.help.FilePathUtil;

/**
 * Paths for camera shots, in FilePathUtil.CAMERAPHOTO (where MediaFileManager cleans them up).
 */
public class FileCache {

	private static final FileCache fileCache = new FileCache();

	public static FileCache getIns() {
		return fileCache;
	}

	/**
	 * A new path (named by the current time) without extension; its folder is created.
	 */
	public String createCacheFilePath() {
		new File(FilePathUtil.CAMERAPHOTO).mkdirs();
		// Two calls within the same millisecond return the same path.
		return FilePathUtil.CAMERAPHOTO + System.currentTimeMillis();
	}
}
