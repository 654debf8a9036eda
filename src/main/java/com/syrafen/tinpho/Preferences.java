/*
 * Wraps one private SharedPreferences file with typed getters and setters for image-saving
 * settings, the ad flag, the rating flag and two counters. Each setter commits synchronously, and
 * each getter supplies its own default when the key is absent.
 */
package com.syrafen.tinpho;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class Preferences {
	/**
	 * Stored values are looked up by these strings rather than by the field names, so changing a
	 * string leaves values saved under the old key unreachable.
	 */
	String MASTER_NAME = "mysticmatrix_master";
	String RATE_THIS_APP_PREF = "rateThisAppPref";
	String RATE_THIS_APP_COUNT = "rateThisAppCount";
	String NoOfMirror = "speedcont";
	String Chose_Background = "chose_back_str";
	String BlurValue = "densitycont";
	String JpegCompression = "countThisAppPref";
	String REVIW_THIS_APP_PREF = "vibrateThisAppPref";
	String fingerButton = "toast activity";
	String ImagePath = "imagepath";
	String ImageFormet = "imageformet";
	/**
	 * Despite the key's name, it stores whether ads are enabled; a missing value reads as true,
	 * meaning ads are shown.
	 */
	String AdEnabled = "isAddRemove";
	String CountNumber = "countnumber";
	
	SharedPreferences mysticMatrixPref;

	public Preferences(Context context) {
		// Every instance opens the same named file, so separate Preferences objects read and write
		// the same values.
		mysticMatrixPref = context.getSharedPreferences(MASTER_NAME, Context.MODE_PRIVATE);
	}

	public int getNoOfMirror() {
		// Default of 2 when nothing has been stored yet; the blur default below is 49.
		return mysticMatrixPref.getInt(NoOfMirror, 2);
	}

	public void setNoOfMirror(int mirror_controler) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(NoOfMirror, mirror_controler);
		prefEditor.commit();
	}

	public int getBlur_value() {
		return mysticMatrixPref.getInt(BlurValue, 49);
	}

	public void setBlur_value(int density_controler) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(BlurValue, density_controler);
		prefEditor.commit();
	}

	public int getJpegCompression_value() {
		return mysticMatrixPref.getInt(JpegCompression, 40);
	}

	public void setJpegCompression_value(int quality) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(JpegCompression, quality);
		prefEditor.commit();
	}

	/**
	 * The fallback path is computed on each call, so it applies only until setSavePath stores a
	 * value.
	 */
	public String getSavePath() {
		return mysticMatrixPref
				.getString(
						ImagePath,
						Environment
								.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES)
								.toString());
	}

	public void setSavePath(String path) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putString(ImagePath, path);
		prefEditor.commit();
	}

	public int getSaveFormet() {
		return mysticMatrixPref.getInt(ImageFormet, 0);
	}

	public void setSaveFormet(int format) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(ImageFormet, format);
		prefEditor.commit();
	}

	void setadEnable(boolean enabled) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putBoolean(AdEnabled, enabled);
		prefEditor.commit();
	}

	boolean getaddEnable() {
		return mysticMatrixPref.getBoolean(AdEnabled, true);
	}

	public int getAppCount() {
		return mysticMatrixPref.getInt(CountNumber, 0);
	}

	/**
	 * Reads and rewrites in one call: a stored 0 becomes 1, then 2 on the next call.
	 */
	public void setAppCount() {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(CountNumber, getAppCount() + 1);
		prefEditor.commit();
	}

	void setRateThisAppPref(boolean val) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putBoolean(RATE_THIS_APP_PREF, val);
		prefEditor.commit();
	}

	boolean getRateThisAppPref() {
		return mysticMatrixPref.getBoolean(RATE_THIS_APP_PREF, false);

	}

	void setRateAppCount(int count) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(RATE_THIS_APP_COUNT, count);
		prefEditor.commit();

	}

	/**
	 * Defaults to 0; MainMenuActivity stores this value plus one on every launch.
	 */
	int getRateThisAppCount() {
		return mysticMatrixPref.getInt(RATE_THIS_APP_COUNT, 0);
	}

}
