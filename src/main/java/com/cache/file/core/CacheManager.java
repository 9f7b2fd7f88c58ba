package com.cache.file.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

/**
 * Keeps JSON texts by key, one file per key (the URL-encoded key) in the cache folder.
 */
public class CacheManager {

	private File cacheDir;

	public CacheManager(Context context, String dir) {
		cacheDir = new File(dir);
		// Without a usable storage folder the app's own cache folder holds the files.
		if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
			cacheDir = context.getCacheDir();
		}
	}

	/**
	 * Puts and gets on one manager never interleave; two managers on the same folder do not
	 * coordinate with each other.
	 */
	public synchronized void putStrCache(String key, String json) {
		try {
			// The folder may have been removed by clearing the cache.
			cacheDir.mkdirs();
			// FileOutputStream truncates the file, so a put replaces the key's previous text.
			OutputStream out = new FileOutputStream(getFile(key));
			try {
				// A null json throws NullPointerException, which the IOException catch does not
				// take.
				out.write(json.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text stored under key, or null when there is none.
	 */
	public synchronized String getChache(String key) {
		try {
			File file = getFile(key);
			if (!file.isFile()) {
				return null;
			}
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					text.write(buffer, 0, len);
				}
				// Bytes are decoded only at the end, so a UTF-8 character split across two
				// 4096-byte reads still comes out whole.
				return text.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private File getFile(String key) throws IOException {
		// Encoding turns any key into one plain file name, e.g. "a/b c" becomes "a%2Fb+c".
		return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
	}
}
