/*
 * Stand-in for the old Google+ +1 button, which no registry serves any more: an empty view the
 * layout can hold, which keeps what it is initialised with.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {
	private PlusClient client;
	private String url;
	private int requestCode;

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(PlusClient client, String url, int requestCode) {
		this.client = client;
		this.url = url;
		this.requestCode = requestCode;
	}
}
