/*
 * Stand-in for the old Google+ client (sign-in), which no registry serves any more. It never
 * connects.
 */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

public class PlusClient {

	public void disconnect() {
	}

	public static class Builder {
		public Builder(Context context, ConnectionCallbacks callbacks,
				OnConnectionFailedListener failedListener) {
		}

		public Builder clearScopes() {
			return this;
		}

		public PlusClient build() {
			return new PlusClient();
		}
	}
}
