/*
 * Shows a confirmation window. Tapping the yes view returns RESULT_OK with the launching intent,
 * and tapping the no view finishes without a result. onCreate sizes the window to 98% of the
 * screen width, fades in the title and keeps the screen on. Only when isNetworkConnected reports a
 * network does it slide the two buttons in from opposite sides over three seconds. Every key is
 * consumed, and from Honeycomb on a touch outside the window does not close it.
 */
package com.draleto.talkingparrot;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ExitAd extends Activity implements View.OnClickListener {
    TextView yesButton, noButton;


    /**
     * Returns false when there is no active network; otherwise returns whether that network is
     * connected or still connecting. onCreate uses it only to decide whether the buttons animate.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        if (v == yesButton) {
            // Passes the caller its own launching intent with RESULT_OK, so any extras it put
            // there come back with the result.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else if (v == noButton) {

            // No setResult call here, so the caller receives the default RESULT_CANCELED.
            finish();

        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView adds content; calling it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exit_ad);
        // setFinishOnTouchOutside exists only from Honeycomb on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(false);
        }

        // load the buttons
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);

        Animation fadeIn = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_in);

        findViewById(R.id.title).startAnimation(fadeIn);

        double width;

        width = getResources().getDisplayMetrics().widthPixels;

        // On a 1080-pixel-wide display, 1080 × 0.98 = 1058.4, which truncates to a 1058-pixel
        // window; the height follows the content.
        getWindow().setLayout(((int) (width * 0.98)), ViewGroup.LayoutParams.WRAP_CONTENT);


        // handle the clicks
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);


        // Without a network, the buttons appear in place with no slide.
        if (isNetworkConnected()) {
            Animation slideRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
            // setDuration overrides the duration in the animation resource, so each button slides
            // for 3000 ms.
            slideRight.setDuration(3000);
            noButton.startAnimation(slideRight);


            Animation slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
            slideLeft.setDuration(3000);
            yesButton.startAnimation(slideLeft);

        }

        FrameLayout frameLayout = this.findViewById(R.id.fl_adplaceholder);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both branches return true, so every key press, not only Back, is consumed and none reaches
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //prevent the back button from closing the activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return true;
    }
}
