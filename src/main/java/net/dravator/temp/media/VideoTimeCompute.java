/*
 * Checks video length against an upload limit, reads a file's duration with MediaPlayer, and
 * formats a second count as a clock string.
 */
package net.dravator.temp.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import net.dravator.temp.dialog.ToastView;

public class VideoTimeCompute {

    /**
     * 2 * 60 * 1000 = 120000 ms, two minutes.
     */
    private static final int ALLOW_UPLOAD_MILLISECONDS = 2 * 60 * 1000;// 允许视频上传时长

    /**
     * Rejects with a toast when the duration is 0 or below, or above the limit: 120000 ms passes,
     * 120001 ms fails.
     */
    public static boolean isCanUpload(Uri uri, Context context) {
        long duration = GetMediaUrlHelper.durationByUri(uri, context);
        if (duration <= 0 || duration > ALLOW_UPLOAD_MILLISECONDS) {
            ToastView.showToast("请选择时长在2分钟之内的视频");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns milliseconds from MediaPlayer, or 0 for an empty path or any failure while
     * preparing; the player is reset and released in every case, with errors there ignored.
     */
    public static int getVideoDuration(String videoPath) {
        int duration = 0;
        if (!TextUtils.isEmpty(videoPath)) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(videoPath);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                duration = player.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    player.reset();
                    player.release();
                } catch (Exception e) {

                }
            }
        }
        return duration;
    }

    /**
     * Takes seconds. Example: 5 gives "00:05", 125 gives "02:05" and 600 gives "10:00".
     */
    public static String recoderFormat(int time) {
        String showTime = "";
        try {
            if (time < 60) {
                String sec = time + "";
                if (time < 10) {
                    sec = "0" + sec;
                }
                showTime = "00:" + sec;
            } else if (time >= 60) {
                // From 60 up, min holds the seconds part and hour the minutes part, and minutes
                // are not capped: 3725 gives "62:05".
                String min = (time % 60) + "";
                if ((time % 60) < 10) {
                    min = "0" + min;
                }
                String hour = ((time / 60 < 10 ? "0" : "") + time / 60 + ":");
                showTime = hour + min;
            }
        } catch (Exception e) {
        }
        return showTime;
    }
}
