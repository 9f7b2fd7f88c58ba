package net.dravator.temp.media;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths and durations of pictures and videos in the media store.
 */
public class GetMediaUrlHelper {

	/**
	 * The file path of a picked picture or video (a file:// uri gives its own path); null when
	 * the media store does not know it.
	 */
	public static String getMediaPathFromMediaUri(Uri uri, Activity activity, boolean isVideo) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String column = isVideo ? MediaStore.Video.Media.DATA : MediaStore.Images.Media.DATA;
		// DATA holds the file path. The result is null when the uri has no row.
		return queryFirst(activity, uri, column, null);
	}

	/**
	 * The path of the video added last to the media store.
	 */
	public static String getLatestVideoUrl(Activity activity) {
		return queryFirst(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DATE_ADDED + " desc");
	}

	/**
	 * Duration in ms, 0 when it cannot be read.
	 */
	public static long durationByUri(Uri uri, Context context) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, uri);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The duration is a string of milliseconds. A non-number throws NumberFormatException,
			// which is caught below as a RuntimeException.
			return duration == null ? 0 : Long.parseLong(duration);
		} catch (RuntimeException e) {
			return 0;
		} finally {
			try {
				// A failure here is ignored so that it cannot replace the result.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	private static String queryFirst(Context context, Uri uri, String column, String sortOrder) {
		// Only one column is asked for, so it is index 0. query may return null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, sortOrder);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
