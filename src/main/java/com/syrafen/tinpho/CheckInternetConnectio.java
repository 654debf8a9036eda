/*
 * Returns true when ConnectivityManager reports any active network, without checking that it is
 * connected, using a context stored in a static field that all instances share.
 */
package com.syrafen.tinpho;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnectio {
	static Context _context;

	public CheckInternetConnectio(Context applicationContext) {
		_context = applicationContext;
	}

	public boolean checkInterntConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo != null) {

			return true;
		} else {

			return false;
		}
	}
}
