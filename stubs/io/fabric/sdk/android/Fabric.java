/*
 * Stand-in for Fabric, the loader of the crash reporting kit, which no registry serves with this
 * API. with() keeps the kits it is given and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	private static Object[] kits = new Object[0];

	public static void with(Context context, Object... kits) {
		Fabric.kits = kits;
	}
}
