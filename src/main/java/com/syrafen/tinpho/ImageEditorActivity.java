/*
 * Hosts the photo editing screen. It loads one bitmap into an ImageView and lets the user drag and
 * rotate it under a chosen frame. It also lets the user place stickers and text labels that can be
 * moved, pinched and rotated, then renders the whole outer layout into a new bitmap to save, share
 * or set as wallpaper. The working bitmap lives in the ImageProcessor singleton, so results from
 * the crop and filter screens come back by re-reading that singleton rather than through Intent
 * data. Stickers and text share one static FrameLayout, one tag counter and one pointer map, and
 * each tool panel temporarily swaps out the top and bottom button bars and installs its own touch
 * listener on the sticker container.
 */
package com.syrafen.tinpho;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.syrafen.tinpho.imagegraphics.BitmapScalingUtil;
import com.syrafen.tinpho.imagegraphics.ImageProcessor;
import com.syrafen.tinpho.imagegraphics.ImageProcessorListener;
import com.frame.utils.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;

/**
 * Acts as its own click listener for the toolbar buttons, its own touch listener for dragging the
 * photo in frame mode, and the ImageProcessor callback target that receives rotation results.
 */
public class ImageEditorActivity extends Activity implements OnClickListener, OnTouchListener,
		ImageProcessorListener {

	private static final int SCRUB_FACTOR = 2;

	private static final int AUTHORIZE_FACEBOOK = 2;

	private static final int EDITOR_FUNCTION = 1;

	private ImageProcessor imageProcessor;

	/**
	 * Last committed margins of imageView; the frame panel's cancel button restores them, and its
	 * select button overwrites them with the dragged position.
	 */
	private int left_Margin;
	private int right_Margin;
	private int bottom_Margin;
	private int top_Margin;

	private ImageButton cropBtnObj;

	private ImageButton framebtnObj;
	/* image view */
	private ImageView imageView;
	/* access both layouts */
	private RelativeLayout outerLayout, textImageViewLyt;
	
	private static boolean disableFlag = false;

	private ImageButton showTextButton;

	private ImageButton effectImageButton;
	private ImageButton saveImageButton;

	private ImageButton sharebutton;
	/**
	 * Static hand-off values set just before calling editTxt, txtsetcolor or txtsetfont on the
	 * current text view; being static, every instance of this screen shares them.
	 */
	public static String UpdatedTxt = null;
	public static int color = Color.WHITE;
	public static Typeface tf; // Variable to store the font style
	private ImageButton stickerImageButton;
	private ImageButton setwallpaperImageButton;
	

	private String savedImagePath;

	private Bitmap finalImage;

	ImageLoader loader;

	Timer longpressTimer;

	/**
	 * Total rotation in degrees sent with each RotateCommand, kept between 0 and 359 and reset to
	 * 0 when the frame panel is closed by select or cancel.
	 */
	private int currentAngle = 0;
	private ImageView frameView;
	/**
	 * img holds the frame background as of the last frame-panel select, so a later cancel can put
	 * it back.
	 */
	private Drawable img, textImg;

	/**
	 * Fade-in length in milliseconds for newly added stickers and text; touch handling for that
	 * kind of item stays off until the fade ends.
	 */
	static final int PICTURE_ADD_DURATION = 500;
	private RelativeLayout stickerView;
	/**
	 * Static container holding every sticker (Photograph) and text label (RotatingTxtView); child
	 * order is drawing order, and the hit tests scan it from the last child down.
	 */
	static FrameLayout stikerparent;
	FrameLayout stikergrandParent;

	/**
	 * stikerimageCount counts stickers added minus stickers deleted, while stikertagCount hands
	 * out tags to both stickers and text so that findViewWithTag resolves a touch to one view.
	 * Both are static and keep counting across instances of this screen.
	 */
	public static int stikerimageCount = 0;
	static int stikertagCount = 0;
	/**
	 * Cleared while a new sticker fades in; the sticker touch listener ignores every event while
	 * it is false.
	 */
	static boolean stikerisInteractive = true;
	Slate stikerdrawingSurface;
	/**
	 * Maps each pointer id to its last known TouchPoint. Entries are reused across gestures, are
	 * also handed to the Slate drawing surface, and are written by the text tool as well.
	 */
	Hashtable<Integer, TouchPoint> stikerptrMap = new Hashtable<Integer, TouchPoint>();
	private boolean stickerlongClick = false;

	public static int txtimageCount = 0;
	static int txttagCount = 0;
	static boolean txtisInteractive = true;
	Slate txtdrawingSurface;
	Hashtable<Integer, TouchPoint> txtptrMap = new Hashtable<Integer, TouchPoint>();
	FrameLayout txtgrandParent;
	private boolean TxtlongClick = false;
	private String ImageTextString;
	private Drawable stickerImage;

	/**
	 * Position of the first pointer at the last down that hit a sticker or text label, used to
	 * decide whether a following long press counts as a delete request.
	 */
	float downpointX = 0, downpointY = 0;
	/**
	 * True while the finger has stayed on its down point; a long press deletes only while this
	 * holds, and ACTION_UP clears it.
	 */
	boolean deletstickerview = false, deletTxtview = false;
	/**
	 * Offset from the raw touch point to the image's left and top margins, captured on ACTION_DOWN
	 * so dragging keeps the grab point under the finger.
	 */
	private int _xDelta;
	private int _yDelta;

	boolean txtmove = false;

	ArrayList<String> txtStr = new ArrayList<String>();

	private Preferences preferences;
	/**
	 * The sticker or text label most recently pressed; delete, font, colour and edit actions all
	 * act on these.
	 */
	View stikercurrview, txtcurrview;

	private String TAG = ImageEditorActivity.class.getSimpleName();

	private int _screenHeight;
	private int _screenWidth;

	final int longpressTimeDownBegin = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_selected_image_screen);
		// initImageView records the screen size and loads the bitmap, so it has to run before the
		// ad check below reads _screenHeight and _screenWidth.
		initComponents();
		initImageView();

		stikerparent = new FrameLayout(this);
		// Tagged one below the next sticker tag, so it never collides with tags handed out to
		// stickers or labels from here on.
		stikerparent.setTag(stikertagCount - 1);

		stikerdrawingSurface = new Slate(this);
		stikergrandParent = new FrameLayout(this);
		// The Slate is added after stikerparent, so it draws above all stickers and text.
		stikergrandParent.addView(stikerparent);

		stikergrandParent.addView(stikerdrawingSurface);
		stickerView.addView(stikergrandParent);
		preferences = new Preferences(getApplicationContext());
		loader = new ImageLoader(this);

		CheckInternetConnectio _checkInternetConnection = new CheckInternetConnectio(
				getApplicationContext());

		// The ad layout becomes visible only when a connection exists, the screen exceeds 480 by
		// 320 pixels and the stored preference enables it; otherwise it keeps the visibility its
		// layout declares.
		if (_checkInternetConnection.checkInterntConnection()) {
			if (_screenHeight > 480 && _screenWidth > 320) {
				if (preferences.getaddEnable()) {
					((RelativeLayout) findViewById(R.id.applovinadd))
							.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * Every toolbar button routes to onClick(View) on this activity, which dispatches on the view
	 * id.
	 */
	private void initComponents() {
		cropBtnObj = (ImageButton) findViewById(R.id.cropImageBtn);
		framebtnObj = (ImageButton) findViewById(R.id.frameImageBtn);

		saveImageButton = (ImageButton) findViewById(R.id.save_btn_id);
		sharebutton = (ImageButton) findViewById(R.id.share_btn_id);
		
		stickerImageButton = (ImageButton) findViewById(R.id.stickerImageBtn);

		stickerView = (RelativeLayout) findViewById(R.id.sticker_id);

		setwallpaperImageButton = (ImageButton) findViewById(R.id.setaswallpaper_btn_id);

		outerLayout = (RelativeLayout) findViewById(R.id.outer_layout_id);

		showTextButton = (ImageButton) findViewById(R.id.textImageBtn);

		effectImageButton = (ImageButton) findViewById(R.id.EffectImageBtn);

		effectImageButton.setOnClickListener(this);

		stickerImageButton.setOnClickListener(this);
		saveImageButton.setOnClickListener(this);

		showTextButton.setOnClickListener(this);
		cropBtnObj.setOnClickListener(this);
		framebtnObj.setOnClickListener(this);
		sharebutton.setOnClickListener(this);
		setwallpaperImageButton.setOnClickListener(this);
		

	}

	private void initImageView() {

		// The raw display size in pixels is kept for scaleY, the wallpaper size, the font dialog
		// width and the ad check.
		WindowManager mWinMg = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int mScreenHeight = mWinMg.getDefaultDisplay().getHeight();
		@SuppressWarnings("deprecation")
		int mScreenWidth = mWinMg.getDefaultDisplay().getWidth();
		_screenHeight = mScreenHeight;
		_screenWidth = mScreenWidth;

		String imageUri = getIntent()
				.getStringExtra(getString(R.string.image_uri_flag));
		imageView = (ImageView) findViewById(R.id.image_view);
		 frameView = (ImageView) findViewById(R.id.frame_id);		
		// The photo is sized to 80% of the screen height and the full screen width; a screen 800
		// pixels tall gives a view 640 pixels tall.
		imageView.getLayoutParams()
				.height=scaleY(80);
		imageView.getLayoutParams()
				.width=mScreenWidth;
		

		RelativeLayout.LayoutParams lastSelectedImageParams = (LayoutParams) imageView
				.getLayoutParams();

		// Snapshot of the starting margins, which serves as the restore point for the first
		// frame-panel cancel.
		left_Margin = lastSelectedImageParams.leftMargin;
		right_Margin = lastSelectedImageParams.rightMargin;
		top_Margin = lastSelectedImageParams.topMargin;
		bottom_Margin = lastSelectedImageParams.bottomMargin;

		// Non-null only when the activity was recreated after a configuration change, because
		// onRetainNonConfigurationInstance always returns a Bundle.
		Object data = this.getLastNonConfigurationInstance();

		Bundle extras = getIntent().getExtras();
		// Source precedence is a byte array extra named image, else the URI extra on a fresh
		// start, else the bitmap the ImageProcessor singleton still holds after recreation. With
		// no extras at all nothing is loaded and imageProcessor is not assigned.
		if (extras != null) {

			imageProcessor = ImageProcessor.getInstance();

			byte[] byteArray = extras.getByteArray("image");
			if (byteArray != null) {
				try {
					Bitmap mBitmap = BitmapFactory.decodeByteArray(byteArray, 0,
							byteArray.length);
					// Storing the bitmap in the singleton is what lets onActivityResult and the
					// frame cancel read it back later.
					ImageProcessor.getInstance().setBitmap(mBitmap);
					imageView.setImageBitmap(mBitmap);
				} catch (Exception e) {

				}
			} else if (data == null) {
				openBitmap(imageUri);
			} else {
				restoreBitmap();
			}
		}

	}

	/**
	 * Shows the bitmap the singleton still holds after a configuration change; a null bitmap
	 * leaves the view unchanged.
	 */
	private void restoreBitmap() {
		Bitmap b = ImageProcessor.getInstance().getBitmap();
		if (b != null) {
			imageView.setImageBitmap(b);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The Bundle's content is never read; only the fact that it is non-null matters to
		// initImageView.
		Bundle saveObject = new Bundle();
		saveObject.putInt("Bitmap", 0);
		return saveObject;
	}

	/**
	 * Decodes the URI through BitmapScalingUtil, then stores and shows the result the same way the
	 * byte-array path does. An IOException is printed and the view is left without an image.
	 */
	private void openBitmap(String imageUri) {
		try {
			Bitmap bitmapObj = BitmapScalingUtil.bitmapFromUri(
					ImageEditorActivity.this, Uri.parse(imageUri));
			imageProcessor = ImageProcessor.getInstance();

			ImageProcessor.getInstance().setBitmap(bitmapObj);

			imageView.setImageBitmap(bitmapObj);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Crop and filter both use request code EDITOR_FUNCTION. On RESULT_OK the edited image is
		// read back from the ImageProcessor singleton and the returned Intent is ignored; any
		// other result keeps the current image.
		switch (requestCode) {
		case EDITOR_FUNCTION: {
			if (resultCode == Activity.RESULT_OK) {
				imageView
						.setImageBitmap(ImageProcessor.getInstance().getBitmap());

			}
			break;
		}

		default:
			break;
		}
	}

	@SuppressLint("ServiceCast")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.share_btn_id:
			// Share, wallpaper and save all render the current on-screen composition through
			// saveFinalBitmapImage rather than using the processor's bitmap.
			Bitmap savedImage = saveFinalBitmapImage();
			SharingFinal_Image.setBitmap(savedImage);
			Intent intent = new Intent(this, ImageSharingActivity.class);
			startActivity(intent);
			// The bitmap travels to the sharing screen through the static SharingFinal_Image
			// holder rather than the Intent, and this screen closes.
			finish();
			break;
		case R.id.setaswallpaper_btn_id:
			Bitmap wallPaper = saveFinalBitmapImage();
			// Stretched to the recorded screen size with filtering, so the aspect ratio follows
			// the screen rather than the composition.
			wallPaper = Bitmap.createScaledBitmap(wallPaper, _screenWidth,
					_screenHeight, true);
			flurryBtnAppCount("set_as_wallpaper_btn");
			try {
				WallpaperManager myWallpaper = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
				// "Wallpaper Changed..." appears only when setBitmap returns normally; a failure
				// says the wallpaper is unchanged.
				myWallpaper.setWallpaperOffsetSteps(1, 1);
				myWallpaper.setBitmap(wallPaper);
				Toast.makeText(this, "Wallpaper Changed...", Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e) {
				Toast.makeText(this, "Wallpaper not changed", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.save_btn_id:
			Bitmap savedfinalImage = saveFinalBitmapImage();
			// The path returned by SaveToStorageUtil is handed to ImageScannerAdapter for
			// scanning.
			savedImagePath = SaveToStorageUtil.save(savedfinalImage, this);
			ImageScannerAdapter savedadapter = new ImageScannerAdapter(this);
			savedadapter.scanImage(savedImagePath);

			Toast.makeText(this, "Saving...", Toast.LENGTH_SHORT).show();
			flurryBtnAppCount("save_btn");
			break;

		case R.id.cropImageBtn:

			Intent imagecropintent = new Intent(this, ImageCropActivity.class);
			startActivityForResult(imagecropintent, EDITOR_FUNCTION);
			flurryBtnAppCount("crop_image_btn");

			break;

		case R.id.frameImageBtn:
			// Enables dragging the photo through onTouch(View, MotionEvent); the frame panel's
			// select and cancel buttons both detach it again.
			imageView.setOnTouchListener(this);
			flurryBtnAppCount("show_frame_btn");
			showFrames();
			break;

		case R.id.textImageBtn:
			showTexts();
			flurryBtnAppCount("select_txt_btn");
			break;

		case R.id.stickerImageBtn:
			showStickers();

			break;

		case R.id.EffectImageBtn:
			flurryBtnAppCount("effect_btn");

			Intent imagefilterintent = new Intent(this,
					ImageFilterActivity.class);
			startActivityForResult(imagefilterintent, EDITOR_FUNCTION);
			break;

		default:
			break;

		}

	}

	/**
	 * Swaps the top and bottom bars for the frame panel, which has a frame gallery plus select,
	 * cancel and rotate buttons. The original bars are only hidden, so closing the panel removes
	 * the inflated views and makes the originals visible again.
	 */
	private void showFrames() {

		int optionId = R.layout.replacing_layout_screen;
		int above_layout_Id = R.layout.select_rotate_screen;

		final View below_layout = findViewById(R.id.buttonLayout);
		final View above_layout = findViewById(R.id.aboveLayout);

		final ViewGroup below_parent = (ViewGroup) below_layout
				.getParent();
		final ViewGroup above_parent = (ViewGroup) above_layout
				.getParent();

		int above_index = above_parent.indexOfChild(above_layout);

		below_layout.setVisibility(View.INVISIBLE);
		above_layout.setVisibility(View.INVISIBLE);

		// Inflated with attachToRoot false so each view can be added with an explicit position:
		// the top bar at the original bar's index, the bottom bar pinned to the parent's bottom.
		final View replacing_above_layout = getLayoutInflater().inflate(
				above_layout_Id, above_parent, false);
		final View replacing_below_layout = getLayoutInflater().inflate(
				optionId, below_parent, false);

		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		below_parent.addView(replacing_below_layout, rLParams);
		above_parent.addView(replacing_above_layout, above_index);

		ImageButton select_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.select_okbtn_id);
		ImageButton cancel_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.select_cancelbtn_id);
		ImageButton rotate_left_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.rotate_left_btn_id);
		ImageButton rotate_right_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.rotate_right_btn_id);

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Looked up across the whole window after the replacement bars are attached; showStickers
		// fills the same gallery id with sticker thumbnails instead.
		Gallery gallery = (Gallery) findViewById(R.id.frame_gallery);

		// Set the adapter to our custom adapter (below)
		gallery.setAdapter(new ImageAdapter(this));

		gallery.setOnItemClickListener(gallerylistener);

		rotate_left_btn.setOnClickListener(roteteLeftButtonListener);

		rotate_right_btn.setOnClickListener(roteteRightButtonListener);

		// Commits the frame session: the processor's save() is called, and the current margins and
		// frame background become the new restore point for a later cancel.
		select_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				imageView.setOnTouchListener(null);
				imageProcessor.save();
				currentAngle = 0;
				LayoutParams lay = (LayoutParams) imageView.getLayoutParams();
				img = frameView.getBackground();
				left_Margin = lay.leftMargin;
				right_Margin = lay.rightMargin;
				bottom_Margin = lay.bottomMargin;
				top_Margin = lay.topMargin;
				flurryBtnAppCount("framescreen_ok_btn");
			}

		});

		// Rolls back the session by dropping the processor's preview, so a later select cannot
		// commit it, showing the singleton's bitmap again and restoring the margins and frame
		// background from the last select. Resetting currentAngle to 0 makes the next rotation
		// start from that bitmap.
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageProcessor.getInstance().setBitmap(ImageProcessor.getInstance().getBitmap());
				imageView
						.setImageBitmap(ImageProcessor.getInstance().getBitmap());
				currentAngle = 0;
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				LayoutParams lay = (LayoutParams) imageView.getLayoutParams();
				lay.leftMargin = left_Margin;
				lay.rightMargin = right_Margin;
				lay.bottomMargin = bottom_Margin;
				lay.topMargin = top_Margin;
				above_layout.setVisibility(View.VISIBLE);
				imageView.setLayoutParams(lay);
				imageView.setOnTouchListener(null);
				frameView.setBackgroundDrawable(img);
				flurryBtnAppCount("framescreen_cancel_btn");
			}
		});

	}

	/**
	 * Rotate90 degree left button..
	 */
	private OnClickListener roteteLeftButtonListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Adding 270 instead of subtracting 90 gives the same angle modulo 360 while keeping
			// currentAngle non-negative.
			rotate90Image(270);
			 flurryBtnAppCount("rotate_left_btn");
			
		}
	};

	/**
	 * Rotate90 degree right button..
	 */
	private OnClickListener roteteRightButtonListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			rotate90Image(90);
			flurryBtnAppCount("rotate_right_btn");
		}
	};

	/**
	 * Gallery frame item click event and setting frame in image view.
	 */
	private OnItemClickListener gallerylistener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Must list the same drawables in the same order as ImageAdapter.mImageIds, because
			// the gallery position indexes this array directly.
			Integer mid[] = { R.drawable.frame_one, R.drawable.frame_two,
					R.drawable.frame_three, R.drawable.frame_four,
					R.drawable.frame_five, R.drawable.frame_six,
					R.drawable.frame_seven, R.drawable.frame_eight,
					R.drawable.frame_nine, R.drawable.frame_ten,
					R.drawable.frame_eleven, R.drawable.frame_twelve,
					R.drawable.frame_thirteen, R.drawable.frame_forteen,
					R.drawable.frame_fifteen, R.drawable.frame_sixteen,
					R.drawable.frame_seventeen, R.drawable.frame_eighteen };
			frameView.setBackgroundResource(mid[position]);
			
			flurryBtnAppCount("select_gallery_btn");

		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Raw screen coordinates are used because changing the margins moves the view itself, so
		// view-relative coordinates would shift under the finger.
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			// Example: a left margin of 20 and a press at raw X 100 give _xDelta 80, and moving to
			// X 150 then sets the left margin to 70.
			_xDelta = X - lParams.leftMargin;
			_yDelta = Y - lParams.topMargin;
			break;
		case MotionEvent.ACTION_UP:

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			LayoutParams layoutParams;

			layoutParams = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			layoutParams.leftMargin = X - _xDelta;
			layoutParams.topMargin = Y - _yDelta;
			// Negative right and bottom margins equal to the view's size let it be moved partly
			// past the parent's right or bottom edge without RelativeLayout shrinking it.
			layoutParams.rightMargin = -imageView.getWidth();
			layoutParams.bottomMargin = -imageView.getHeight();
			imageView.setLayoutParams(layoutParams);

			break;
		}
		outerLayout.invalidate();
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	@Override
	public void onProcessStart() {
	}

	/**
	 * Called by ImageProcessor with the result of the command started in rotate90Image; only the
	 * view is updated here.
	 */
	@Override
	public void onProcessEnd(Bitmap result) {

		imageView.setImageBitmap(result);

		imageView.invalidate();

	}

	/**
	 * The command carries the running total angle, not the step. From 0, right gives 90, right
	 * again gives 180, and left then gives (180 + 270) % 360 = 90. The listener is set before
	 * runCommand so the result reaches onProcessEnd.
	 */
	private void rotate90Image(int angle) {

		ImageProcessor.getInstance().setApplicationContext(getApplicationContext());

		RotateCommand rc = new RotateCommand();

		currentAngle = (currentAngle + angle) % 360;
		rc.setAngle(currentAngle);

		imageProcessor.setProcessListener(this);

		imageProcessor.runCommand(rc);

		imageView.invalidate();
	}

	/**
	 * Draws outerLayout and all its children into a new ARGB_8888 bitmap at the layout's current
	 * on-screen size. Before the first layout pass the width or height is 0, and createBitmap
	 * throws.
	 */
	private Bitmap saveFinalBitmapImage() {

		Bitmap bitmap = Bitmap.createBitmap(outerLayout.getWidth(),
				outerLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		outerLayout.draw(canvas);
		return bitmap;

	}

	/**
	 * Given percentage of the device screen height.
	 * 
	 * @param proportion
	 * @return int scaleY
	 */
	public int scaleY(int proportion) {
		// Multiplying first keeps precision in integer arithmetic: with a height of 800,
		// scaleY(20) is 800 * 20 / 100 = 160, while 20 / 100 done first would give 0.
		return _screenHeight * proportion / 100;
	}

	/**
	 * Gallery adapter for frame thumbnails. Both item and id are just the position, and each
	 * thumbnail is a square scaleY(20) pixels on a side.
	 */
	public class ImageAdapter extends BaseAdapter {
		public ImageAdapter(Context c) {
			mContext = c;

			/** Retrieve styling information for Gallery object */
			TypedArray attr = mContext
					.obtainStyledAttributes(R.styleable.FiltersGallery);
			// The FiltersGallery styleable supplies the item background, with 0 when the theme
			// sets none; the TypedArray must be recycled after reading.
			mGalleryItemBackground = attr.getResourceId(
					R.styleable.FiltersGallery_android_galleryItemBackground, 0);
			attr.recycle();
		}

		public int getCount() {
			return mImageIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(mImageIds[position]);

			/**
			 * 
			 * Settings for Gallery images
			 */
			imageView.setLayoutParams(new Gallery.LayoutParams(
					scaleY(20), scaleY(20)));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(mGalleryItemBackground);

			return imageView;
		}

		private Context mContext;
		int mGalleryItemBackground;

		private Integer[] mImageIds = { R.drawable.frame_one,
				R.drawable.frame_two, R.drawable.frame_three,
				R.drawable.frame_four, R.drawable.frame_five,
				R.drawable.frame_six, R.drawable.frame_seven,
				R.drawable.frame_eight, R.drawable.frame_nine,
				R.drawable.frame_ten, R.drawable.frame_eleven,
				R.drawable.frame_twelve, R.drawable.frame_thirteen,
				R.drawable.frame_forteen, R.drawable.frame_fifteen,
				R.drawable.frame_sixteen, R.drawable.frame_seventeen,
				R.drawable.frame_eighteen, };
	}

	/**
	 * Same as ImageAdapter but over the sticker drawables; its order must match the array in
	 * stickerlistener.
	 */
	public class StickersImageAdapter extends BaseAdapter {
		public StickersImageAdapter(Context c) {
			mContext = c;

			/** Retrieve styling information for Gallery object */
			TypedArray attr = mContext
					.obtainStyledAttributes(R.styleable.FiltersGallery);
			mGalleryItemBackground = attr.getResourceId(
					R.styleable.FiltersGallery_android_galleryItemBackground, 0);
			attr.recycle();
		}

		public int getCount() {
			return mImageIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(mImageIds[position]);

			/**
			 * 
			 * Settings for Gallery images
			 */
			imageView.setLayoutParams(new Gallery.LayoutParams(
					scaleY(20), scaleY(20)));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(mGalleryItemBackground);

			return imageView;
		}

		private Context mContext;
		int mGalleryItemBackground;

		private Integer[] mImageIds = { R.drawable.sticker_one,
				R.drawable.sticker_two, R.drawable.sticker_three,
				R.drawable.sticker_four, R.drawable.sticker_five,
				R.drawable.sticker_six, R.drawable.sticker_seven,
				R.drawable.sticker_eight, R.drawable.sticker_nine,
				R.drawable.sticker_ten, R.drawable.sticker_eleven,
				R.drawable.sticker_twelve, R.drawable.sticker_thirteen,
				R.drawable.sticker_forteen, R.drawable.sticker_fifteen,
				R.drawable.sticker_sixteen, R.drawable.sticker_seventeen,
				R.drawable.sticker_eighteen, R.drawable.sticker_ninteen,
				R.drawable.sticker_twenty, R.drawable.sticker_twenty_one,
				R.drawable.sticker_twenty_two, R.drawable.sticker_twenty_three,
				R.drawable.sticker_twenty_four, R.drawable.sticker_twenty_five,
				R.drawable.sticker_twenty_six, R.drawable.sticker_twenty_seven,
				R.drawable.sticker_twenty_eight, R.drawable.sticker_twenty_nine,
				R.drawable.sticker_thirty
		};
	}

	private OnItemClickListener stickerlistener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Position-for-position copy of StickersImageAdapter.mImageIds; the two lists must
			// change together.
			Integer mid[] = { R.drawable.sticker_one, R.drawable.sticker_two,
					R.drawable.sticker_three, R.drawable.sticker_four,
					R.drawable.sticker_five, R.drawable.sticker_six,
					R.drawable.sticker_seven, R.drawable.sticker_eight,
					R.drawable.sticker_nine, R.drawable.sticker_ten,
					R.drawable.sticker_eleven, R.drawable.sticker_twelve,
					R.drawable.sticker_thirteen, R.drawable.sticker_forteen,
					R.drawable.sticker_fifteen, R.drawable.sticker_sixteen,
					R.drawable.sticker_seventeen, R.drawable.sticker_eighteen,
					R.drawable.sticker_ninteen, R.drawable.sticker_twenty,
					R.drawable.sticker_twenty_one,
					R.drawable.sticker_twenty_two,
					R.drawable.sticker_twenty_three,
					R.drawable.sticker_twenty_four,
					R.drawable.sticker_twenty_five,
					R.drawable.sticker_twenty_six,
					R.drawable.sticker_twenty_seven,
					R.drawable.sticker_twenty_eight,
					R.drawable.sticker_twenty_nine, R.drawable.sticker_thirty
			};

			addDrawableToParent(mid[position]);
			
		}
	};

	public void exitDialogBox() {
		// Not cancelable, so Back or a touch outside cannot dismiss it; only Yes, which finishes
		// the activity, or No closes it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Done !! Why Not Try More");

		// set dialog message
		alertDialogBuilder.setMessage("Click yes to exit!");
		alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						ImageEditorActivity.this.finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
			}
		});

		// show dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	public void flurryBtnAppCount(String buttonName) {
	}

	/**
	 * Decodes the drawable and adds it as a new Photograph at the top of stikerparent with the
	 * next shared tag; the same bitmap is passed for both bitmap arguments.
	 */
	public void addDrawableToParent(int mid) {
		stikerimageCount++;
		// Sticker touch handling stays off until the fade-in ends, so a half-visible sticker
		// cannot be grabbed; onAnimationEnd turns it back on.
		stikerisInteractive = false;
		Bitmap b0 = BitmapFactory.decodeResource(
				getResources(), mid);

		Photograph img0 = new Photograph(this, b0, b0, 0, 150, 3, false);

		img0.setTag(stikertagCount++);

		AlphaAnimation anim = new AlphaAnimation(0f, 1f);

		anim.setDuration(PICTURE_ADD_DURATION);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				stikerisInteractive = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				stikerisInteractive = true;
			}
		});


		stikerparent.addView(img0);

		img0.startAnimation(anim);

	}

	/**
	 * Records a new pointer. If it lands on a sticker, the pointer is also registered with that
	 * sticker, which becomes stikercurrview, and the map entry is marked valid with the sticker's
	 * tag in extra. A press on empty space is stored as invalid, so the move and up handlers
	 * ignore it.
	 */
	private void handleActionDown(int ptrIndex, int ptrId, MotionEvent event) {
		final int x = (int) event.getX(ptrIndex);
		final int y = (int) event.getY(ptrIndex);
		View touchedView = getTouchedView(x, y);
		TouchPoint tp = new TouchPoint(x, y, ptrId, ptrIndex,
				touchedView.getTag());
		tp.setValidity(false);
		tp.isDown = true;

		if (touchedView instanceof Photograph) {
			Photograph pic = (Photograph) touchedView;
			stikercurrview = touchedView;
			deletstickerview = true;

			downpointX = event.getX();
			downpointY = event.getY();
			pic.addTouchPoint(new TouchPoint(x, y, ptrId, ptrIndex,
					null));
			pic.isHighQuality = true;
			// A third finger on the same sticker toggles isMarked and isLocked together.
			if (pic.getCountPointsOfContact() == 3) {
				pic.isMarked = !pic.isMarked;
				pic.isLocked = !pic.isLocked;
			}
			// Moving the view to the end of the child list both draws it on top and makes
			// getTouchedView find it first next time.
			touchedView.bringToFront();
			stikerparent.invalidate();
			tp.extra = touchedView.getTag();
			tp.setValidity(true);
		}

		stikerptrMap.put(ptrId, tp);

	}

	/**
	 * Unregisters the pointer from the sticker named by its stored tag and drops its high-quality
	 * flag. The map entry stays but is marked invalid and not down; a pointer with no entry, put
	 * down while a sticker faded in, is ignored.
	 */
	private void handleActionUp(int ptrIndex, int ptrId, MotionEvent event) {
		final int x = (int) event.getX(ptrIndex);
		final int y = (int) event.getY(ptrIndex);
		TouchPoint tp = stikerptrMap.get(ptrId);
		if (tp == null)
			return;
		if (tp.isValid()) {
			Photograph pic = (Photograph) stikerparent
					.findViewWithTag(tp.extra);
			pic.removeTouchPoint(ptrId);
			pic.isHighQuality = false;
		}
		tp.setValidity(false);
		tp.isDown = false;
		stikerptrMap.put(ptrId, tp);
	}

	/**
	 * With one finger on a sticker it moves by the finger's delta; with two, it rotates and scales
	 * relative to the other finger's stored position.
	 */
	private void handleActionMove(int ptrCount, MotionEvent event) {

		// A long press may delete only if the first pointer is exactly at its down position; any
		// movement, even one pixel, clears the flag.
		if (downpointX == event.getX() && downpointY == event.getY()) {
			deletstickerview = true;
		} else {
			deletstickerview = false;

		}

		for (int index = 0; index < ptrCount; index++) {
			final int ptrId = event.getPointerId(index);
			final int x = (int) event.getX(index);
			final int y = (int) event.getY(index);
			TouchPoint tp = stikerptrMap.get(ptrId);
			if (tp == null)
				continue;
			if (tp.isValid()) {
				int dx = x - tp.getX();
				int dy = y - tp.getY();
				if (dx == 0 && dy == 0)
					continue;

				// movements below 3 pixels only update the stored position
				if (Math.abs(dx) >= 3 || Math.abs(dy) >= 3) {

					Photograph pic = (Photograph) stikerparent
							.findViewWithTag(tp.extra);

					final int numPtsContact = pic.getCountPointsOfContact();
					pic.refresh();
					try {

						if (numPtsContact == 1) {
							pic.translate(dx, dy);

						} else if (numPtsContact == 2) {
							float oldDistBetweenPoints, newDistBetweenPoints, diff, angleOld, angleNew, theta;

							// The partner finger is whichever contact point does not belong to the
							// moving pointer, and its stored position is the pivot for both
							// distance and angle.
							TouchPoint ptsOfContact[] = pic.getPointsOfContact();
							TouchPoint point;
							if (ptsOfContact[0].pointerId != ptrId)
								point = ptsOfContact[0];
							else
								point = ptsOfContact[1];

							oldDistBetweenPoints = getDistance(point.getX(),
									point.getY(), tp.getX(), tp.getY());
							newDistBetweenPoints = getDistance(point.getX(),
									point.getY(), x, y);

							diff = newDistBetweenPoints - oldDistBetweenPoints;

							angleOld = getInclination(point.getX(), point.getY(),
									tp.getX(), tp.getY());
							angleNew = getInclination(point.getX(), point.getY(),
									x, y);

							// Angles come from atan and lie between -90 and 90, so when the line
							// between the fingers passes vertical the reading flips, for example
							// from 89 to -89. A jump over 100 degrees is therefore treated as no
							// rotation.
							theta = angleNew - angleOld;
							if (Math.abs(theta) > 100)
								theta = 0f;
							pic.setAngle(pic.getAngle() + theta);
							// diff is the change in finger spread in pixels, truncated to int;
							// fingers moving from 100 to 130 pixels apart give 30, passed along
							// with the factor 0.005.
							pic.setScale((int) diff, 0.005f);
						}

					} catch (Exception e) {
					}
				}
			}
			// The stored position is updated for every pointer, including sub-threshold moves, so
			// the next delta is measured from here.
			tp.putXY(x, y);
			stikerptrMap.put(ptrId, tp);
		}
	}

	/**
	 * Scans from the last child, which draws on top, so overlapping stickers resolve to the
	 * visible one, and text labels are skipped. A miss returns stikerparent itself, which the
	 * caller never treats as a sticker.
	 */
	private View getTouchedView(int x, int y) {
		int numViews = stikerparent.getChildCount();
		for (int i = numViews - 1; i >= 0; i--) {
			if (stikerparent.getChildAt(i) instanceof Photograph) {
				Photograph pic = (Photograph) stikerparent.getChildAt(i);
				if (pic.isPointInROI(x, y))
					return pic;
			}
		}
		return stikerparent;
	}

	private void deletePicDilog() {
		// Yes removes stikercurrview from the container and decrements the sticker count; No only
		// dismisses.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					stikerparent.removeView(stikercurrview);

					stikerimageCount--;

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to Delete picture ?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * Text counterpart of deletePicDilog, removing txtcurrview from the same shared container and
	 * decrementing txtimageCount.
	 */
	private void deletePicDilogTxt() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					stikerparent.removeView(txtcurrview);

					txtimageCount--;

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to Delete Text ?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}

	private void selectPicDilog() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		new AlertDialog.Builder(this).setMessage("Select a Picture  !!")
				.setPositiveButton("OK", dialogClickListener).show();
	}

	/**
	 * Opens the sticker panel with the same bar swap as showFrames, with the gallery now showing
	 * stickers. It installs long-press and multi-touch listeners on stikergrandParent that replace
	 * any the text panel set.
	 */
	private void showStickers() {

		int optionId = R.layout.replacing_layout_screen;
		int above_layout_Id = R.layout.select_cancel_screen;

		final View below_layout = findViewById(R.id.buttonLayout);
		final View above_layout = findViewById(R.id.aboveLayout);

		final ViewGroup below_parent = (ViewGroup) below_layout
				.getParent();
		final ViewGroup above_parent = (ViewGroup) above_layout
				.getParent();

		int above_index = above_parent.indexOfChild(above_layout);

		below_layout.setVisibility(View.INVISIBLE);
		above_layout.setVisibility(View.INVISIBLE);

		final View replacing_above_layout = getLayoutInflater().inflate(
				above_layout_Id, above_parent, false);
		final View replacing_below_layout = getLayoutInflater().inflate(
				optionId, below_parent, false);

		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		below_parent.addView(replacing_below_layout, rLParams);
		above_parent.addView(replacing_above_layout, above_index);

		ImageButton select_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.above_selectbtn_id);
		ImageButton cancel_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.above_cancelbtn_id);

		Gallery gallery = (Gallery) findViewById(R.id.frame_gallery);

		// Set the adapter to our custom adapter (below)
		gallery.setAdapter(new StickersImageAdapter(this));
		gallery.setOnItemClickListener(stickerlistener);

		// Keeps every placed sticker and detaches the touch listener, so stickers stop responding
		// to moves until a panel is opened again.
		select_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				stikergrandParent.setOnTouchListener(null);
			}
		});
		// Removes only the last child, and only if it is a sticker; a text label there fails the
		// cast, the exception is swallowed and nothing is removed. The last child is the one most
		// recently added or touched, since bringToFront moves touched views to the end.
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				stikergrandParent.setOnTouchListener(null);

				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				int lastchild = stikerparent.getChildCount();
				if (lastchild != 0) {
					try {

						Photograph pic = (Photograph) stikerparent
								.getChildAt(lastchild - 1);
						stikerparent.removeView(pic);

					} catch (Exception e) {

					}
				}

			}
		});

		// Fires from the view's own touch handling, which still runs because the touch listener
		// below returns false.
		stikergrandParent.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				if (stikerisInteractive && stikercurrview != null
						&& deletstickerview == true) {
					deletePicDilog();

				}

				stickerlongClick = true;
				return false;
			}
		});

		stikergrandParent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (stikerisInteractive) {

					int action = event.getAction();
					int actionResolved = action & MotionEvent.ACTION_MASK;

					// Folds secondary pointers into the primary cases: ACTION_POINTER_DOWN (5)
					// becomes ACTION_DOWN (0) and ACTION_POINTER_UP (6) becomes ACTION_UP (1), so
					// every finger goes through the same handlers.
					if (actionResolved >= MotionEvent.ACTION_POINTER_DOWN
							&& actionResolved <= MotionEvent.ACTION_POINTER_UP) {
						actionResolved -= MotionEvent.ACTION_POINTER_DOWN;
					}
					int ptrCount = event.getPointerCount();
					int ptrIndex;

					// The pointer index sits in the action's second byte, so action 0x0105 means
					// pointer index 1 went down; with a single pointer the index is 0.
					if (ptrCount > 1)
						ptrIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
					else
						ptrIndex = 0;

					final int ptrId = event.getPointerId(ptrIndex);

					switch (actionResolved) {
					case MotionEvent.ACTION_DOWN:
						handleActionDown(ptrIndex, ptrId, event);
						break;
					case MotionEvent.ACTION_UP:
						deletstickerview = false;
						handleActionUp(ptrIndex, ptrId, event);
						break;
					case MotionEvent.ACTION_MOVE:
						handleActionMove(ptrCount, event);
						break;
					}
					// The drawing surface is given the updated pointer map after every handled
					// event.
					stikerdrawingSurface.update(stikerptrMap);

				}
				if (stickerlongClick == true) {
					stickerlongClick = false;

				}
				// Returning false lets the view's default touch handling continue, which is what
				// detects the long press.
				return false;
			}
		});

	}

	/* Text......... */

	private void showTexts() {
		// Opens the text panel with add, font, colour and edit buttons. It reuses the sticker
		// container, tag counter, pointer map and drawing surface, and replaces the touch and
		// long-press listeners on stikergrandParent with text versions.
		int above_layout_Id = R.layout.select_cancel_screen;
		int below_screen_Id = R.layout.showtext_screen;

		final View below_layout = findViewById(R.id.buttonLayout);
		final View above_layout = findViewById(R.id.aboveLayout);

		final ViewGroup below_parent = (ViewGroup) below_layout
				.getParent();
		final ViewGroup above_parent = (ViewGroup) above_layout
				.getParent();

		int above_index = above_parent.indexOfChild(above_layout);

		below_layout.setVisibility(View.INVISIBLE);
		above_layout.setVisibility(View.INVISIBLE);

		final View replacing_above_layout = getLayoutInflater().inflate(
				above_layout_Id, above_parent, false);
		final View replacing_below_layout = getLayoutInflater().inflate(
				below_screen_Id, below_parent, false);

		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

		below_parent.addView(replacing_below_layout, rLParams);
		above_parent.addView(replacing_above_layout, above_index);

		ImageButton text_one_Button = (ImageButton) replacing_below_layout
				.findViewById(R.id.textone_btn_id);
		ImageButton text_two_Button = (ImageButton) replacing_below_layout
				.findViewById(R.id.texttwo_btn_id);
		ImageButton text_three_Button = (ImageButton) replacing_below_layout
				.findViewById(R.id.textthree_btn_id);
		ImageButton text_four_Button = (ImageButton) replacing_below_layout
				.findViewById(R.id.textfour_btn_id);

		ImageButton select_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.above_selectbtn_id);
		ImageButton cancel_btn = (ImageButton) replacing_above_layout
				.findViewById(R.id.above_cancelbtn_id);
		
		text_one_Button.setOnClickListener(this);
		text_two_Button.setOnClickListener(this);
		text_three_Button.setOnClickListener(this);
		text_four_Button.setOnClickListener(this);

		// The add-text dialog opens as soon as the panel appears.
		selectEditText();

		select_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				stikergrandParent.setOnTouchListener(null);
			}

		});

		// Removes the last child only if it is a text label; a sticker there fails the cast and is
		// left in place.
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				stikergrandParent.setOnTouchListener(null);
				int lastchild = stikerparent.getChildCount();
				if (lastchild != 0) {
					try {

						RotatingTxtView pic = (RotatingTxtView) stikerparent
								.getChildAt(lastchild - 1);
						stikerparent.removeView(pic);

					} catch (Exception e) {

					}
				}
			}

		});

		stikergrandParent.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				if (txtisInteractive && txtcurrview != null
						&& deletTxtview == true) {
					deletePicDilogTxt();

				}

				TxtlongClick = true;
				return false;
			}
		});

		stikergrandParent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same pointer folding and index extraction as the sticker listener, routed to the
				// text handlers; events are dropped while a new label fades in.
				if (txtisInteractive) {

					int action = event.getAction();
					int actionResolved = action & MotionEvent.ACTION_MASK;

					if (actionResolved >= MotionEvent.ACTION_POINTER_DOWN
							&& actionResolved <= MotionEvent.ACTION_POINTER_UP) {
						actionResolved -= MotionEvent.ACTION_POINTER_DOWN;
					}
					int ptrCount = event.getPointerCount();
					int ptrIndex;

					if (ptrCount > 1)
						ptrIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
					else
						ptrIndex = 0;

					final int ptrId = event.getPointerId(ptrIndex);

					switch (actionResolved) {
					case MotionEvent.ACTION_DOWN:
						handleActionDowntxt(ptrIndex, ptrId, event);
						break;
					case MotionEvent.ACTION_UP:
						deletTxtview = false;
						handleActionUptxt(ptrIndex, ptrId, event);
						break;
					case MotionEvent.ACTION_MOVE:
						handleActionMovetxt(ptrCount, event);
						break;
					}
					stikerdrawingSurface.update(stikerptrMap);

				}
				if (TxtlongClick == true) {
					TxtlongClick = false;

				}
				return false;
			}
		});
		
		text_one_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectEditText();

			}

		});

		text_two_Button.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// List positions map directly to these asset paths, and the chosen font is created
				// from assets and handed over through the static tf.
				final String[] typeFaces = { "fonts/mailrays.ttf",
						"fonts/SFCartoonistHand-Bold.ttf",
						"fonts/aaaiight-fat.ttf", "fonts/BLESD___.otf",
						"fonts/Chicago House_trial.ttf", "fonts/Gabriola.ttf",
						"fonts/Cupid.ttf", "fonts/FiolexGirls.ttf" };
				final Dialog dialog = new Dialog(ImageEditorActivity.this);

				dialog.setContentView(R.layout.fontstyle_dialogbox_screen);
				ListView textFontList = (ListView) dialog
						.findViewById(R.id.show_text_fonts_id);
				textFontList.setAdapter(new fontAdapter(
						ImageEditorActivity.this, typeFaces));
				textFontList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								tf = Typeface.createFromAsset(getAssets(),
										typeFaces[position]);

								// Only the current label is restyled here; tf stays set
								// afterwards.
								if (txtcurrview instanceof RotatingTxtView) {
									RotatingTxtView pic = (RotatingTxtView) txtcurrview;
									pic.txtsetfont();
									pic.refresh();
								}

								dialog.dismiss();

							}
						});

				android.view.WindowManager.LayoutParams WMLP = dialog
						.getWindow().getAttributes();
				// The dialog takes the screen width divided by 1.3, truncated, so 720 pixels gives
				// 553; it spans the full screen height and is pinned to the left.
				WMLP.width = (int) (_screenWidth / 1.3);
				WMLP.height = _screenHeight;
				WMLP.gravity = Gravity.LEFT;
				dialog.getWindow().setAttributes(WMLP);
				dialog.show();

			}
		});

		text_three_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Starts at opaque red with an alpha slider. Ok stores the pick in the static
				// color and restyles the current label, and Cancel changes nothing.
				final ColorPickerDialog d = new ColorPickerDialog(
						ImageEditorActivity.this, Color.RED);
				d.setAlphaSliderVisible(true);
				d.setButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						color = d.getColor();

						if (txtcurrview instanceof RotatingTxtView) {
							RotatingTxtView pic = (RotatingTxtView) txtcurrview;
							pic.txtsetcolor();
							pic.refresh();
						}

					}
				});

				d.setButton2("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				d.show();

			}
		});

		text_four_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Editing needs at least one child in the container and a current label.
				if (stikerparent.getChildCount() > 0 && txtcurrview != null)
					selectEditOldText();

			}

		});
	}

	/**
	 * Asks for a string and adds it as a new text label if it is non-empty; empty input just
	 * closes the dialog.
	 */
	private void selectEditText() {
		final Dialog dialog = new Dialog(this);

		dialog.setContentView(R.layout.edit_textdialog_screen);
		final EditText selectText = (EditText) dialog
				.findViewById(R.id.show_textonimage_id);
		Button okButton = (Button) dialog.findViewById(R.id.select_okbtn_id);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					String selectedTextOnImage = selectText.getText()
							.toString();
					if (selectedTextOnImage.length() != 0) {

						addDrawableToParent(selectedTextOnImage);

					}
				} catch (Exception e) {

				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/* select old text................... */
	private void selectEditOldText() {
		

		// Prefills the dialog with the current label's str; txtcurrview is only ever set to a
		// RotatingTxtView, so the cast holds. On Ok, non-empty text goes to the static UpdatedTxt
		// before editTxt is called, and empty text closes the dialog without changes.
		final Dialog dialog = new Dialog(this);

		dialog.setContentView(R.layout.edit_textdialog_screen);
		final EditText selectText = (EditText) dialog
				.findViewById(R.id.show_textonimage_id);
		 RotatingTxtView pic = (RotatingTxtView) txtcurrview;
		 selectText.setText(pic.str);
		Button okButton = (Button) dialog.findViewById(R.id.select_okbtn_id);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					String selectedTextOnImage = selectText.getText()
							.toString();
					if (selectedTextOnImage.length() != 0) {

						UpdatedTxt = selectedTextOnImage;

						if (txtcurrview instanceof RotatingTxtView) {
							RotatingTxtView pic = (RotatingTxtView) txtcurrview;
							pic.editTxt();
							pic.refresh();
						}

					}
					dialog.dismiss();
				} catch (Exception e) {

				}
			}
		});
		dialog.show();
	}

	/**
	 * Adds the string as a RotatingTxtView the same way stickers are added: next shared tag, top
	 * of stikerparent, and a 500 ms fade-in during which text touch handling is off.
	 */
	public void addDrawableToParent(String text) {
		txtimageCount++;
		Random rnd = new Random();
		txtisInteractive = false;

		// The fourth constructor argument is random from 150 to 249, since nextInt(100) yields 0
		// to 99.
		RotatingTxtView pic = new RotatingTxtView(this, text, 0, rnd
				.nextInt(100) + 150, 3, false);

		pic.setTag(stikertagCount++);
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(PICTURE_ADD_DURATION);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				txtisInteractive = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				txtisInteractive = true;
			}
		});
		stikerparent.addView(pic);

		pic.startAnimation(anim);

	}

	/**
	 * Text version of handleActionDown. Hits are found among text labels only, and a hit sets
	 * txtcurrview, records the down point for long-press deletion and marks the map entry valid
	 * with the label's tag.
	 */
	private void handleActionDowntxt(int ptrIndex, int ptrId, MotionEvent event) {
		final int x = (int) event.getX(ptrIndex);
		final int y = (int) event.getY(ptrIndex);
		View touchedView = getTouchedViewtxt(x, y);
		TouchPoint tp = new TouchPoint(x, y, ptrId, ptrIndex,
				touchedView.getTag());

		if (tp != null) {
			if (tp.isValid()) {
				tp.setValidity(false);
				tp.isDown = true;
			}
		}

		if (touchedView instanceof RotatingTxtView) {
			
			RotatingTxtView pic = (RotatingTxtView) touchedView;
			
			downpointX = event.getX();
			downpointY = event.getY();
			deletTxtview = true;
			txtcurrview = touchedView;
			pic.addTouchPoint(new TouchPoint(x, y, ptrId, ptrIndex,
					null));
			pic.isHighQuality = true;
			if (pic.getCountPointsOfContact() == 3) {
				
				pic.isMarked = !pic.isMarked;
				pic.isLocked = !pic.isLocked;
			}
			touchedView.bringToFront();
			stikerparent.invalidate();
			tp.extra = touchedView.getTag();
			tp.setValidity(true);
		}

		stikerptrMap.put(ptrId, tp);

	}

	/**
	 * Mirror of handleActionUp for text labels, resolving the label from the tag stored on the
	 * pointer's entry.
	 */
	private void handleActionUptxt(int ptrIndex, int ptrId, MotionEvent event) {
		final int x = (int) event.getX(ptrIndex);
		final int y = (int) event.getY(ptrIndex);
		TouchPoint tp = stikerptrMap.get(ptrId);
		if (tp == null)
			return;
		if (tp.isValid()) {
			RotatingTxtView pic = (RotatingTxtView) stikerparent
					.findViewWithTag(tp.extra);
			pic.removeTouchPoint(ptrId);
			pic.isHighQuality = false;
		}
		tp.setValidity(false);
		tp.isDown = false;
		stikerptrMap.put(ptrId, tp);
	}

	private void handleActionMovetxt(int ptrCount, MotionEvent event) {

		// Unlike the sticker version, the long-press delete stays armed while the first pointer is
		// within 10 pixels of its down point on each axis. A down at (100, 100) still counts at
		// (108, 95) but not at (112, 100).
		RectF rect = new RectF(event.getX() - 10, event.getY() - 10,
				event.getX() + 10, event.getY() + 10);

		if (rect.contains(downpointX, downpointY)) {
			deletTxtview = true;
		} else {
			deletTxtview = false;

		}
		for (int index = 0; index < ptrCount; index++) {
			final int ptrId = event.getPointerId(index);
			final int x = (int) event.getX(index);
			final int y = (int) event.getY(index);
			TouchPoint tp = stikerptrMap.get(ptrId);
			if (tp == null)
				continue;
			if (tp.isValid()) {
				int dx = x - tp.getX();
				int dy = y - tp.getY();
				if (dx == 0 && dy == 0)
					continue;

				// movements below 3 pixels only update the stored position
				if (Math.abs(dx) >= 3 || Math.abs(dy) >= 3) {

					RotatingTxtView pic = (RotatingTxtView) stikerparent
							.findViewWithTag(tp.extra);

					final int numPtsContact = pic.getCountPointsOfContact();
					
					try {

						if (numPtsContact == 1) {
							pic.translate(dx, dy);

						} else if (numPtsContact == 2) {
							float oldDistBetweenPoints, newDistBetweenPoints, diff, angleOld, angleNew, theta;

							TouchPoint ptsOfContact[] = pic.getPointsOfContact();
							TouchPoint point;
							if (ptsOfContact[0].pointerId != ptrId)
								point = ptsOfContact[0];
							else
								point = ptsOfContact[1];

							oldDistBetweenPoints = getDistance(point.getX(),
									point.getY(), tp.getX(), tp.getY());
							newDistBetweenPoints = getDistance(point.getX(),
									point.getY(), x, y);

							diff = newDistBetweenPoints - oldDistBetweenPoints;

							angleOld = getInclination(point.getX(), point.getY(),
									tp.getX(), tp.getY());
							angleNew = getInclination(point.getX(), point.getY(),
									x, y);

							theta = angleNew - angleOld;
							if (Math.abs(theta) > 100)
								theta = 0f;

							pic.setAngle(pic.getAngle() + theta);

							pic.setScale((int) diff, 0.005f);
						}

					} catch (Exception e) {
					}
				}
			}
			tp.putXY(x, y);
			stikerptrMap.put(ptrId, tp);
		}
	}

	/**
	 * Top-down hit test like getTouchedView, but matching only text labels.
	 */
	private View getTouchedViewtxt(int x, int y) {
		int numViews = stikerparent.getChildCount();
		for (int i = numViews - 1; i >= 0; i--) {
			if (stikerparent.getChildAt(i) instanceof RotatingTxtView) {
				RotatingTxtView pic = (RotatingTxtView) stikerparent
						.getChildAt(i);
				if (pic.isPointInROI(x, y))
					return pic;
			}
		}
		return stikerparent;
	}

	/**
	 * Euclidean distance in pixels; (0, 0) to (3, 4) gives 5.
	 */
	private float getDistance(int x1, int y1, int x2, int y2) {
		return (float) Math.sqrt(((x2 - x1) * (x2 - x1))
				+ ((y2 - y1) * (y2 - y1)));
	}

	/**
	 * Slope angle of the line between the points in degrees, from -90 to 90, with a vertical line
	 * returning 90 to avoid dividing by zero. Direction is lost, so (1, 1) and (-1, -1) from the
	 * origin both give 45.
	 */
	private float getInclination(int x1, int y1, int x2, int y2) {
		float m;
		if (x2 - x1 == 0)
			return 90f;
		m = (float) (y2 - y1) / (x2 - x1);
		return (float) ((float) Math.atan(m) * 180 / Math.PI);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Same computation as scaleY: a percentage of the screen height in pixels.
	 */
	public int ScaleText(int txt) {
		return _screenHeight * txt / 100;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit confirmation and is used up here, so only its Yes closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitDialogBox();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
