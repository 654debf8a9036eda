/*
 * Starts either the camera or the gallery picker for a result and forwards what comes back to the
 * editor activity. A gallery pick is passed on as a content URI string, and the camera's returned
 * bitmap as PNG-encoded bytes.
 */
package com.syrafen.tinpho;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.ByteArrayOutputStream;

/**
 * Lets the user take a picture or pick one from the gallery, and opens the editor with it.
 */
public class ShowCamGallActivity extends Activity implements OnClickListener {
	static final int CAMERA_REQUEST = 1;
	static final int GALLERY_REQUEST = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_screen);
		findViewById(R.id.take_picture_button).setOnClickListener(this);
		findViewById(R.id.choose_from_sd_button).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.take_picture_button) {
			// Without an output URI, the camera returns only its small bitmap in the result's data
			// extra, which onActivityResult reads.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
		}
	}

	/** The gallery's picture goes to the editor as a URI, the camera's as PNG bytes. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, or a result that carries no intent, opens nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Intent editor = new Intent(this, ImageEditorActivity.class);
		if (requestCode == GALLERY_REQUEST) {
			editor.putExtra(getString(R.string.image_uri_flag), data.getData().toString());
		} else {
			Bitmap picture = (Bitmap) data.getExtras().get("data");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG is lossless, so the quality of 100 is ignored and the editor gets exactly the
			// camera's pixels.
			picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			editor.putExtra("image", bytes.toByteArray());
		}
		startActivity(editor);
	}
}
