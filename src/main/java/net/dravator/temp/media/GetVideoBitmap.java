/*
 * Builds a MINI_KIND thumbnail for a video file path with ThumbnailUtils and returns that result.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class GetVideoBitmap {

    public static Bitmap getVideoBitmap(String filePath) {
        return ThumbnailUtils.createVideoThumbnail(filePath,
                MediaStore.Video.Thumbnails.MINI_KIND);
    }

}
