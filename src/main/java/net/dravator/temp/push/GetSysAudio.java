package net.dravator.temp.push;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import net.dravator.d0992.R;

public class GetSysAudio {

	Context context;
	
	private MediaPlayer mMediaPlayer; 
	
	public GetSysAudio(Context context){
		this.context = context ;
	}
	
	//获取系统默认提示音
	public Uri getDefaultRingtoneUri(){
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
		return uri;
	}
	
	//停止播放提示音
	public void stopPlayer(){
		if(mMediaPlayer!=null){
			mMediaPlayer.stop();
		}
	}
		
	/**
	 * Plays the bundled notification sound, not the system default from getDefaultRingtoneUri.
	 */
	public void startPlayer() {
		Uri mUri = Uri.parse("android.resource://" + context.getPackageName()  
		               + "/" + R.raw.notification); 
		// Each call releases the earlier player and replaces mMediaPlayer, so stopPlayer only stops
		// the most recent player.
		if(mMediaPlayer!=null){
			mMediaPlayer.release();
		}
		mMediaPlayer = MediaPlayer.create(context, mUri);  

		final AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// Sets the music stream to a fixed level of 12 for playback; the user's level comes back
		// when the sound ends.
		final int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
		});
		
		mMediaPlayer.setLooping(false);
		mMediaPlayer.start();
	}
	
}
