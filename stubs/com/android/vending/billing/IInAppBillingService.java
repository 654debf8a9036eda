/*
 * Stand-in for the Play Store's in-app billing service, as no store app is here. Stub.asInterface
 * gives a service that answers unpaid: the query succeeds and owns nothing, and a purchase answers
 * RESPONSE_CODE 3 (billing unavailable) with no BUY_INTENT. It never answers paid.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService {

	Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	class Stub implements IInAppBillingService {

		public static IInAppBillingService asInterface(IBinder service) {
			return new Stub();
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type,
				String continuationToken) {
			Bundle owned = new Bundle();
			owned.putInt("RESPONSE_CODE", 0);
			owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			return owned;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			Bundle unavailable = new Bundle();
			unavailable.putInt("RESPONSE_CODE", 3);
			return unavailable;
		}
	}
}
