/*
 * Gives Facebook request listeners one shared handling of every failure callback: each of the four
 * error methods logs the exception's message and stack trace under the Facebook tag and ignores
 * the request state, so a subclass implements only the success path.
 */
package com.syrafen.tinpho;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Logs every failure of a Facebook request, so a listener only handles the answer.
 */
public abstract class BaseRequestListener implements RequestListener {

	public void onFacebookError(FacebookError e, final Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onIOException(IOException e, final Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onMalformedURLException(MalformedURLException e, final Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}
}
