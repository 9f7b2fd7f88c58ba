/*
 * Checks external storage and saves or removes image files. Both writeBitmapToDisk variants
 * replace any existing file with a JPEG at quality 80, return the absolute file path on success,
 * and return null for a null bitmap.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.FilePathUtil;

public class MediaFileManager {
    /**
     * Returns false and shows a toast when storage is not MEDIA_MOUNTED, so callers only test the
     * result.
     */
    public static boolean checkSdcard() {
        boolean isMounted = true;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastView.showToast("请检查存储卡是否安装");
            isMounted = false;
        }
        return isMounted;
    }

    /**
     * Writes parent/filename; mkdir creates only the last directory level. If compress returns
     * false or an IOException occurs, the parent string is returned as passed: with "/x/pics" and
     * "a.jpg" the result is "/x/pics/a.jpg" on success and "/x/pics" on failure.
     */
    public static String writeBitmapToDisk(Bitmap bitmap, String parent, String filename) {
        if (null == bitmap) {
            return null;
        } else {
            try {
                File file = new File(parent);
                if (!file.exists())
                    file.mkdir();
                File mediaFile = new File(file.getAbsolutePath() + File.separator + filename);
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
                mediaFile.createNewFile();
                // Quality 80 JPEG; the stream is closed whether compress succeeds or not.
                FileOutputStream fOut = new FileOutputStream(mediaFile);
                try {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut)) {
                        fOut.flush();
                        parent = mediaFile.getAbsolutePath();
                    }
                } finally {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return parent;
        }
    }

    /**
     * Here parent is the full target file path, and on failure that same string comes back, so the
     * result alone does not show whether writing succeeded.
     */
    public static String writeBitmapToDisk(Bitmap bitmap, String parent) {
        if (null == bitmap) {
            return null;
        } else {
            try {
                File mediaFile = new File(parent);
                if (!mediaFile.exists()) {
                    mediaFile.mkdirs();
                }
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
                mediaFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(mediaFile);
                try {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut)) {
                        fOut.flush();
                        parent = mediaFile.getAbsolutePath();
                    }
                } finally {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return parent;
        }
    }

    /**
     * Deletes only paths containing FilePathUtil.CAMERAPHOTO; empty, null and other paths are
     * ignored.
     */
    public static void delCameraFile(String filePath) {
        if (!TextUtils.isEmpty(filePath) && filePath.contains(FilePathUtil.CAMERAPHOTO)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
