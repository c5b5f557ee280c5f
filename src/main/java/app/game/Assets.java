/*
 * Holds the game's images, font and sounds as public static fields, so any screen can draw or play
 * them without passing references around. The fields stay null until a loader assigns them.
 * LoadingScreen.loadAssets fills the ones that MoreScreen, MainMenuScreen and VoiceSelectScreen
 * draw before any of those screens is shown.
 */
package app.game;

import framework.Font;
import framework.Image;
import framework.Sound;

public class Assets {
	public static Image background, altBackground, parrotSelect, checkIcon, redParrot, 
			babyHanging, cryingTwo, cryingFour, cryingFive, cryingSix,cryingRed1, cryingRed2, cryingRed3 , 
	dancingThree, dancingFour, dancingFive, dancingSix, dancingRed1, dancingRed2, dancingRed3, nextButton,
	talkingOne, talkingTwo, talkingThree, talkingRed1, talkingRed2, talkingRed3,  
	napping, nappingA, hammock, mango, mic, items, listenIcon, chatIcon,  facebookIcon, funTime, jumperIcon, roundedPanel;
	public static Image moreIcon, rateIcon, twitterIcon, coinScore;
	public static Image babyFly1, babyFly2,  babyLand, ball, playMusic, blueRound, crossPromo;
	public static Font font;
	public static Sound cryingSound, eatingSound, missedYouSound, playBallSound

	, cutAndRunSound, iAmBabyBoySound, laughOneSound, laughTwoSound ,  expectingYouSound ,  
	welcomeBackSound, ballingSound, snooringSound;
	/**
	 * LoadingScreen assigns none of these images or the sounds on the next line, so they stay null
	 * unless other code loads them.
	 */
	public static Image skateRight, deer, hand, walkLeft, walkRight, crabWalk, eagleRight, eagleLeft,
	slideHandUp, slideHandDown, coin, skateJump, skateSlide, skateRightWithTurbo, skateTurbo, skateDead,
	bridge, play, menu, pause, skateOnHorse, skateOnHorseSlide, skateOnHorseJump, skateOnHorseTurbo;
	public static Sound slideSound, turboSound, jumpSound, powerupSound, clickSound;

}
