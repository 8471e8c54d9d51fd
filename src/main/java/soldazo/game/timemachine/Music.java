/*
 * Plays background music as a started service: onCreate picks one of three looping tracks and each
 * start request plays it. A static reference to the running instance lets activities pause and
 * resume playback without binding, with onPause saving the position that onResume restores.
 */
package soldazo.game.timemachine;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class Music extends Service {
	
	private int          position;
	private MediaPlayer   player;
	
	public void onCreate() {
		//-----------------------------------------------
		int music_random_number = (int)(Math.random() * 4);
		
			if (music_random_number == 0){
				player = MediaPlayer.create( this, R.raw.hopeful_freedom_asher_fulero);
			}
			else {
				if (music_random_number == 1){
					player = MediaPlayer.create( this, R.raw.sweetly_my_heart_asher_fulero);
				}
				else {
					player = MediaPlayer.create( this, R.raw.wandering_soul_asher_fulero);}
			}
		//------------------------------------------------
		player.setLooping( true );
		instance = this;
	}
	
	public void onDestroy() {
		stopSelf();
		player.stop();
		player.release();
		instance = null;
		super.onDestroy();
	}
	
	public static void onResume(){
		if (instance != null && !instance.player.isPlaying()){
			instance.player.start();
			// The position saved by onPause is applied right after playback restarts.
			instance.player.seekTo( instance.position );
		}
	}
	
	public static void onPause(boolean musicPause){
		if (instance != null && musicPause){
			instance.position = instance.player.getCurrentPosition();
			instance.player.pause();
		}
	}
	
	@Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		// Every time someone starts this service, do:
		player.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind( Intent intent ) {
		return null;
	}
	
	/**
	 * Set in onCreate and cleared in onDestroy; both static methods do nothing while it is null.
	 */
	private static Music instance;
	
}
