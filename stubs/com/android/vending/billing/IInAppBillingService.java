/*
 * Stand-in for the Play Store's in-app billing service, as no store app is here. Stub.asInterface
 * gives a service that answers unpaid: the query succeeds and owns nothing.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService {

	Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) throws RemoteException;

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
	}
}
