// Replacement for the learnNcode MediaChooser library's picker screen, written from its callers.
package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.MediaChooserConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gallery's images (and videos unless MediaChooser.showOnlyImageTab was called) from
 * MediaStore, newest first. Tapping an item chooses or unchooses it, within MAX_MEDIA_LIMIT less
 * the items already chosen and, for images, within the size limit. "完成" adds the chosen items to
 * SELECTED_MEDIA_COUNT and broadcasts their paths as the String ArrayList extra "list".
 */
public class HomeFragmentActivity extends Activity {

	private static class Media {
		final String path;
		final boolean video;

		Media(String path, boolean video) {
			this.path = path;
			this.video = video;
		}
	}

	private final List<Media> media = new ArrayList<Media>();
	private final List<Media> chosen = new ArrayList<Media>();
	private TextView doneView;
	private BaseAdapter adapter;
	private int cellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
		if (MediaChooserConstants.showVideo) {
			load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
		}
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;
		int padding = cellSize / 10;

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(padding, padding, padding, padding);
		TextView cancelView = new TextView(this);
		cancelView.setText("取消");
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleView = new TextView(this);
		titleView.setText(MediaChooserConstants.showVideo ? "选择图片和视频" : "选择图片");
		titleView.setGravity(Gravity.CENTER);
		doneView = new TextView(this);
		doneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		bar.addView(cancelView);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(doneView);

		// One grid holds images and videos together; the library shows them on separate tabs.
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		adapter = new MediaAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(media.get(position));
			}
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showChosenCount();
	}

	private void load(Uri uri, boolean video) {
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null,
				MediaStore.MediaColumns.DATE_ADDED + " DESC");
		// a device without that media store answers null
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				media.add(new Media(cursor.getString(0), video));
			}
		} finally {
			cursor.close();
		}
	}

	private void toggle(Media item) {
		int left = MediaChooserConstants.MAX_MEDIA_LIMIT - MediaChooserConstants.SELECTED_MEDIA_COUNT;
		if (chosen.contains(item)) {
			chosen.remove(item);
		} else if (chosen.size() >= left) {
			Toast.makeText(this, "最多还能选择" + Math.max(left, 0) + "个", Toast.LENGTH_SHORT).show();
		} else if (!item.video
				&& new File(item.path).length() > MediaChooserConstants.SELECTED_IMAGE_SIZE_IN_MB * 1024L * 1024L) {
			Toast.makeText(this, "图片不能大于" + MediaChooserConstants.SELECTED_IMAGE_SIZE_IN_MB + "MB",
					Toast.LENGTH_SHORT).show();
		} else {
			chosen.add(item);
		}
		adapter.notifyDataSetChanged();
		showChosenCount();
	}

	private void showChosenCount() {
		doneView.setText("完成(" + chosen.size() + ")");
	}

	private void done() {
		ArrayList<String> images = new ArrayList<String>();
		ArrayList<String> videos = new ArrayList<String>();
		for (Media item : chosen) {
			(item.video ? videos : images).add(item.path);
		}
		MediaChooserConstants.SELECTED_MEDIA_COUNT += chosen.size();
		if (!images.isEmpty()) {
			sendBroadcast(new Intent(MediaChooser.IMAGE_SELECTED_ACTION_FROM_MEDIA_CHOOSER)
					.putStringArrayListExtra("list", images));
		}
		if (!videos.isEmpty()) {
			sendBroadcast(new Intent(MediaChooser.VIDEO_SELECTED_ACTION_FROM_MEDIA_CHOOSER)
					.putStringArrayListExtra("list", videos));
		}
		finish();
	}

	private Bitmap thumbnail(Media item) {
		if (item.video) {
			return ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(item.path, options);
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / cellSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(item.path, options);
	}

	private class MediaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return media.size();
		}

		@Override
		public Media getItem(int position) {
			return media.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(HomeFragmentActivity.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
				ImageView image = new ImageView(HomeFragmentActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			Media item = media.get(position);
			((ImageView) cell.getChildAt(0)).setImageBitmap(thumbnail(item));
			// chosen items are drawn under a translucent blue
			cell.setForeground(chosen.contains(item) ? new ColorDrawable(0x8800A0E9) : null);
			return cell;
		}
	}
}
