/*
 * Launches the system gallery picker, camera, video recorder and crop screen for an Activity, and
 * turns their results into a MediaEntity. A chooser dialog or a direct launcher call starts an
 * activity with one of the request codes. The host Activity must then pass its onActivityResult
 * arguments here, so the matching branch can load a path, a scaled bitmap or a video thumbnail.
 * The camera photo path is kept in curCacheImage between launch and result, so the same instance
 * must handle both. Errors are shown as toasts on the UI thread.
 */
package net.dravator.temp.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;

import java.io.File;

import net.dravator.temp.dialog.ToastView;

public class GetSysMedia {

    /**
     * Each request code is distinct so onActivityResult can tell which launcher a result belongs
     * to; change them together with every startActivityForResult call that uses them.
     */
    public static final int GET_IMAGE_FROM_CAMERA = 10000;// 拍摄照片
    public static final int GET_IMAGE_FROM_SDCARD = 20000;// SD卡获得图片
    public static final int GET_VIDEO_FROM_CAMERA = 30000;// 拍摄视频
    public static final int GET_VIDEO_FROM_SDCARD = 40000;// SD卡获得视频
    public static final int GET_CLIP_PHOTO = 50000;// 裁剪照片
    private Activity activity;
    /**
     * Output file path chosen by getPhotoFromCamera and read back by the GET_IMAGE_FROM_CAMERA
     * branch; null until a camera photo has been requested.
     */
    private String curCacheImage;

    /**
     * Item order matters: the dialog click handlers map index 0 to the library picker and index 1
     * to the camera.
     */
    private CharSequence[] dialogItems = {"照片库", "拍摄照片"};
    private CharSequence[] videoDialogItems = {"影片库", "拍摄影片"};


    /**
     * Target size handed to BitmapScaleUtil; if either is set to 0 through a setter, the next
     * scaleBitmap call replaces both with the display size and keeps them.
     */
    int lastBitmapWidth = 480;
    int lastBitmapHeight = 540;

    public GetSysMedia(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null unless resultCode is RESULT_OK. Otherwise an entity is built even when loading
     * failed or no branch matched, so callers must check its path and flag: an unknown code,
     * including GET_CLIP_PHOTO, gives flag -1 and an empty path and uri.
     */
    public MediaEntity onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        String mediaPath = "";
        int mediaFlag = -1;
        Bitmap bitmap = null;
        String uri = "";
        MediaEntity mediaEntity = null;
        if (resultCode == Activity.RESULT_OK) {
            // The camera wrote to curCacheImage, so the intent data is not read here; the bitmap
            // is scaled first, then rotated and re-encoded only when scaling returned one.
            if (GET_IMAGE_FROM_CAMERA == requestCode) { // 拍照
                mediaPath = curCacheImage;
                if (!TextUtils.isEmpty(mediaPath)) {
                    bitmap = scaleBitmap(mediaPath);
                    if (null != bitmap)
                        bitmap = BitmapScaleUtil.resetBitmapQuality(BitmapRotateUtil.checkBitmapAngleToAdjust(mediaPath, bitmap), mediaPath);
                    mediaFlag = MediaEntity.MEDIA_FLAG_IMAGE;
                    // Builds a file uri from the cached path, while the gallery branches keep the
                    // picker's own uri.
                    uri = Uri.fromFile(new File(mediaPath)).toString();
                } else {
                    showGetMediaError("获取照片失败");
                }
            } else if (null != data && GET_IMAGE_FROM_SDCARD == requestCode) {// 相册获取图片
                Uri selectedImage = data.getData();
                mediaPath = GetMediaUrlHelper.getMediaPathFromMediaUri(
                        selectedImage, activity, false);

                if (!TextUtils.isEmpty(mediaPath)) {
                    uri = selectedImage.toString();
                    bitmap = scaleBitmap(mediaPath);
                    bitmap = BitmapScaleUtil.resetBitmapQuality(bitmap, mediaPath);
                    mediaFlag = MediaEntity.MEDIA_FLAG_IMAGE;
                } else {
                    showGetMediaError("获取照片失败");
                }
            } else if (null != data && GET_VIDEO_FROM_SDCARD == requestCode) {
                Uri uriVideo = data.getData();
                mediaPath = GetMediaUrlHelper.getMediaPathFromMediaUri(
                        uriVideo, activity, true);
                if (!TextUtils.isEmpty(mediaPath)) {
                    uri = uriVideo.toString();
                    bitmap = GetVideoBitmap.getVideoBitmap(mediaPath);
                } else {
                    showGetMediaError("获取影片失败");
                }
                // The video flag is set even when the path lookup failed, so a failed pick still
                // returns a video entity with an empty path.
                mediaFlag = MediaEntity.MEDIA_FLAG_VIDEO;
            } else if (GET_VIDEO_FROM_CAMERA == requestCode) {
                mediaPath = GetMediaUrlHelper.getLatestVideoUrl(activity);
                if (!TextUtils.isEmpty(mediaPath)) {
                    bitmap = GetVideoBitmap.getVideoBitmap(mediaPath);
                    mediaFlag = MediaEntity.MEDIA_FLAG_VIDEO;
                } else {
                    showGetMediaError("获取影片失败");
                }
            }

            mediaEntity = new MediaEntity();
            mediaEntity.setBitmap(bitmap);
            mediaEntity.setMediaFlag(mediaFlag);
            mediaEntity.setMediaPath(mediaPath);
            mediaEntity.setUri(uri);
        }
        return mediaEntity;
    }

    /**
     * Posts the toast through runOnUiThread, so it may be called from any thread.
     */
    public void showGetMediaError(final String errorMsg) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastView.showToast(errorMsg);
            }
        });
    }

    public Bitmap scaleBitmap(String path) {
        if (lastBitmapWidth == 0 || lastBitmapHeight == 0) {
            Display dp = activity.getWindow().getWindowManager()
                    .getDefaultDisplay();
            lastBitmapHeight = dp.getHeight();
            lastBitmapWidth = dp.getWidth();
        }

        return BitmapScaleUtil.scaleBitmap(path, lastBitmapWidth, lastBitmapHeight);
    }

    public void showAlbumDialog() {
        // The chooser opens only when external storage is MEDIA_MOUNTED; otherwise a toast is
        // shown and nothing is launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new AlertDialog.Builder(activity)
                    .setItems(dialogItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which) {
                                case 0:
                                    getPhotoFromSdCard();
                                    break;
                                case 1:
                                    getPhotoFromCamera();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setTitle("选择图片").create().show();
        } else {
            ToastView.showToast("获取图片失败，存储卡不存在或无法使用");
        }
    }

    public void getPhotoFromSdCard() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GET_IMAGE_FROM_SDCARD);
    }

    public void getPhotoFromCamera() {
        // Must be set before the camera starts because onActivityResult reads it; each call
        // replaces the previous path.
        curCacheImage = FileCache.getIns().createCacheFilePath()
                + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        // EXTRA_OUTPUT makes the camera save the full image to this file instead of returning it
        // in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(curCacheImage)));// 照相机存储到指定路径
        activity
                .startActivityForResult(intent, GET_IMAGE_FROM_CAMERA);
    }

    public void getVideoFromSdCard() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        activity.startActivityForResult(intent, GET_VIDEO_FROM_SDCARD);
    }

    public void getVideoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the recorder for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The limit is in seconds: a 20 second recording limit.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);// 限制录制时长
        activity.startActivityForResult(intent, GET_VIDEO_FROM_CAMERA);
    }

    public void showVideoDialog() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new AlertDialog.Builder(activity)
                    .setItems(videoDialogItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which) {
                                case 0:
                                    getVideoFromSdCard();
                                    break;
                                case 1:
                                    getVideoFromCamera();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setTitle("选择视频").create().show();
        } else {
            ToastView.showToast("获取视频失败，存储卡不存在或无法使用");
        }
    }

    /**
     * Same chooser as showVideoDialog(), but the second item runs the given callback instead of
     * the system recorder; with a null callback that item does nothing.
     */
    public void showVideoDialog(final ICustomVideoRecoder customVideoRecoder) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new AlertDialog.Builder(activity)
                    .setItems(videoDialogItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which) {
                                case 0:
                                    getVideoFromSdCard();
                                    break;
                                case 1:
                                    if (null != customVideoRecoder) {
                                        customVideoRecoder.videoRecoder();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setTitle("选择视频").create().show();
        } else {
            ToastView.showToast("获取视频失败，存储卡不存在或无法使用");
        }
    }

    /**
     * Starts the crop from the activity argument, not the field, so the GET_CLIP_PHOTO result
     * returns to that activity.
     */
    public void findCutPic(Activity activity, String inUri, Uri outUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri resourseUri = Uri.parse(inUri);
        intent.setDataAndType(resourseUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 ask for a square crop; return-data false with EXTRA_OUTPUT asks
        // for the cropped JPEG in outUri rather than in the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, GET_CLIP_PHOTO);
    }

    public int getLastBitmapWidth() {
        return lastBitmapWidth;
    }

    public void setLastBitmapWidth(int lastBitmapWidth) {
        this.lastBitmapWidth = lastBitmapWidth;
    }

    public int getLastBitmapHeight() {
        return lastBitmapHeight;
    }

    public void setLastBitmapHeight(int lastBitmapHeight) {
        this.lastBitmapHeight = lastBitmapHeight;
    }

    /**
     * Callback for showVideoDialog(ICustomVideoRecoder), run when the second item is picked so the
     * app can start its own recorder.
     */
    public interface ICustomVideoRecoder {
        public void videoRecoder();
    }

}
