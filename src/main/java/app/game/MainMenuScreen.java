/*
 * Main menu with four touch panels: two switch to other screens on the same game host, and two
 * launch separate activities. When it is built, it reads two saved scores from hidden files
 * through PlayScene.decrypt and draws them under coin icons. The static active flag is set on
 * construction and cleared by three of the panels when they leave the menu.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.androidgames.jumperpro.SuperJumper;
import com.draleto.talkingparrot.PersonalAssistant;
import com.draleto.talkingparrot.R;

import app.recorder.GameHost;
import app.recorder.RecorderActivity;
import framework.AudioSource;
import framework.GameHostApi;
import framework.ImageSource;
import framework.InputSource.TouchEvent;
import framework.Screen;
import game.LoadScreen;
import game.PlayScene;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class MainMenuScreen extends Screen {

	public static boolean active;
	Activity activity;
	GameHost host;
	/**
	 * Both scores start at 0 and stay 0 if their file is missing or unreadable or does not parse,
	 * because the readers swallow IOException and NumberFormatException.
	 */
	private int wisdomOneValue = 0, anansemainValue = 0;
	
	
	public MainMenuScreen(GameHostApi game) {
		super(game);
		activity = (Activity) game;
		host = (GameHost) game;
		active = true;
		//Read the stored scores.
		readWisdomOne(game.getAudioSource());
		readAnansemain(game.getAudioSource());
	}
	/**
	 * The score is on the second line of the file: the first line is read and discarded, then the
	 * second is decrypted and parsed as an int.
	 */
	private void readAnansemain(AudioSource files) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(files.readFile(".anansemain")));

            //skip first line of text
            in.readLine();

            anansemainValue = Integer.parseInt( PlayScene.decrypt(in.readLine()));

        } catch (IOException e) {
        } catch (NumberFormatException e) {
        } finally {
            // Closing happens in finally, so the reader is released even after a parse failure; a
            // failing close is ignored.
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
    }
	
	/**
	 * Unlike readAnansemain, the score here is on the very first line of the file.
	 */
	private void readWisdomOne(AudioSource files) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(files.readFile(".wisdomone")));

            //read the stored score
            wisdomOneValue =  Integer.parseInt( PlayScene.decrypt(in.readLine()));
        } catch (IOException e) {
        } catch (NumberFormatException e) {
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
    }

	

	/**
	 * Only events of type 1, a released touch, act. The rows span y 120–342 and 380–602, and the
	 * columns span x 20–227 and 255–800, matching the panels in draw. For example, a release at
	 * (100, 200) lies in the top-left panel and opens VoiceSelectScreen. Each event in the list is
	 * checked against all four areas, even after an earlier one changed the screen.
	 */
	private void handleMenuTouches(List<TouchEvent> touchEvents, float deltaTime) {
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
        	 if(event.x >= 20 && event.x <= 227 && event.y >= 120 && event.y <= 342) {
        		 host.playClickSound();
        		 MainMenuScreen.active = false;
        		 game.setScreen(new VoiceSelectScreen(game));
        		 
        	 }
        	 
        	 if(event.type == 1)
            	 if(event.x >= 255 && event.x <= 800 && event.y >= 120 && event.y <= 342) {
            		
					// startActivity is posted to the UI thread because this code runs on the game
					// thread.
					activity.runOnUiThread(new Runnable() {
							public void run() {	
							activity.startActivity(new Intent(activity, PersonalAssistant.class));
							}
							});	
            		 
            	 }
        	 
			
    		 if(event.type == 1)
        	 if(event.x >= 20 && event.x <= 227 && event.y >= 380 && event.y <= 602) {
        		 host.playClickSound();
				MainMenuScreen.active = false;
				game.setScreen(new LoadScreen(game));
				

					
        	 }
        	
        	 if(event.type == 1)
            	 if(event.x >= 255 && event.x <= 800 && event.y >= 380 && event.y <= 602) {
            		 host.playClickSound();
    				// After starting SuperJumper, finish closes the host activity, so the game
    				// does not remain behind the new one.
    				activity.runOnUiThread(new Runnable() {
						public void run() {
	    				activity.startActivity(new Intent(activity, SuperJumper.class));
	    				activity.finish();
						}
					});
    				MainMenuScreen.active = false;
    				
        	 }
        	 			
        	 i++;
        }
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void update(float deltaTime) {	
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		handleMenuTouches(touchEvents, deltaTime);
		
	}

	@Override
	public void onPause() {
				
	}

	
	@Override
	public void onStop() {
		
		
	}

	@Override
	public void draw(float deltaTime) {
		// The panel origins equal the top-left corners of the touch rectangles in
		// handleMenuTouches, so the two must be moved together.
		ImageSource g = game.getImageSource();
		g.drawImage(Assets.background, 0, 0);
		g.drawImage(Assets.roundedPanel, 20, 120);
		g.drawImage(Assets.roundedPanel, 255, 120);
		
		g.drawImage(Assets.roundedPanel, 20, 380);
		g.drawImage(Assets.roundedPanel, 255, 380);
		
		g.drawImage(Assets.listenIcon, 45, 183);
		g.drawImage(Assets.chatIcon, 275, 200);
		
		g.drawImage(Assets.funTime, 20, 435);
		g.drawImage(Assets.jumperIcon, 260, 425);
		
		g.drawImage(Assets.coinScore, 155, 460);
		g.drawText("" + wisdomOneValue, 158, 530);
		
		g.drawImage(Assets.coinScore, 385, 450);
		g.drawText("" + anansemainValue, 390, 520);
		
		// Labels come from RecorderActivity.resources, a static field that must already be set
		// when draw runs.
		g.drawText(RecorderActivity.resources.getString(R.string.play), 57 , 160);
		g.drawText(RecorderActivity.resources.getString(R.string.chat), 287, 160);
		g.drawText(RecorderActivity.resources.getString(R.string.skate), 45, 420);
		g.drawText(RecorderActivity.resources.getString(R.string.jump), 280, 420);
		
	}

}
