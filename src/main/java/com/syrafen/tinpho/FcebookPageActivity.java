/*
 * Shows a Facebook page in a WebView with JavaScript enabled and covers each page load with a
 * progress dialog. The first Back press starts a background check of whether the logged-in user is
 * a fan of one fixed page. That check sends an FQL query through MainMenuActivity.fb and collects
 * the returned page ids into pagenameList. It sets the static flag checkpageval when the fixed id
 * is found. Back still closes the activity at once, so onDestroy dismisses any dialogs that are
 * still showing.
 */
package com.syrafen.tinpho;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FcebookPageActivity extends Activity {
	WebView fbWebView;
	ProgressDialog mProgress;
    ArrayList<String> pageidList;
    ArrayList<String> pagenameList;
    public static boolean check=false;
    public static boolean checkpageval=false;
    /** The fan check started by Back, whose dialog closes with this page. */
    ShowAppTask showAppTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbpage);
		fbWebView = (WebView) findViewById(R.id.fbweviewid);
		
		pageidList = new ArrayList<String>();
		pagenameList= new ArrayList<String>();
	

		WebSettings webSettings = fbWebView.getSettings();
	
		   // The dialog appears before the first load starts, and onPageFinished takes it down.
		   mProgress = ProgressDialog.show(FcebookPageActivity.this, "Loading",
					"Please wait for a moment...");
	
		webSettings.setJavaScriptEnabled(true);
		fbWebView
				.loadUrl("http://www.facebook.com/examplestudio?fref=ts");
		
		fbWebView.requestFocus(View.FOCUS_DOWN);
		
		
		
		WebViewClient client = new WebViewClient() {
			 
			
	           
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this WebView rather than in an outside app, and the
                // dialog shows again until that page finishes.
                view.loadUrl(url);
                mProgress.show();
                return true;
            }
           
            @Override
            public void onPageFinished(WebView view, String url) {
                fbWebView = view;
                
                // The isShowing check avoids a second dismiss when several pages or redirects
                // finish after a single show.
                if (mProgress.isShowing()) {
                	mProgress.dismiss();
                }
                fbWebView.canGoBack();
            }
           
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {    
                return super.shouldOverrideKeyEvent(view, event);

            }
           
        };
       
        fbWebView.setWebViewClient(client);
		
	}
	
	// Collects the ids of the pages the logged-in user is a fan of
	private void getFanPageIds(){

		try
		{
			String url = "me";
			// The "me" reply is parsed only so that a FacebookError thrown on an error reply ends
			// the method before the query is sent.
			String jsonpage =MainMenuActivity.fb.request(url);
			Util.parseJson(jsonpage);
			
           
            Bundle params = new Bundle();
            params.putString("method", "fql.query");
            Log.i("paint", "Before Query Execution user");
            params.putString("query", "SELECT page_id FROM page_fan WHERE uid = me()");
            String request1="SELECT page_id FROM page_fan WHERE uid = me()";
            Log.i("query", "After Query Execution user"+request1);
            
            	String response = MainMenuActivity.fb.request(params);
            	// The query returns a bare JSON array, and wrapping it under "data" lets
            	// parseJson, which yields a JSONObject, give it back through getJSONArray; for
            	// example [{"page_id":"1"}] becomes {"data":[{"page_id":"1"}]}.
            	response="{\"data\":"+response+"}";
            	Log.i("query", "After Query Respons"+request1);
                JSONArray jsonr = Util.parseJson(response).getJSONArray("data");
              Log.i("jsonlog", "JSONArray="+jsonr);
             
            
             Log.i("paint", "Before loop user"); 
             
            int jarrsize = jsonr.length();

             for (int c = 0; c < jarrsize; c++)
             {
            	 Log.i("paint", "Inside loop user");
   
            	 JSONObject obj = jsonr.getJSONObject(c);
               
            	 String  pageId = obj.getString("page_id");
           
            	// Ids are stored in pagenameList, the list that onPostExecute searches, and
            	// duplicates are kept.
            	pagenameList.add(pageId);
           
                 Log.i("paint", "albumID :"+pageidList + " albumname :"+pagenameList);
                 
             }
             
			 
			
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FacebookError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // check is static and is never reset, so the query runs only on the first Back press, also
        // for later instances in the same process; super still handles the key, so the activity
        // closes straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK && !check ) {
   	              Log.i("pagecheck","onKeydown");
   	                showAppTask = new ShowAppTask();
   	                showAppTask.execute();
   	             check=true;
        	          
        	    
        }
		return super.onKeyDown(keyCode, event);
       
    }

	public class ShowAppTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog p_dialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The list is cleared on the UI thread before the background query fills it, which
            // drops ids left from an earlier run.
            pagenameList.clear();
            p_dialog = ProgressDialog.show(FcebookPageActivity.this, "",
                    "Contacting server", true, true);
            // The dialog cannot be cancelled, so it stays until onPostExecute or onDestroy
            // dismisses it.
            p_dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
        	 getFanPageIds();
            
        

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	
        	 Log.i("pagecheck","activity"+checkpageval);
            // checkpageval is only ever set to true, never back to false, so one match stays in
            // effect for the rest of the process.
            if(pagenameList.contains("270516002984975"))
        {
            	 Log.i("pagecheck","activity"+checkpageval);
            		checkpageval = true;
                    
            }
           p_dialog.dismiss();

            super.onPostExecute(result);
            
        }

    }

	@Override
	protected void onDestroy() {
		// Back may close the page while a dialog still shows; it goes with the page, so no window
		// is leaked and a later dismiss finds it already closed.
		mProgress.dismiss();
		if (showAppTask != null) {
			showAppTask.p_dialog.dismiss();
		}
		super.onDestroy();
	}

}
