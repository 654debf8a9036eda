/*
 * Shows the bitmap left in SharingFinal_Image. On the share button it writes that bitmap to
 * storage through SaveToStorageUtil and offers the file to other apps through a chooser with a
 * send intent.
 */
package com.syrafen.tinpho;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the editor's finished picture and shares it with another app.
 */
public class ImageSharingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagesharing_screen);
		((ImageView) findViewById(R.id.sharing_image_id))
				.setImageBitmap(SharingFinal_Image.getBitmap());
		findViewById(R.id.share_others_id).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each tap saves a fresh file, and that file's path becomes the file URI attached
				// as the shared stream.
				String path = SaveToStorageUtil.save(SharingFinal_Image.getBitmap(),
						ImageSharingActivity.this);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				startActivity(Intent.createChooser(share, "Share via"));
			}
		});
	}
}
