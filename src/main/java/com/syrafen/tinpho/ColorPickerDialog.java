/*
 * Builds a colour from a hue slider and an optional alpha slider, with saturation and value fixed
 * at full. The new colour panel is repainted whenever either slider moves or the alpha slider is
 * shown or hidden, while the old colour panel keeps the starting colour for comparison.
 */
package com.syrafen.tinpho;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

/**
 * Picks a colour with a hue slider and an alpha slider; the new colour shows beside the old one.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
	private final SeekBar hueBar, alphaBar;
	private final View newColorPanel;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		View layout = getLayoutInflater().inflate(R.layout.dialog_color_picker, null);
		setView(layout);
		hueBar = (SeekBar) layout.findViewById(R.id.color_picker_view);
		alphaBar = (SeekBar) layout.findViewById(R.id.SeekBar01);
		newColorPanel = layout.findViewById(R.id.new_color_panel);
		layout.findViewById(R.id.old_color_panel).setBackgroundColor(initialColor);

		float[] hsv = new float[3];
		Color.colorToHSV(initialColor, hsv);
		// Only the hue is kept from the starting colour, because getColor rebuilds the colour at
		// full saturation and value; the cast truncates, so 210.7 degrees becomes 210.
		hueBar.setProgress((int) hsv[0]);
		alphaBar.setProgress(Color.alpha(initialColor));
		// Listeners are attached after the starting progress is set, so those setProgress calls do
		// not repaint; the panel is painted once below instead.
		hueBar.setOnSeekBarChangeListener(this);
		alphaBar.setOnSeekBarChangeListener(this);
		newColorPanel.setBackgroundColor(getColor());
	}

	/** Without the alpha slider the colour is opaque. */
	public void setAlphaSliderVisible(boolean visible) {
		alphaBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		newColorPanel.setBackgroundColor(getColor());
	}

	public int getColor() {
		int alpha = alphaBar.getVisibility() == View.VISIBLE ? alphaBar.getProgress() : 255;
		return Color.HSVToColor(alpha, new float[] { hueBar.getProgress(), 1f, 1f });
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		newColorPanel.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
