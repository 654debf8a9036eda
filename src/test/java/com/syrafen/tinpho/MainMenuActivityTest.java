/*
 * Checks the main menu: the first-launch help, the launch and rating counters in Preferences, the
 * buttons that start other screens or share intents, the rating prompt on back, and removing ads
 * through in-app billing. menu raises the launch count first, so the help dialog of a first launch
 * is not in the way. A purchase runs in two steps: buy opens the remove-ads dialog and answers
 * yes, then storeAnswers delivers the store's result with request code 1001 between pause and
 * resume.
 */
package com.syrafen.tinpho;

import static com.syrafen.tinpho.Screens.chosen;
import static com.syrafen.tinpho.Screens.click;
import static com.syrafen.tinpho.Screens.nextStarted;
import static com.syrafen.tinpho.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
	private Preferences preferences;

	@Before
	public void setUp() {
		preferences = new Preferences(RuntimeEnvironment.getApplication());
	}

	/** A menu started after the first one, so no help dialog is in the way. */
	private MainMenuActivity menu() {
		// A higher stored launch count makes the next menu a later launch.
		preferences.setAppCount();
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	@Test
	public void helpShowsOnTheFirstLaunchOnly() {
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		Dialog help = ShadowDialog.getLatestDialog();
		assertNotNull(help.findViewById(R.id.helpscreen));
		help.findViewById(R.id.cancelBtn).performClick();
		assertFalse(help.isShowing());
		// The first launch raises the launch count itself and sets the rating count to 1; a second
		// launch raises both and shows no help.
		int launches = preferences.getAppCount();
		assertTrue(launches > 0);
		assertEquals(1, preferences.getRateThisAppCount());

		// Clears the recorded dialog, so a null afterwards means the second launch opened none.
		ShadowDialog.reset();
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(preferences.getAppCount() > launches);
		assertEquals(2, preferences.getRateThisAppCount());
	}

	@Test
	public void helpButtonShowsHelp() {
		MainMenuActivity menu = menu();
		click(menu, R.id.helpimage_view_id);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.helpscreen));
	}

	@Test
	public void enterOpensThePicker() {
		MainMenuActivity menu = menu();
		click(menu, R.id.centreimage_view_id);
		assertEquals(ShowCamGallActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
	}

	@Test
	public void feedbackDialogRatesMailsOrCloses() {
		MainMenuActivity menu = menu();
		click(menu, R.id.main_feedback_id);
		Dialog feedback = ShadowDialog.getLatestDialog();
		feedback.findViewById(R.id.dialog_loveit_id).performClick();
		// Love it opens the store page, improve opens a mail chooser, and later only closes the
		// dialog.
		assertEquals("market://details?id=com.syrafen.tinpho", nextStarted(menu).getDataString());
		feedback.findViewById(R.id.dialog_improve_id).performClick();
		Intent mail = chosen(nextStarted(menu));
		assertEquals("feedback@studio-one.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		feedback.findViewById(R.id.dialog_later_id).performClick();
		assertFalse(feedback.isShowing());
	}

	@Test
	public void moreAppsShowsAnInterstitialAndStays() {
		MainMenuActivity menu = menu();
		click(menu, R.id.main_moreapp_id);
		// No activity is started and the menu stays open.
		assertNull(nextStarted(menu));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void shareSendsTheStoreLink() {
		MainMenuActivity menu = menu();
		click(menu, R.id.main_share_id);
		Intent share = chosen(nextStarted(menu));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.syrafen.tinpho"));
	}

	@Test
	public void whatsappSharesOnlyWhenInstalled() {
		MainMenuActivity menu = menu();
		click(menu, R.id.whatsappBtn);
		// Without the messaging package the button shows a toast and opens that package's store
		// page; once installPackage adds it, the chooser's intent is aimed at the package itself.
		assertEquals("Whatsapp Application is not installed", ShadowToast.getTextOfLatestToast());
		assertTrue(nextStarted(menu).getDataString().contains("id=com.whatsapp"));

		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(menu.getPackageManager()).installPackage(whatsapp);
		click(menu, R.id.whatsappBtn);
		assertEquals("com.whatsapp", chosen(nextStarted(menu)).getPackage());
	}

	@Test
	public void removeAdsAsksThenBuysThroughBilling() {
		MainMenuActivity menu = menu();
		click(menu, R.id.remove_add_id);
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.canceal_dialog_bt).performClick();
		assertFalse(ask.isShowing());

		buy(menu);
		// The stand-in store answers unpaid: no purchase intent comes back, and the code says so.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Hey Connection Connected excepti"));
		// Ads stay on after the failed purchase.
		assertTrue(preferences.getaddEnable());
	}

	private static void buy(MainMenuActivity menu) {
		click(menu, R.id.remove_add_id);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_dialog_bt).performClick();
	}

	/** The store's answer to the purchase, delivered as the host does on coming back. */
	private static void storeAnswers(ActivityController<MainMenuActivity> controller, int result,
			int responseCode) {
		// The purchase must have been launched with request code 1001, the same code fed back
		// below.
		assertEquals(1001, shadowOf(controller.get()).getLastIntentSenderRequest().requestCode);
		controller.pause();
		shadowOf(controller.get()).callOnActivityResult(1001, result,
				new Intent().putExtra("RESPONSE_CODE", responseCode));
		controller.resume();
	}

	@Test
	public void onlyAPaidPurchaseTurnsTheAdsOff() {
		preferences.setAppCount();
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity menu = controller.get();
		// A store that is paid, played here alone: it hands a purchase intent of its own.
		final PendingIntent purchase = PendingIntent.getActivity(menu, 0,
				new Intent("store.PURCHASE"), PendingIntent.FLAG_IMMUTABLE);
		// Set after setup, so the buys that follow in this test get RESPONSE_CODE 0 and the
		// pending intent from this object, and the purchase reaches the store step.
		menu.mService = new IInAppBillingService() {
			public Bundle getPurchases(int apiVersion, String packageName, String type,
					String continuationToken) {
				return null;
			}

			public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
					String type, String developerPayload) {
				Bundle buy = new Bundle();
				buy.putInt("RESPONSE_CODE", 0);
				buy.putParcelable("BUY_INTENT", purchase);
				return buy;
			}
		};

		buy(menu);
		// Two answers that must not count: a cancelled result, and RESULT_OK with a nonzero
		// response code. Only RESULT_OK with code 0 turns ads off and hides the button.
		storeAnswers(controller, Activity.RESULT_CANCELED, 1);
		buy(menu);
		storeAnswers(controller, Activity.RESULT_OK, 1); // cancelled inside the store
		assertTrue(preferences.getaddEnable());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.remove_add_id).getVisibility());

		buy(menu);
		storeAnswers(controller, Activity.RESULT_OK, 0);
		assertFalse(preferences.getaddEnable());
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.remove_add_id).getVisibility());
	}

	@Test
	public void removeAdsButtonHidesOnceAdsAreOff() {
		// With ads off the button becomes INVISIBLE, not GONE.
		assertEquals(View.VISIBLE, menu().findViewById(R.id.remove_add_id).getVisibility());
		preferences.setadEnable(false);
		assertEquals(View.INVISIBLE, menu().findViewById(R.id.remove_add_id).getVisibility());
	}

	@Test
	public void facebookButtonOpensThePage() {
		MainMenuActivity menu = menu();
		click(menu, R.id.main_fbshare_id);
		assertEquals(FcebookPageActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
	}

	@Test
	public void backAsksForARatingUntilRated() {
		MainMenuActivity menu = menu();
		menu.onBackPressed();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("How many stars for me?", shadowOf(rate).getTitle());
		// Positive finishes without setting the rated flag. Neutral sets it and opens the store
		// page, and a menu with the flag already set finishes at once on back.
		press(rate, AlertDialog.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
		assertFalse(preferences.getRateThisAppPref());

		MainMenuActivity loving = menu();
		loving.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(preferences.getRateThisAppPref());
		assertEquals("market://details?id=com.syrafen.tinpho", nextStarted(loving).getDataString());

		MainMenuActivity rated = menu();
		rated.onBackPressed();
		assertTrue(rated.isFinishing());
	}

	@Test
	public void improvementAnswerSetsTheFlagAndMails() {
		MainMenuActivity menu = menu();
		menu.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(preferences.getRateThisAppPref());
		assertEquals("feedback@studio-two.example",
				chosen(nextStarted(menu)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertFalse(menu.isFinishing());
	}

	@Test
	public void billingIsBoundWhileAdsAreOnAndUnboundOnDestroy() {
		preferences.setAppCount();
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		// With ads on, the menu starts the billing service in the store's package, and mService is
		// already set by the time setup returns.
		assertEquals("com.android.vending", shadowOf(app).getNextStartedService().getPackage());
		assertNotNull(controller.get().mService);
		// one count for the launch, one more once billing connects
		assertEquals(3, preferences.getAppCount());

		// Destroy must unbind the same static connection object.
		controller.destroy();
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(MainMenuActivity.mServiceConn));

		preferences.setadEnable(false);
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		// With ads off no billing service is started.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
