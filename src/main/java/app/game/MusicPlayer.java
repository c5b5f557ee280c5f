/*
 * Wraps a MediaPlayer for one file descriptor. The constructor prepares the player and registers
 * this object for completion callbacks. play starts playback unless it is already running, and
 * prepares again first if the prepared flag is false. stop stops and releases the player. The flag
 * is read and written only inside blocks synchronized on this object.
 */
package app.game;

import android.media.MediaPlayer;

import framework.Font;

import java.io.FileDescriptor;
import java.io.IOException;

public class MusicPlayer implements MediaPlayer.OnCompletionListener, Font {
	
	MediaPlayer player;
	
	boolean prepared = false;

	public MusicPlayer(FileDescriptor fd) {
		player = new MediaPlayer();

		// Any failure in setDataSource or prepare is swallowed and leaves prepared false, so the
		// next play call tries prepare again.
		try {
			player.setDataSource(fd);
			player.prepare();
			
			prepared = true;
			player.setOnCompletionListener(this);
			
		} catch (Exception e) {

		}
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void pause() {
		player.pause();
	}

	
	public void play() {
		
		if (player.isPlaying())
			return;

		try {
			
			synchronized (this) {
				if (!prepared) {
					player.prepare();
				}
				player.start();
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	public void setLooping(boolean isLooping) {
		player.setLooping(isLooping);
	}

	
	public void setVolume(float volume) {
		player.setVolume(volume, volume);
	}

	
	public void stop() {
		
		player.stop();
		// A released MediaPlayer cannot be used again; any later call on player throws
		// IllegalStateException.
		player.release();
		
		synchronized (this) {
			prepared = false;
		}

	}

	
	public void onCompletion(MediaPlayer mediaPlayer) {

		synchronized (this) {
			// After playback ends the player stays prepared, and the next play's start plays it
			// again from the beginning.
			prepared = true;
		}
		
	}
}
