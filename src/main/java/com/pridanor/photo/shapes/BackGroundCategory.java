/*
 * Shows every background in Constant.imageGallery as a grid of thumbnails and returns the tapped
 * one to the activity that started it. The tapped position goes back as the string extra "result"
 * with RESULT_OK, which BackChangerActivity handles under request code 4. ImageAdapter builds each
 * cell and gets its picture from cacheImage. cacheImage decodes a resource once, shrinks it to a
 * sixth of each side, and keeps it in cache for later redraws. The banner ad container is hidden
 * when there is no network at creation time.
 */
package com.pridanor.photo.shapes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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

import com.pridanor.photo.shapes.constant.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public class BackGroundCategory extends Activity {
	private ImageAdapter galleryAdapter;
	private GridView gridView;
	private int screenWidth;
	private AdView adview;
	/**
	 * Thumbnails keyed by grid position; kept for the life of the activity and emptied whenever an
	 * OutOfMemoryError occurs in cacheImage.
	 */
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	private LinearLayout adLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category);
				
		RelativeLayout adRelativeLayout = (RelativeLayout) findViewById(R.id.AddRelativeLayout);
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout); 
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		
		if(isOnline()){
			adRelativeLayout.setVisibility(View.VISIBLE);
		}else{
			adRelativeLayout.setVisibility(View.GONE);
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Cell height is a third of the screen width; for example, a 1080-pixel-wide display gives
		// 360-pixel-high cells.
		screenWidth = displayMetrics.widthPixels / 3;
		
		int index  = 0;
		Bundle exBundle = getIntent().getExtras();
		if (exBundle != null) {
			index = exBundle.getInt("Index");
		}
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent returnIntent = new Intent();
				// Sent as a string; the caller turns it back into an int with Integer.valueOf.
				returnIntent.putExtra("result",""+position);
				setResult(RESULT_OK,returnIntent);
				finish();
				

			}
		});
		galleryAdapter = new ImageAdapter(this,screenWidth);
		gridView.setAdapter(galleryAdapter);
		
	}
	

	/**
	 * Cell count equals the gallery length, while getItem returns null and getItemId returns 0 for
	 * every position. The click listener therefore uses only the position argument.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
					private LayoutInflater layoutInflater;
		private int width;

		/**
		 * With this constructor width stays 0, which gives the cells zero height.
		 */
		public ImageAdapter(Context c) {
			context = c;
		}
		public ImageAdapter(Context c, int width) {
			context = c;
			this.width = width;
		}
		@Override
		public int getCount() {
			return Constant.imageGallery.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new galleryadapter row without reusing convertView. An
			// ImageView is added that fills the row's width, is width pixels high, and stretches
			// the thumbnail with FIT_XY.
			layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.galleryadapter, null);
			RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.galleryLayout);
			ImageView imageView = new ImageView(context);
			layout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.setLayoutParams(
					new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT,width));
			imageView.setImageBitmap(cacheImage(position));

			return v;
		}
	}
	/**
	 * Example: a 1200 by 900 resource becomes a 200 by 150 thumbnail. On OutOfMemoryError the
	 * whole cache is cleared and the return value is whatever captureBitmap held then: null if
	 * decoding failed, or the full-size decode if scaling failed.
	 */
	private Bitmap cacheImage(Integer position) {
		Bitmap captureBitmap = null;
		try {

			if (cache.containsKey(position)) {
				captureBitmap = cache.get(position);
			} else {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;

				captureBitmap = BitmapFactory.decodeResource(getResources(),
						Constant.imageGallery[position], options);		

				captureBitmap = Bitmap.createScaledBitmap(captureBitmap,captureBitmap.getWidth()/6,captureBitmap.getHeight()/6, true);
				cache.put(position, captureBitmap);
			}
		} catch (OutOfMemoryError e) {

			cache.clear();
		}

		return captureBitmap;
	}
	/**
	 * True when an active network exists and is connected or connecting; with no active network it
	 * returns false.
	 */
	public boolean isOnline() {
		 ConnectivityManager cm =
		    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo netInfo = cm.getActiveNetworkInfo();
		 if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		  return true;
		 }
		 return false;
		}
}
