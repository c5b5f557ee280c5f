/*
 * Lets the player pick one of two voices. The current choice is read from default shared
 * preferences under the key isMary, which defaults to true, and a check icon is drawn over it. A
 * release inside the left area stores true, and one inside the right area stores false. Either one
 * then opens GameScene and clears active.
 */
package app.game;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.draleto.talkingparrot.GameScene;

import app.recorder.GameHost;
import framework.GameHostApi;
import framework.ImageSource;
import framework.InputSource.TouchEvent;
import framework.Screen;

import java.util.List;

public class VoiceSelectScreen extends Screen {

	public static boolean active;
	
	Activity activity;
	GameHost host;
	/**
	 * Updated from a touch before GameScene opens, and also decides where draw places the check
	 * icon.
	 */
	boolean marySelected;
	public VoiceSelectScreen(GameHostApi game) {
		super(game);
		activity = (Activity) game;
		host = (GameHost) game;
		active = true;
		marySelected = PreferenceManager.getDefaultSharedPreferences(activity)
		.getBoolean("isMary", true);
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void update(float deltaTime) {	
		
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		handleVoiceTouches(touchEvents, deltaTime);
		
	}
	
	/**
	 * Only events of type 1, a released touch, act. Both areas cover y 141–422; the left spans x
	 * 0–242 and the right x 238–800.
	 */
	private void handleVoiceTouches(List<TouchEvent> touchEvents, float deltaTime) {
		int len = touchEvents.size();
    	 TouchEvent event = null;
    	 int i = 0;
    	 while(i < len) {
    		 
    		 try{
        		 event = touchEvents.get(i);
        	 } catch(Exception e) {
        		 
        	 }
        	 
        	 
        	 // type 1: touch released
        	 if(event.type == 1)
        	 if(event.x >= 0 && event.x <= 242 && event.y >= 141 && event.y <= 422) {
        		 host.playClickSound();
        		 marySelected = true;
        		 // commit writes the preference synchronously and returns only after the write, so
        		 // the value is stored before the screen changes.
        		 PreferenceManager.getDefaultSharedPreferences(activity).edit()
        				 .putBoolean("isMary", marySelected).commit();
        		 game.setScreen(new GameScene(game));
        		 active = false;
        	 }
        	 
        	 if(event.type == 1)
        	 if(event.x >= 238 && event.x <= 800 && event.y >= 141 && event.y <= 422) {
        		 host.playClickSound();
        		 marySelected = false;
   				
   				PreferenceManager.getDefaultSharedPreferences(activity).edit()
   				 .putBoolean("isMary", marySelected).commit();
   				
   				 game.setScreen(new GameScene(game));
   				 active = false;
        	 }
    		 
    		 i++;
    	 }
		
	}

	@Override
	public void onPause() {
				
	}

	
	@Override
	public void onStop() {
		
		
	}

	@Override
	public void draw(float deltaTime) {
		ImageSource g = game.getImageSource();
		g.drawImage(Assets.altBackground, 0, 0);
		// The check sits at x 60 for the left voice and x 300 for the right, above the labels
		// drawn at x 70 and x 305.
		if(marySelected)
			g.drawImage(Assets.checkIcon, 60, 110);
		else
			g.drawImage(Assets.checkIcon, 300, 110);
		
		g.drawImage(Assets.parrotSelect, 0, 200);
		
		g.drawText("Mary", 70, 240);
		g.drawText("Pearl", 305, 240);
	}

}
