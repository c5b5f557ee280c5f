/*
 * Each instance owns a one-stream SoundPool loaded with a single asset file. playWithVolume
 * records its pool and the returned stream id in static fields, so stopAll stops whatever was
 * played most recently. If opening the asset fails, soundId stays -1 and playing is skipped.
 */
package app.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundEffect {
	
	public SoundPool pool;
	int soundId = -1;
	static SoundPool lastPool;
	static int lastStreamId;
	
	@SuppressWarnings("deprecation")
	public SoundEffect(Context context, String fileName) {
		AssetManager assets = context.getAssets();
		pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		try {
			AssetFileDescriptor descriptor = assets.openFd(fileName);
			soundId = pool.load(descriptor, 1);
			descriptor.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Until some instance plays, stopAll works on the pool of the first instance created.
		if (lastPool == null)
			lastPool = pool;
	}

	public static void stopAll() {	
		
		
		
		if(lastPool == null)
			return;
		
		lastPool.stop(lastStreamId);
		
	}
	
	
	public void playWithVolume(float volume) {
		lastPool = pool;
		try {
			if(soundId != -1)
				lastStreamId = pool.play(soundId, volume, volume, 1, 0, 1);
		} catch(Exception e) {
			
		}
	}
}
