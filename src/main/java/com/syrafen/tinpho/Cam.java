/*
 * Sets up crash reporting, the MobileCore interstitial ads and a Flurry analytics session, then
 * shows a screen with two images. Tapping the offer image opens a web link in another app. Tapping
 * the next image, or pressing Back, shows an interstitial and moves to SplashActivity only when
 * the ad callback fires. The Flurry session opened in onCreate is closed in onStop.
 */
package com.syrafen.tinpho;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import io.fabric.sdk.android.Fabric;

public class Cam extends Activity {
ImageView offerImage;
ImageView nextButton;
	
boolean click=false;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// Interstitials are the only ad unit set up here, and both showInterstitial calls below
		// rely on this init.
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH",MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		setContentView(R.layout.cam);
		FlurryAgent.onStartSession(this);
		offerImage = (ImageView) findViewById(R.id.imageView1);

		nextButton = (ImageView) findViewById(R.id.imageView2);
	
		
				
		
		// The link goes to any app that handles ACTION_VIEW, usually a browser, and this activity
		// stays in the back stack underneath.
		View.OnClickListener offer = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent browserIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://photo-offers.example/phote"));
				startActivity(browserIntent);

			}
		};
		offerImage.setOnClickListener(offer);
		
		
		View.OnClickListener next_tip = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Navigation waits for the ad callback: SplashActivity starts only inside
				// onConfirmation, whatever TYPE it reports, and finish() removes this screen so
				// Back from the splash does not come back here.
				MobileCore.showInterstitial(Cam.this, new CallbackResponse() {

				    @Override
				    public void onConfirmation(CallbackResponse.TYPE type)
				    {
				    	Intent intent = new Intent(Cam.this, SplashActivity.class);

						startActivity(intent);
						finish();
				       
				    }
				});
					
				

			}
		};

		nextButton.setOnClickListener(next_tip);	
		
   	}
	
	@Override
	public void onResume() {
	    super.onResume();

	}
	@Override
	public void onPause() {
	    super.onPause();

	}
	
	
	
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
 

	    }
	 /**
	  * super is never called, so Back does not close the activity by itself; leaving waits for the
	  * same interstitial callback as the next button.
	  */
	 @Override
	 public void onBackPressed() {
		
        	MobileCore.showInterstitial(Cam.this, new CallbackResponse() {

			    @Override
			    public void onConfirmation(CallbackResponse.TYPE type)
			    {
			    	Intent intent = new Intent(Cam.this, SplashActivity.class);

					startActivity(intent);
					finish();
			       
			    }
			});
			
      
		
		
		
	}
	 @Override
		public void onStop()
		{
		   super.onStop();
		   FlurryAgent.onEndSession(this);
		  
		}
	 
	
				   
}
