package net.dravator;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/**
 * The device's photo gallery for tests: a picture is saved through MediaStore as a camera app saves
 * it (Robolectric's media provider keeps the row and the file), where the MediaChooser stand-in
 * finds it.
 */
public class Gallery {

	/** Saves a width x height JPEG of one colour as Pictures/name.jpg; returns its file path. */
	public static String addPicture(String name, int width, int height, Color color) throws IOException {
		// RGB with no alpha channel, which a JPEG cannot hold.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();

		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".jpg");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		// The row stays pending while the file is written, so no query finds a half-written
		// picture.
		values.put(MediaStore.MediaColumns.IS_PENDING, 1);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(uri)) {
			ImageIO.write(image, "jpg", out);
		}
		values.clear();
		// Clearing the pending flag publishes the picture to the gallery.
		values.put(MediaStore.MediaColumns.IS_PENDING, 0);
		resolver.update(uri, values, null, null);
		// The DATA column holds the file path the provider chose for the picture.
		try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}
}
