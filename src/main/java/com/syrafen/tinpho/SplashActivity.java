package com.syrafen.tinpho;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.android.Facebook;

/**
 * Shows the splash screen, sets up the Facebook client the main menu reads, then opens the menu.
 */
public class SplashActivity extends Activity {
	private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	static final int SPLASH_DELAY = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		if (MainMenuActivity.fb == null) {
			MainMenuActivity.fb = new Facebook(FACEBOOK_APP_ID);
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainMenuActivity.class));
				finish();
			}
		}, SPLASH_DELAY);
	}
}
