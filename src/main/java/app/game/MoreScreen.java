/*
 * The first screen after loading. It shows a parrot sprite that bobs vertically, a sound toggle
 * and icons that open web pages in the viewer. Each update first dismisses the loading dialog that
 * LoadingScreen left open, then moves the bob and handles released touches. A release on the large
 * parrot area opens MainMenuScreen. The sound setting lives in SaveData and is written out in
 * onPause.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.recorder.GameHost;
import framework.GameHostApi;
import framework.ImageSource;
import framework.InputSource.TouchEvent;
import framework.Screen;
import game.SaveData;

import java.util.List;

public class MoreScreen extends Screen {

	/**
	 * The y position in pixels of babyHanging. It starts at -100 so the sprite moves in from
	 * above, then swings between 100 and 110.
	 */
	float bobOffset;
	boolean bobUp, dialogDismissed;
	Activity activity;
	GameHost host;
	
	public MoreScreen(GameHostApi game) {
		super(game);
		activity = (Activity) game;
		host = (GameHost) game;
		bobOffset = -100;
		bobUp = true;
		dialogDismissed = false;
		
		
	}

	@Override
	public void onShow() {
		
	}

	private void handleMoreTouches(List<TouchEvent> touchEvents, float deltaTime) {
		/**
		 * Update bobOffset
		 */
		if(bobUp) {
			// Moving at 35 pixels per second, the offset takes (110 − (−100)) / 35 = 6 s to reach
			// 110 the first time. After that, each swing of 10 pixels takes about 0.29 s.
			if(bobOffset < 110) {
			// bobOffset is a float, so steps shorter than a pixel add up.
			bobOffset += 35 * deltaTime;
			}
			else {
				// Clamping removes any overshoot from the last step before the direction flips.
				bobOffset = 110;
				bobUp = false;
			}
			}
		else {
			
			if(bobOffset > 100) {
				bobOffset -= 35 * deltaTime;
			}
			else {
				bobOffset = 100;
				bobUp = true;
			}			
		}
		
		int len = touchEvents.size();
    	 
		 TouchEvent event = null;
		 
    	 for(int i = 0; i < len; i++) {
    		 
    		 try{
        		 event = touchEvents.get(i);
        	 } catch(Exception e) {
        		 
        	 }
        	 // type 1: touch released
        	 if(event.type == 1)
        	 if(event.x >= 100 && event.x <= 440 && event.y >= 140 && event.y <= 405) {
        		 game.setScreen(new MainMenuScreen(game));
        	 }
        	 
        	 if(event.type == 1)
        	 if(event.x >= 50 && event.x <= 122 && event.y >= 420 && event.y <= 492) {
        		 // Flips the flag on every release inside the icon; draw picks the matching
        		 // sprite, and onPause persists it.
        		 SaveData.soundOn = !SaveData.soundOn;
        	 }
        	 if(event.type == 1)
        	 if(event.x >= 310 && event.x <= 374 && event.y >= 410 && event.y <= 475) {
        		
   				// A web page is opened with an ACTION_VIEW intent on the UI thread, leaving the
   				// choice of app to the system.
   				activity.runOnUiThread(new Runnable() {
   					public void run() {
   						activity.startActivity(new 
   	   	     				Intent(Intent.ACTION_VIEW, 
   	   	     				Uri.parse("http://www.facebook.com/exampledev")));
   					}
   				});
   		
   				}
        	 
        	 if(event.type == 1)
            	 if(event.x >= 400 && event.x <= 900 && event.y >= 410 && event.y <= 475) {
            		activity.runOnUiThread(new Runnable() {
    					public void run() {
							activity.startActivity(new
								Intent(Intent.ACTION_VIEW, 
								Uri.parse("http://twitter.com/exampledev")));
    					}
    				});

    		    	
            	 }
        	 if(event.type == 1)
            	 if(event.x >= 5 && event.x <= 100 && event.y >= 210 && event.y <= 300) {
            		activity.runOnUiThread(new Runnable() {
    					public void run() {
							activity.startActivity(new
								Intent(Intent.ACTION_VIEW, 
								Uri.parse("https://play.google.com/store/apps/details?id=com.example.parrot")));
    					}
    				});
            		
   	   	     		   	    		    	
            	 }
        	 if(event.type == 1)
            	 if(event.x >= 5 && event.x <= 100 && event.y >= 310 && event.y <= 400) {
            		activity.runOnUiThread(new Runnable() {
    					public void run() {
							activity.startActivity(new
								Intent(Intent.ACTION_VIEW, 
								Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher")));
    					}
    				});
            		
   	   	     		   	    		    	
            	 }
    	 }
		
	}

	@Override
	public void update(float deltaTime) {
		
		try {
			// While the dialog is showing it is dismissed on each update. Once a non-null dialog
			// is seen not showing, dialogDismissed becomes true and this stops trying. A
			// still-null dialog leaves both branches untaken, and the check runs again next frame.
			if(!dialogDismissed && LoadingScreen.loadingDialog != null && LoadingScreen.loadingDialog.isShowing())
				LoadingScreen.loadingDialog.dismiss();
			else if(LoadingScreen.loadingDialog != null && !LoadingScreen.loadingDialog.isShowing())
				dialogDismissed = true ;
		} catch (Exception e) {
			
		}
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		handleMoreTouches(touchEvents, deltaTime);
		
	}

	@Override
	public void onPause() {
		
		// Pausing is the point where the sound toggle is written out through SaveData.
		SaveData.save(game.getAudioSource());
		
	}

	
	@Override
	public void onStop() {
		
		
	}

	@Override
	public void draw(float deltaTime) {
		
		ImageSource g = game.getImageSource();
		g.drawImage(Assets.background, 0, 0);
		
		g.drawImage(Assets.babyHanging, 284, (int) bobOffset);
		
		g.drawImage(Assets.redParrot, 70, 140);
		
		
		// items is a sprite sheet: the 62×62 cell at x 0 shows sound on, and the one at x 62 shows
		// sound off.
		if(SaveData.soundOn)
			g.drawRegion(Assets.items, 50 , 420, 0, 0, 62, 62);
		else
			g.drawRegion(Assets.items, 50 , 420, 62, 0, 62, 62);
		
		g.drawImage(Assets.facebookIcon, 310, 410);
		g.drawImage(Assets.twitterIcon, 400, 410);
		
		g.drawImage(Assets.rateIcon, 5, 210);
		g.drawImage(Assets.moreIcon, 5, 310);
		
		
		
	}

}
