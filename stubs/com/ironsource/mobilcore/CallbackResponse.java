/*
 * Stand-in for the MobileCore ad SDK's callback, which no registry serves: told when an
 * interstitial is over.
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE {
		NO_AD
	}

	void onConfirmation(TYPE type);
}
