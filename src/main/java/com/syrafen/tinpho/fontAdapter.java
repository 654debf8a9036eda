/*
 * Fills each row through the array adapter's own layout, then sets the row's typeface from the
 * asset path and shows the font's file name without its folder and extension.
 */
package com.syrafen.tinpho;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Lists the asset fonts, each row written in its own font.
 */
public class fontAdapter extends ArrayAdapter<String> {

	public fontAdapter(Context context, String[] fontPaths) {
		super(context, R.layout.fontadapter_screen, R.id.font_id, fontPaths);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		TextView name = (TextView) row.findViewById(R.id.font_id);
		String path = getItem(position);
		name.setTypeface(Typeface.createFromAsset(getContext().getAssets(), path));
		// Shows the part after the first slash and before the last dot, so fonts/Serif.ttf is
		// listed as Serif.
		name.setText(path.substring(path.indexOf('/') + 1, path.lastIndexOf('.')));
		return row;
	}
}
