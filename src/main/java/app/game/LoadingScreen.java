/*
 * Shows a progress dialog, loads the menu and parrot assets into Assets, then hands control to
 * MoreScreen. All the work happens inside the first update call. It captures the image source,
 * posts the dialog creation to the UI thread, and then loads every sound and image on the calling
 * thread. Loading ends by switching screens. The dialog is kept in a static field because
 * MoreScreen.update also reaches it and dismisses it.
 */
package app.game;

import android.app.Activity;
import android.app.ProgressDialog;

import com.draleto.talkingparrot.R;

import framework.GameHostApi;
import framework.ImageSource;
import framework.ImageSource.PixelFormat;
import framework.Screen;

public class LoadingScreen extends Screen {
	
	/**
	 * Set in update by casting the host, so the object passed as game must also be an Activity, or
	 * the cast throws ClassCastException.
	 */
	Activity activity;
	public LoadingScreen(GameHostApi game) {
		super(game);
		
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void update(float deltaTime) {
		
		// The static graphics field must be assigned before loadAssets runs, because every image
		// load in it goes through this reference.
		graphics = game.getImageSource();
		activity = (Activity) game;
		 // Android dialogs must be created on the UI thread. runOnUiThread queues this block and
		 // returns at once, so loadAssets may start, and even finish, before loadingDialog exists.
		 activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
			loadingDialog  = ProgressDialog.show(activity, activity.getResources().getString(R.string.loading_app),
					activity.getResources().getString(R.string.please_wait), true);
			// A cancelable dialog can be closed with the back key; loading carries on regardless,
			// because it does not watch the dialog.
			loadingDialog.setCancelable(true);
				}
				});
		
		// loadAssets ends with setScreen, so this one update call both loads everything and leaves
		// the loading screen.
		loadAssets();
		
	}

	@Override
	public void onPause() {
		
		
	}

		/**
		 * Static so that MoreScreen can see the same dialog after this screen has been replaced.
		 */
		static ImageSource graphics;
		static ProgressDialog loadingDialog;
		
		/**
		 * Runs synchronously: each loadSound and loadImage call blocks until its file is read.
		 * Sounds are loaded through game.getControls(), and images through graphics with an
		 * explicit pixel format.
		 */
		private void loadAssets() {
			
			Assets.cryingSound = game.getControls().loadSound("crying.ogg");
			Assets.cutAndRunSound = game.getControls().loadSound("cut_and_run_96k.ogg");
			Assets.laughOneSound = game.getControls().loadSound("laugh_one.ogg");
			Assets.laughTwoSound = game.getControls().loadSound("laugh_two.ogg");
			Assets.eatingSound = game.getControls().loadSound("eating.ogg");
			Assets.playBallSound = game.getControls().loadSound("playball.ogg");
			Assets.ballingSound = game.getControls().loadSound("balling.ogg");
			Assets.iAmBabyBoySound = game.getControls().loadSound("iambabyboy.ogg");
			Assets.snooringSound = game.getControls().loadSound("snooring.ogg");
			
			// ARGB4444 keeps an alpha channel at 4 bits per channel, which these transparent PNG
			// sprites need.
			Assets.nappingA = graphics.loadImage("nappinga.png", PixelFormat.ARGB4444);
			
			Assets.parrotSelect = graphics.loadImage("parrot_sele.png", PixelFormat.ARGB4444);
			Assets.checkIcon = graphics.loadImage("check.png", PixelFormat.ARGB4444);
			Assets.redParrot = graphics.loadImage("red_parrot.png", PixelFormat.ARGB4444);
			
			Assets.babyFly1 = graphics.loadImage("baby_fly1.png", PixelFormat.ARGB4444);
			Assets.babyFly2 = graphics.loadImage("baby_fly2.png", PixelFormat.ARGB4444);
			
			Assets.rateIcon = graphics.loadImage("rate.png", PixelFormat.ARGB4444);
			
			Assets.babyLand = graphics.loadImage("baby_land.png", PixelFormat.ARGB4444);
			Assets.blueRound = graphics.loadImage("blue_round.png", PixelFormat.ARGB4444);
			
			// RGB565 uses 16 bits per pixel with no alpha, which is enough for the opaque
			// full-screen JPEG backgrounds.
			Assets.background = graphics.loadImage("bg_summer.jpg", PixelFormat.RGB565);
			
			Assets.altBackground = graphics.loadImage("background2.jpg", PixelFormat.RGB565);
			Assets.babyHanging = graphics.loadImage("baby_hanging.png", PixelFormat.ARGB4444);
			
			Assets.cryingTwo = graphics.loadImage("crying_two.png", PixelFormat.ARGB4444);
			Assets.cryingFour = graphics.loadImage("crying_four.png", PixelFormat.ARGB4444);
			Assets.cryingFive = graphics.loadImage("crying_five.png", PixelFormat.ARGB4444);
			Assets.cryingSix = graphics.loadImage("crying_six.png", PixelFormat.ARGB4444);
			Assets.cryingRed1 = graphics.loadImage("crying1Red.png", PixelFormat.ARGB4444);
			Assets.cryingRed2 = graphics.loadImage("crying2Red.png", PixelFormat.ARGB4444);
			Assets.cryingRed3 = graphics.loadImage("crying3Red.png", PixelFormat.ARGB4444);
			Assets.dancingThree = graphics.loadImage("dancing_three.png", PixelFormat.ARGB4444);
			Assets.dancingFour = graphics.loadImage("dancing_four.png", PixelFormat.ARGB4444);
			
			Assets.dancingFive = graphics.loadImage("dancing_five.png", PixelFormat.ARGB4444);
			Assets.dancingSix = graphics.loadImage("dancing_six.png", PixelFormat.ARGB4444);
			Assets.dancingRed1 = graphics.loadImage("dancing1Red.png", PixelFormat.ARGB4444);
			Assets.dancingRed2 = graphics.loadImage("dancing2Red.png", PixelFormat.ARGB4444);
			Assets.dancingRed3 = graphics.loadImage("dancing3Red.png", PixelFormat.ARGB4444);
			
			Assets.nextButton = graphics.loadImage("next.png", PixelFormat.ARGB4444);
			

			Assets.talkingOne = graphics.loadImage("talking_one.png", PixelFormat.ARGB4444);
			Assets.talkingTwo =  graphics.loadImage("talking_two.png", PixelFormat.ARGB4444);
			Assets.talkingThree =  graphics.loadImage("talking_three.png", PixelFormat.ARGB4444);
			Assets.talkingRed1 = graphics.loadImage("talking1Red.png", PixelFormat.ARGB4444);
			Assets.talkingRed2 = graphics.loadImage("talking2Red.png", PixelFormat.ARGB4444);
			Assets.talkingRed3 = graphics.loadImage("talking3Red.png", PixelFormat.ARGB4444);
			
			Assets.napping = graphics.loadImage("napping.png", PixelFormat.ARGB4444);
			Assets.hammock = graphics.loadImage("hammock.png", PixelFormat.ARGB4444);
			
			Assets.mic = graphics.loadImage("mic.png", PixelFormat.ARGB4444);
			Assets.crossPromo = graphics.loadImage("cross_promo.png", PixelFormat.ARGB4444);
			
			Assets.twitterIcon = graphics.loadImage("twitter.png", PixelFormat.ARGB4444);
			Assets.facebookIcon = graphics.loadImage("fb.png", PixelFormat.ARGB4444);
			
			Assets.mango = graphics.loadImage("mango.png", PixelFormat.ARGB4444);
			Assets.playMusic = graphics.loadImage("play_music.png", PixelFormat.ARGB4444);
			Assets.ball = graphics.loadImage("ball.png", PixelFormat.ARGB4444);
			Assets.moreIcon = graphics.loadImage("more.png", PixelFormat.ARGB4444);
			
			Assets.cryingSound = game.getControls().loadSound("crying.ogg");
			Assets.cutAndRunSound = game.getControls().loadSound("cut_and_run_96k.ogg");
			Assets.laughOneSound = game.getControls().loadSound("laugh_one.ogg");
			Assets.laughTwoSound = game.getControls().loadSound("laugh_two.ogg");
			Assets.eatingSound = game.getControls().loadSound("eating.ogg");
			Assets.playBallSound = game.getControls().loadSound("playball.ogg");
			Assets.ballingSound = game.getControls().loadSound("balling.ogg");
			Assets.iAmBabyBoySound = game.getControls().loadSound("iambabyboy.ogg");
			Assets.snooringSound = game.getControls().loadSound("snooring.ogg");
			
			/**
			 * Load greeting sounds
			 */
			
			Assets.expectingYouSound  = game.getControls().loadSound("data/greetings/I've been expecting you.ogg");
			Assets.missedYouSound = game.getControls().loadSound("data/greetings/i_missed_you.ogg");
			Assets.welcomeBackSound = game.getControls().loadSound("data/greetings/Welcome back.ogg");
			
			
			/**
			 * Load the score coin image
			 */
				
			Assets.coinScore = graphics.loadImage("coin_score.png", PixelFormat.ARGB4444);
			
			/**
			 * Load the menu graphics
			 */
			Assets.chatIcon = graphics.loadImage("chat.png", PixelFormat.ARGB4444);
			Assets.roundedPanel = graphics.loadImage("white_rounded.png", PixelFormat.ARGB4444);
			Assets.funTime = graphics.loadImage("fun_time.png", PixelFormat.ARGB4444);
			Assets.jumperIcon = graphics.loadImage("jumper_icon.png", PixelFormat.ARGB4444);
			Assets.items = graphics.loadImage("items.png", PixelFormat.ARGB4444);
			Assets.listenIcon = graphics.loadImage("listen_icon.png", PixelFormat.ARGB4444);
			// The queued dialog block may not have run yet, so loadingDialog can still be null
			// here. In that case this check does nothing, and MoreScreen.update dismisses the
			// dialog once it appears.
			if(loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			// Handing over the same game host lets MoreScreen cast it to Activity and GameHost, as
			// this screen does.
			game.setScreen(new MoreScreen(game));
		}
	/**
	 * Nothing is drawn while loading; the progress dialog is the only visible feedback.
	 */
	@Override
	public void draw(float deltaTime) {
		
		
	}

	@Override
	public void onStop() {
		
		
	}
	

}
