/*
 * Runs the app's main menu screen. onCreate wires the menu buttons to one shared onClick switch,
 * restores a saved Facebook token and updates the launch counters in Preferences. While ads are
 * still enabled and the device is online, it also binds the Play billing service. Buying the
 * remove-ads item goes from removeAdsDialogBox to startPurchage to onActivityResult, which clears
 * the ad flag; onCreate and onResume read that flag to hide the remove-ads button. The billing
 * binding lives in mService and the static mServiceConn and is released in onDestroy.
 */
package com.syrafen.tinpho;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance is the click listener for the menu buttons and both Google+ callbacks handed
 * to PlusClient.Builder in onCreate.
 */
public class MainMenuActivity extends Activity implements OnClickListener,
		ConnectionCallbacks, OnConnectionFailedListener {
	/**
	 * Store page given to the +1 button each time onResume runs.
	 */
	private static final String URL = "https://play.google.com/store/apps/details?id=com.syrafen.tinpho";
	private static final String REMOVE_ADS_PRODUCT_ID = "YOUR_REMOVE_ADS_PRODUCT_ID";
	String APP_ID;
	ImageButton chooseImagesButton, feedbackImagesButton, shareImagesButton,
			moreappImagesButton, helpImagesButton;
	ImageButton fbappshare, remove_ad_button;
	Context cont = this;
	Dialog dialog;
	public static Facebook fb;
	public static AsyncFacebookRunner mAsyncRunner;
	/**
	 * Activity-private preferences that hold only the Facebook access_token and access_expires;
	 * separate from the shared file behind Preferences.
	 */
	public static SharedPreferences mPref;
	public static boolean checkProfile = false;
	Preferences preferences;
	Bundle buyIntentBundle;
	PendingIntent pendingIntent;
	/**
	 * Set when the billing service connects and reset to null on disconnect; the remove-ads yes
	 * button starts a purchase only while it is non-null.
	 */
	public IInAppBillingService mService;
	/**
	 * Created only by BillingBinder, so it stays null when billing was never bound; onDestroy
	 * checks it before unbinding.
	 */
	public static ServiceConnection mServiceConn;
	private PlusClient mPlusClient;
	private PlusOneButton mPlusOneSmallButton;
	private static final int PLUS_ONE_REQUEST_CODE = 1;
	CheckInternetConnectio _checkInternetConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		// clearScopes requests no scopes; the client is only handed to the +1 button in onResume
		// and disconnected in onStop.
		mPlusClient = new PlusClient.Builder(this, this, this).clearScopes()
				.build();
		// Find the Google+ PlusOneButton in your Activity layout
		mPlusOneSmallButton = (PlusOneButton) findViewById(R.id.plus_one_small_button);

		// The runner wraps the same fb object, so the token restored below applies to it as well.
		mAsyncRunner = new AsyncFacebookRunner(fb);
		mPref = getPreferences(MODE_PRIVATE);
		// A null token or a zero expiry means nothing was saved, and fb keeps its current values.
		String access_token = mPref.getString("access_token", null);
		long expires = mPref.getLong("access_expires", 0);
		if (access_token != null) {
			fb.setAccessToken(access_token);
		}
		if (expires != 0) {
			fb.setAccessExpires(expires);
		}
		chooseImagesButton = (ImageButton) findViewById(R.id.centreimage_view_id);
		feedbackImagesButton = (ImageButton) findViewById(R.id.main_feedback_id);
		shareImagesButton = (ImageButton) findViewById(R.id.main_share_id);
		moreappImagesButton = (ImageButton) findViewById(R.id.main_moreapp_id);
		helpImagesButton = (ImageButton) findViewById(R.id.helpimage_view_id);

		remove_ad_button = (ImageButton) findViewById(R.id.remove_add_id);
		fbappshare = (ImageButton) findViewById(R.id.main_fbshare_id);

		chooseImagesButton.setOnClickListener(this);
		feedbackImagesButton.setOnClickListener(this);
		shareImagesButton.setOnClickListener(this);
		moreappImagesButton.setOnClickListener(this);
		helpImagesButton.setOnClickListener(this);
		remove_ad_button.setOnClickListener(this);
		fbappshare.setOnClickListener(this);
		preferences = new Preferences(this);
		// The count is 0 only before the first setAppCount ever runs, so help opens by itself on
		// the very first launch.
		if (preferences.getAppCount() == 0) {
			helpDialog();
		}
		preferences.setAppCount();

		// Read-modify-write of the rate counter: a stored 4 becomes 5 on this launch.
		preferences.setRateAppCount(preferences.getRateThisAppCount() + 1);
		if (preferences.getaddEnable() == true) {

		} else {

			remove_ad_button.setVisibility(View.GONE);

		}
		// After the selector is set as background, getBackground returns it; the cast requires it
		// to be an AnimationDrawable, and the branch below starts it unless it is already running.
		remove_ad_button.setBackgroundResource(R.drawable.removeadd_selector);
		AnimationDrawable frameAnimation = (AnimationDrawable) remove_ad_button
				.getBackground();
		if (frameAnimation.isRunning()) {
			frameAnimation.stop();
		} else {
			frameAnimation.start();
		}

		_checkInternetConnection = new CheckInternetConnectio(
				getApplicationContext());

		if (preferences != null) {

			Log.i("billing", "" + preferences.getaddEnable());

			if (preferences.getaddEnable() == true) {

				Log.i("billing", "if" + preferences.getaddEnable());

				// Billing is bound only with ads enabled and a connection; otherwise mService
				// stays null and the yes button in removeAdsDialogBox makes no purchase.
				if (_checkInternetConnection.checkInterntConnection() == true) {

					BillingBinder billingBinder = new BillingBinder();
					// run is called directly, not on a new thread, so bindService is issued on the
					// UI thread during onCreate.
					billingBinder.run();

					Log.i("mylwp", "Thread Start with GetAddEnable Value"
							+ preferences.getaddEnable());

				}

			} else {

				Log.i("billing", "else" + preferences.getaddEnable());

			}
			
		}
        if (preferences.getaddEnable() == false) {
			remove_ad_button.setVisibility(View.INVISIBLE);
         }
		
		ImageButton whatsappBtn=(ImageButton)findViewById(R.id.whatsappBtn);
		whatsappBtn.setOnClickListener(new View.OnClickListener() {
			
			 
					@Override
					public void onClick(View v) {
						// Without the app installed, a toast shows and its store page opens; with
						// it, a plain-text share goes through a chooser limited to that package by
						// setPackage.
						if (whatsappInstalledOrNot() == false) {
					         Toast.makeText(MainMenuActivity.this, "Whatsapp Application is not installed", Toast.LENGTH_LONG).show();
					         startActivity(new Intent("android.intent.action.VIEW", 
					           Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp&hl=en")));
					        }
					        else
					        {
					         Intent wIntent = new Intent(Intent.ACTION_SEND);
					         wIntent.setType("text/plain");
					         
					         String shareBody =  "Awesome!! A quick and easy way to edit our photos and add stylish effects and frames on the go with no fuss! :https://play.google.com/store/apps/details?id=com.syrafen.tinpho";
					         
					         wIntent.setPackage("com.whatsapp");
					         if (wIntent != null) {
					          wIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					          startActivity(Intent.createChooser(wIntent, "Share with"));
					         }
					        }	
					}
				});
		
	}
	

	/**
	 * getApplicationInfo throws NameNotFoundException for a package that isn't installed, which
	 * leaves the result false.
	 */
	private boolean whatsappInstalledOrNot() {
		boolean isAppInstalled = false;
		try {
			getPackageManager().getApplicationInfo("com.whatsapp", 0);
			isAppInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {}
		
		return isAppInstalled;
	}

	/**
	 * Dispatches on view id; every id handled here was registered in onCreate, except whatsappBtn,
	 * which has its own listener.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.helpimage_view_id:
			flurryBtnAppCount("help_button");
			helpDialog();
			break;

		case R.id.centreimage_view_id:
			flurryBtnAppCount("enter_button");


			Intent intent = new Intent(MainMenuActivity.this,
					ShowCamGallActivity.class);
			startActivity(intent);
			break;

		case R.id.main_feedback_id:
			flurryBtnAppCount("feedback_button");
			// Kept in a field so the later button's listener can dismiss it; each press builds a
			// new dialog and replaces the previous one.
			dialog = new Dialog(MainMenuActivity.this, R.style.FullHeightDialog);
			dialog.setContentView(R.layout.feedbackform_main);
			ImageButton loveitButton = (ImageButton) dialog
					.findViewById(R.id.dialog_loveit_id);
			ImageButton laterButton = (ImageButton) dialog
					.findViewById(R.id.dialog_later_id);
			ImageButton improvementButton = (ImageButton) dialog
					.findViewById(R.id.dialog_improve_id);

			loveitButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The market: URI opens the store page; the feedback dialog stays open behind
					// it.
					startActivity(new Intent("android.intent.action.VIEW",
							Uri.parse("market://details?id=com.syrafen.tinpho")));
				}
			});

			laterButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			improvementButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					final Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { "feedback@studio-one.example" });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Feedback for Photo Text Editor");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							"Insert your feedback");
					startActivity(Intent.createChooser(emailIntent,
							"Send mail..."));
				}
			});
			dialog.show();

			break;
		case R.id.main_moreapp_id:
			flurryBtnAppCount("more_app_button");

			// The callback is empty, so nothing follows the interstitial from this button.
			MobileCore.showInterstitial(
					MainMenuActivity.this, new CallbackResponse() {

						@Override
						public void onConfirmation(TYPE arg0) {
						}
					});

			break;
		case R.id.main_share_id:
			flurryBtnAppCount("share_button");
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, "Awesome Android App");
			String sAux = "Awesome!! A quick and easy way to edit our photos and add stylish effects and frames on the go with no fuss! :https://play.google.com/store/apps/details?id=com.syrafen.tinpho";

			i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);

			startActivity(Intent.createChooser(i, "Share via"));
			break;
		case R.id.remove_add_id:
			removeAdsDialogBox();
			break;
		case R.id.main_fbshare_id:
			startActivity(new Intent(this, FcebookPageActivity.class));
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Back acts only from the interstitial callback: until the app is rated it asks for a
		// rating, otherwise the screen closes.
		MobileCore.showInterstitial(
				MainMenuActivity.this, new CallbackResponse() {

					@Override
					public void onConfirmation(TYPE arg0) {
						if (!preferences.getRateThisAppPref()) {
							rateDialogBox();
						} else {
							MainMenuActivity.this.finish();
						}
					}
				});

	};

	private void helpDialog() {
		final Dialog helpDialogBox = new Dialog(this, R.style.FullHeightDialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.help_scr,
				(ViewGroup) findViewById(R.id.helpscreen));
		helpDialogBox.setContentView(layout);
		helpDialogBox.show();
		ImageButton cancel = (ImageButton) helpDialogBox
				.findViewById(R.id.cancelBtn);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				helpDialogBox.dismiss();

			}
		});
	}

	public void removeAdsDialogBox() {
		// Cancelable, so back or an outside touch also closes it without a purchase.
		final Dialog alertbox = new Dialog(this, R.style.FullHeightDialog);
		alertbox.setContentView(R.layout.remove_add_dialog_screen);
		alertbox.setCancelable(true);

		ImageButton yesButton = (ImageButton) alertbox
				.findViewById(R.id.yes_dialog_bt);
		ImageButton cancelButton = (ImageButton) alertbox
				.findViewById(R.id.canceal_dialog_bt);

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertbox.dismiss();

			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The dialog closes first; a RemoteException from getBuyIntent propagates out of
				// startPurchage and is caught by the outer try.
				alertbox.dismiss();

				try {
					if (mService != null) {

						try {
							startPurchage();
							myLog("Start Purchanging Call");
						} catch (SendIntentException e) {

							e.printStackTrace();
							myLog(" Exception in Start Purchanging Call"
									+ e.getLocalizedMessage());
						}
					} else
						myLog("Service Connection Is Null");

				} catch (RemoteException e) {
					e.printStackTrace();
					myLog("Remote Exception " + e.getMessage());
				}

			}
		});

		alertbox.show();

	}

	/**
	 * Also runs after onActivityResult when returning from the purchase flow, so an ad flag
	 * cleared there hides the button at once; the +1 button is re-initialized on every resume.
	 */
	protected void onResume() {
		if (preferences.getaddEnable() == true) {

		} else
			remove_ad_button.setVisibility(View.INVISIBLE);
		mPlusOneSmallButton.initialize(mPlusClient,
				URL, PLUS_ONE_REQUEST_CODE);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		FcebookPageActivity.checkpageval = false;
		// Both must be non-null: mServiceConn exists only if binding was attempted, and mService
		// only while the service is connected.
		if (mServiceConn != null) {
			if (mService != null) {
				unbindService(mServiceConn);
			}
		}
		super.onDestroy();
	}

	void myLog(String message) {

	}

	/**
	 * buyIntentBundle is filled by the billing service; when it holds no BUY_INTENT, any failure
	 * here, null included, is caught below and shown in an alert dialog.
	 */
	void startPurchage() throws SendIntentException, RemoteException {
		myLog("Start Purchage Purchange ");
		// Uses billing API version 3, the inapp item type and an empty developer payload.
		buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
				REMOVE_ADS_PRODUCT_ID, "inapp", "");
		try {
			myLog("buyIntentBundle" + buyIntentBundle);
			pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			myLog("pendingIntent" + pendingIntent);

			// Request code 1001 is the value onActivityResult matches; the empty Intent and zero
			// flags add nothing to the launch.
			startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
					new Intent(), 0, 0, 0);
			myLog("startIntentSenderForResult");
		} catch (Exception e) {

			myLog("API vesion not supported");
			alert("Hey Connection Connected excepti" + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a paid purchase (RESPONSE_CODE 0) turns the ads off; onResume then hides the button.
		if (requestCode == 1001 && resultCode == RESULT_OK
				&& data.getIntExtra("RESPONSE_CODE", -1) == 0) {
			preferences.setadEnable(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a message with a single OK button that only closes the dialog.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	/**
	 * Its only caller is onCreate, which calls run synchronously; purchases are queried once the
	 * connection callback arrives.
	 */
	private class BillingBinder implements Runnable {
		public void run() {

			mServiceConn = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					mService = null;
					myLog("Hey Connection Service Disconnected");
				}

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					// asInterface turns the raw binder into the typed billing interface that
					// startPurchage and queryingForPurchage call.
					mService = IInAppBillingService.Stub.asInterface(service);

					queryingForPurchage();
					// A second increment of the launch count, so a launch that connects billing
					// adds two: a stored 1 becomes 2 in onCreate and 3 here.
					preferences.setAppCount();
					myLog("Hey Connection Service Connected");

				}
			};

			bindService(new Intent(
					"com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					mServiceConn, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Fetches owned in-app items with a null continuation token and only logs them when
	 * RESPONSE_CODE is 0; the ad flag is left as onActivityResult set it.
	 */
	void queryingForPurchage() {
		try {
			myLog("Query For Purchage Start");
			myLog("Mservice" + mService);
			Bundle ownedItems = mService.getPurchases(3, getPackageName(),
					"inapp", null);
			Log.i("billing", "billing" + ownedItems);
			int response = ownedItems.getInt("RESPONSE_CODE");
			myLog("Query For Purchage Response Code" + response);
			if (response == 0) {
				ArrayList<String> ownedSkus = ownedItems
						.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				Log.i("billing", "billing" + ownedSkus);
				ArrayList<String> purchaseDataList = ownedItems
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				Log.i("billing", "billing" + purchaseDataList);
				myLog("Query For Purcage List" + purchaseDataList.size());

				// Reads ownedSkus at the same index as purchaseDataList, so the SKU list must be
				// at least as long as the data list.
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String myitemName = ownedSkus.get(i);
					Log.i("billing", "billing" + myitemName);
					myLog("Query For Purchange Item Sku Name" + myitemName);
				}
				Log.i("billing", "preferences" + preferences.getaddEnable());
				return;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			myLog(" Exception InQuery For Purchange " + e.getMessage());
		}

	}

	@Override
	public void onConnected(Bundle arg0) {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onPause() {
		super.onPause();	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		mPlusClient.disconnect();
		super.onStop();
	}
	   public void flurryBtnAppCount(String buttonName)
	    {
		   
	    }
	/**
	 * Parses a response as JSON and logs its src field; getString throws JSONException when src is
	 * missing, and that is caught and logged as a warning, like FacebookError.
	 */
	public class SampleUploadListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			try {
				Log.d("Facebook-Example", "Response: " + response.toString());
				JSONObject json = Util.parseJson(response);
				final String src = json.getString("src");

				Log.i("myerror", src);

				MainMenuActivity.this.runOnUiThread(new Runnable() {
					public void run() {

					}
				});
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example",
						"Facebook Error: " + e.getMessage());
			}
		}
	}

	/**
	 * Reached from the back-press callback while no rating is recorded. Later finishes without
	 * recording one, so a future back press asks again. The other two buttons set the rate flag,
	 * so later back presses finish directly.
	 */
	public void rateDialogBox() {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainMenuActivity.this);

		alertDialogBuilder.setTitle("How many stars for me?");

		alertDialogBuilder
				.setMessage("Please Rate the Game !!")
				.setCancelable(true)
				.setPositiveButton("Later",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// The rating dialog came from a back press, so choosing Later
								// completes that exit.
								MainMenuActivity.this.finish();

							}
						})
				.setNegativeButton("Need Improvement",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								preferences.setRateThisAppPref(true);

								final Intent emailIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								emailIntent.setType("plain/text");
								emailIntent.putExtra(
										android.content.Intent.EXTRA_EMAIL,
										new String[] { "feedback@studio-two.example" });
								emailIntent
										.putExtra(
												android.content.Intent.EXTRA_SUBJECT,
												"Feedback for Photo Text Editor :");
								emailIntent
										.putExtra(
												android.content.Intent.EXTRA_TEXT,
												"Insert your feedback");
								startActivity(Intent.createChooser(emailIntent,
										"Send mail..."));
							}
						})
				.setNeutralButton("Love It",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								preferences.setRateThisAppPref(true);

								startActivity(new Intent(
										"android.intent.action.VIEW",
										Uri.parse("market://details?id=com.syrafen.tinpho")));

							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

}
