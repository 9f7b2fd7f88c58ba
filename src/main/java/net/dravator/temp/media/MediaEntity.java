/*
 * Holds one media result from GetSysMedia: the bitmap, file path, uri string and a flag. The flag
 * is MEDIA_FLAG_VIDEO or MEDIA_FLAG_IMAGE when GetSysMedia matched a request, -1 when it did not,
 * and 0 if never set.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;

public class MediaEntity {

    public final static int MEDIA_FLAG_VIDEO = 1;
    public final static int MEDIA_FLAG_IMAGE = 2;
    private Bitmap bitmap;
    private String mediaPath;
    private int mediaFlag;
    private String uri;

    public MediaEntity() {

    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getMediaFlag() {
        return mediaFlag;
    }

    public void setMediaFlag(int mediaFlag) {
        this.mediaFlag = mediaFlag;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
