/*
 * Plays one sound file through a SoundPool created with a single stream. prepare loads the file
 * and installs a load-complete listener. That listener sets the static loaded flag and starts
 * playback once, at a rate of 1.55, and stopStream later halts that stream. loaded is static, so
 * it is shared by every instance.
 */
package app.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

	public class LoopingSoundPool extends SoundPool {
	
	
	int soundId;
	boolean playing = false;
	int streamId;
	public static boolean loaded;
	
	MediaPlayer.OnCompletionListener completionListener;

	public LoopingSoundPool(int maxStreams, int streamType, int srcQuality) {
		
		super(1, streamType, srcQuality);
		
		// completion notifier; created but never registered
		new Runnable() {
			
			public void run() {
			if(playing){
				playing = false;
				if(completionListener!=null){
				completionListener.onCompletion(null);
				}
			}
			}
		};
		}
	
     public static LoopingSoundPool create(Context context){
        return new LoopingSoundPool(1, AudioManager.STREAM_MUSIC, 0);
     }

		private void loadSound(String fileName) {

			soundId = super.load(fileName, 0);
			this.setOnLoadCompleteListener(new OnLoadCompleteListener() {

				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					LoopingSoundPool.loaded = true;
					playWhenReady();

				}
			});
		}

		
		private void playWhenReady() {
			if (loaded && !playing) {
				// The arguments are left and right volume 1, priority 1, loop 0 (play once) and
				// rate 1.55; SoundPool accepts rates from 0.5 to 2.0, so this plays faster and
				// higher than recorded.
				streamId = super.play(soundId, 1, 1, 1, 0, 1.55f);
				playing = true;
			}
			
		}

		
		public void prepare(String fileName) {
			loadSound(fileName);
		}


		public void stopStream() {
			try {
				// A stream id of 0 means play was never called or failed, so stop is skipped and
				// playing keeps its value.
				if (streamId > 0) {
					super.stop(streamId);
					playing = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
}
