/*
 * Robolectric tests of the opening screens. They check the Cam screen's two images and the intents
 * its clicks and back key start. They also check that the splash screen sets up the Facebook
 * client at once and opens the main menu only after its delay.
 */
package com.syrafen.tinpho;

import static com.syrafen.tinpho.Screens.click;
import static com.syrafen.tinpho.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void camShowsTheOfferAndNext() {
		Cam cam = Robolectric.buildActivity(Cam.class).setup().get();
		assertTrue(cam.findViewById(R.id.imageView1).isShown());
		assertTrue(cam.findViewById(R.id.imageView2).isShown());
	}

	@Test
	public void theOfferOpensItsAddress() {
		Cam cam = Robolectric.buildActivity(Cam.class).setup().get();
		click(cam, R.id.imageView1);
		Intent offer = nextStarted(cam);
		assertEquals(Intent.ACTION_VIEW, offer.getAction());
		assertEquals("http://photo-offers.example/phote", offer.getDataString());
	}

	@Test
	public void nextAndBackGoOnToTheSplash() {
		Cam cam = Robolectric.buildActivity(Cam.class).setup().get();
		click(cam, R.id.imageView2);
		assertEquals(SplashActivity.class.getName(), nextStarted(cam).getComponent().getClassName());
		// The next image and the back key must each start the splash and finish Cam. A fresh
		// activity is built for the back key so the first one's started intent is not read again.
		assertTrue(cam.isFinishing());

		Cam again = Robolectric.buildActivity(Cam.class).setup().get();
		again.onBackPressed();
		assertEquals(SplashActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void splashSetsUpFacebookThenOpensTheMenu() {
		// fb is static and shared across tests, so it is cleared first to prove that the splash
		// creates it.
		MainMenuActivity.fb = null;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(MainMenuActivity.fb);
		// Before the main looper is advanced, the splash must not have started anything.
		assertEquals(null, nextStarted(splash));

		// Idling the main looper for exactly the splash delay runs the posted runnable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
		assertEquals(MainMenuActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
