/*
 * Previews colour effects on the editor's shared bitmap and, on ok, hands the chosen result back
 * to ImageProcessor. A gallery shows each effect applied to a small square thumbnail. Tapping one
 * renders the same effect over the full source into result and shows it, and ok stores result only
 * when some effect was tapped. The effects array, indexed by gallery position, ties the
 * thumbnails, the tap handler and the item count together.
 */
package com.syrafen.tinpho;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syrafen.tinpho.imagegraphics.ImageProcessor;

/**
 * Offers colour effects as previews of the editor's bitmap; ok keeps the one shown.
 */
public class ImageFilterActivity extends Activity implements OnClickListener {
	private static final int THUMBNAIL_SIZE = 96;
	private ImageView imageView;
	private Bitmap source, result;
	/**
	 * Built once per activity, and its order is the gallery's order, so position 0 is grey, 1
	 * sepia and 2 negative.
	 */
	private final ColorMatrix[] effects = effects();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_filter_activity_screen);
		source = ImageProcessor.getInstance().getBitmap();
		imageView = (ImageView) findViewById(R.id.image_view);
		imageView.setImageBitmap(source);

		Gallery gallery = (Gallery) findViewById(R.id.filter_gallery);
		gallery.setAdapter(new EffectAdapter(this));
		gallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Each tap filters the original source, not the previous result, so effects do not
				// stack and a later tap replaces result.
				result = applyEffect(source, effects[position]);
				imageView.setImageBitmap(result);
			}
		});
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
	}

	/** Ok with an effect shown hands it to the editor; anything else keeps the bitmap. */
	public void onClick(View v) {
		// result stays null until an effect is tapped, so ok with none chosen reports cancelled
		// and leaves the shared bitmap alone.
		if (v.getId() == R.id.ok_button && result != null) {
			ImageProcessor.getInstance().setBitmap(result);
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** Grey, sepia and negative. */
	private static ColorMatrix[] effects() {
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		ColorMatrix sepia = new ColorMatrix();
		sepia.setSaturation(0);
		ColorMatrix tint = new ColorMatrix();
		tint.setScale(1f, 0.85f, 0.6f, 1f);
		// postConcat applies the tint after the desaturation, so a grey of 200 becomes red 200,
		// green 170 and blue 120.
		sepia.postConcat(tint);
		// Each colour channel becomes 255 minus itself while alpha passes through unchanged, so
		// red 200 maps to 55.
		ColorMatrix negative = new ColorMatrix(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0,
				255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
		return new ColorMatrix[] { grey, sepia, negative };
	}

	private static Bitmap applyEffect(Bitmap bitmap, ColorMatrix effect) {
		Bitmap filtered = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(effect));
		new Canvas(filtered).drawBitmap(bitmap, 0, 0, paint);
		return filtered;
	}

	/** Each effect shown on a small copy of the picture, styled like the editor's galleries. */
	private class EffectAdapter extends BaseAdapter {
		private final Bitmap thumbnail;
		private final int itemBackground;

		EffectAdapter(Context context) {
			// The thumbnail is squeezed to 96 x 96 whatever the picture's aspect ratio, and it is
			// made once, so each row filters this small copy instead of the full picture.
			thumbnail = Bitmap.createScaledBitmap(source, THUMBNAIL_SIZE, THUMBNAIL_SIZE, true);
			TypedArray attr = context.obtainStyledAttributes(R.styleable.FiltersGallery);
			itemBackground = attr.getResourceId(R.styleable.FiltersGallery_android_galleryItemBackground, 0);
			attr.recycle();
		}

		public int getCount() {
			return effects.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = new ImageView(ImageFilterActivity.this);
			view.setImageBitmap(applyEffect(thumbnail, effects[position]));
			view.setLayoutParams(new Gallery.LayoutParams(THUMBNAIL_SIZE, THUMBNAIL_SIZE));
			view.setBackgroundResource(itemBackground);
			return view;
		}
	}
}
