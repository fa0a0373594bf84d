/*
 * Shows a grid of the photos saved in the MyPhotoShapes folder, with a banner ad whenever a
 * network is up. An AsyncTask lists the folder and decodes every file into a sampled bitmap off
 * the UI thread. Back on the UI thread it sets an adapter whose cells are a third of the screen
 * width tall. The adapter shrinks each bitmap again on first display and caches it by position. A
 * tap opens ImageDetail with the file name at that position, and onStart reloads everything when
 * ImageDetail reports a deletion through its static flag.
 */
package com.pridanor.photo.shapes.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridanor.photo.shapes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyGallery extends Activity {

	private GridView gridView;
	private ImageAdapter imageAdapter;
	/**
	 * File names in the order File.list returns them; the click handler and the photo list are
	 * matched to it by index, which holds because decodeFile returns null rather than throwing for
	 * an unreadable file, so readImage still adds one entry per name.
	 */
	private String[] imageFileList;
	private String newFolder = "/MyPhotoShapes/", _location;
	private String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();
	private ArrayList<Bitmap> photo = new ArrayList<Bitmap>();
	/**
	 * Thumbnails keyed by grid position; a position keeps its cached bitmap until the cache is
	 * cleared.
	 */
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	private AdView adview;
	private LinearLayout adLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category);
		RelativeLayout adRelativeLayout=(RelativeLayout)findViewById(R.id.AddRelativeLayout);
			//Banner ad
			adview = new AdView(this);
			adview.setAdSize(AdSize.BANNER);
			adview.setAdUnitId(getString(R.string.adMobId));
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
			adLayout.addView(adview);
			adview.loadAd(new AdRequest.Builder().build());
			if(isOnline()){
				adRelativeLayout.setVisibility(View.VISIBLE);
			}
			else{
				adRelativeLayout.setVisibility(View.GONE);
			}
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(MyGallery.this, ImageDetail.class);
				// The grid position is used directly as an index into the file name list.
				intent.putExtra("ImgUrl", imageFileList[position]);
				startActivity(intent);
			}
		});

		// First load runs when the activity is created; later loads happen only from onStart after
		// a deletion.
		new MyGalleryAsy().execute();
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (ImageDetail.deleted) {
			// The grid lets go of the old list first, so it reads nothing while the task fills
			// the new one, and keeps no stale cells when no photo is left.
			gridView.setAdapter(null);
			photo = new ArrayList<Bitmap>();
			// thumbnails are cached by position, which shifts after a deletion
			cache.clear();
			new MyGalleryAsy().execute();
			// Cleared after the reload starts, so returning again without a new deletion does not
			// reload.
			ImageDetail.deleted = false;
		}
	}

	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	/**
	 * Runs on the background thread and appends to photo without clearing it, so a reload relies
	 * on onStart having replaced the list first; a missing folder leaves both lists as they were.
	 */
	private void readImage() {
		try {

			if (isSdPresent()) {
				_location = extStorageDirectory + newFolder;
			} else {
				_location = getFilesDir() + newFolder;
			}

			File folder = new File(_location);
			if (folder.isDirectory()) {
				imageFileList = folder.list();
				if (imageFileList != null) {
					for (int i = 0; i < imageFileList.length; i++) {
						try {
							// Each name is trimmed before it is joined to the folder path.
							photo.add(decodeFile(new File(_location
									+ imageFileList[i].trim())));
						} catch (Exception e) {

						}
					}

				}
			}
		} catch (Exception ex) {

		}
	}

	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	public class ImageAdapter extends BaseAdapter {

		private Context context;
		private int width;
		private LayoutInflater layoutInflater;

		public ImageAdapter(Context c) {
			context = c;
		}

		public ImageAdapter(Context c, int width) {

			context = c;
			this.width = width;

		}

		/**
		 * The count follows the decoded bitmap list, not the file name list.
		 */
		public int getCount() {
			return photo.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A fresh cell is inflated on every call and convertView is ignored; both the image view
		 * and the cell get the height passed in as width.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.galleryadapter, null);
			RelativeLayout layout = (RelativeLayout) v
					.findViewById(R.id.galleryLayout);
			ImageView imageView = new ImageView(this.context);
			layout.addView(imageView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, width));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, width));
			imageView.setImageBitmap(cacheImage(position));

			return v;
		}

		public void updateItemList(ArrayList<Bitmap> newItemList) {
			// Replaces the list the whole activity reads, then tells the grid to redraw.
			photo = newItemList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Scales a photo to a sixth of its decoded size on first request and caches the result; e.g. a
	 * 125x93 decoded photo is cached as 20x15.
	 */
	private Bitmap cacheImage(Integer position) {
		Bitmap captureBitmap = null;

		try {
			if (cache.containsKey(position)) {
				captureBitmap = cache.get(position);
			} else {
				captureBitmap = photo.get(position);
				// A file that does not decode as an image has null here; its cell stays empty.
				if (captureBitmap == null) {
					return null;
				}
				captureBitmap = Bitmap.createScaledBitmap(photo.get(position),
						captureBitmap.getWidth() / 6,
						captureBitmap.getHeight() / 6, true);
				cache.put(position, captureBitmap);
			}

		} catch (OutOfMemoryError outOfMemoryError) {
			// After an out-of-memory error the cache is emptied and the unscaled bitmap already
			// read from photo is returned without being cached.
			cache.clear();
		}
		return captureBitmap;
	}

	// Find the Sample size of the image
	private Bitmap decodeFile(File f) {
		Bitmap bitmap = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Only outWidth and outHeight are filled in this pass; no pixel memory is allocated.
			o.inJustDecodeBounds = true;
			FileInputStream stream = new FileInputStream(f);
			BitmapFactory.decodeStream(stream, null, o);
			stream.close();

			final int REQUIRED_SIZE = 70;

			int scale = 1;
			// Doubles scale while both halved sides stay at least 70; e.g. 2000x1500 goes through
			// 2, 4, 8 and stops at 16, because 62 < 70, giving about 125x93.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE
					&& o.outHeight / scale / 2 >= REQUIRED_SIZE)
				scale *= 2;

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// Decoding reads only every scale-th pixel, so memory drops by about scale squared.
			o2.inSampleSize = scale;

			stream = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(stream, null,
					o2);
			stream.close();

		} catch (IOException e) {
		}
		return bitmap;

	}

	public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;

		Bitmap mBitmap;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(MyGallery.this, "", "Loading ...",
					true);
			// The dialog is indeterminate and stays up until onPostExecute dismisses it.
			dialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			readImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int screenWidth = displayMetrics.widthPixels;
			// Used as the cell height, e.g. 1080 px wide gives 360 px cells.
			int spacing = screenWidth / 3;

			// With no photos no adapter is set, so after a reload where onStart cleared the grid
			// it stays empty.
			if (photo.size() > 0) {
				imageAdapter = new ImageAdapter(MyGallery.this, spacing);
				gridView.setAdapter(imageAdapter);
			}
		}

	}
}
