/*
 * Opening grid of backgrounds: GridViewAdapter shows Constant.imageGallery in cells a third of the
 * screen width high, under a banner ad whose container is hidden when offline. Tapping a cell
 * starts BackChangerActivity with the position as "pos" and then finishes this activity.
 */
package com.pridanor.photo.shapes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridanor.photo.shapes.constant.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GridActivity extends Activity {
	
	GridView grid;
	Intent intent;
	private AdView adview;
	private LinearLayout adLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int[] images = Constant.imageGallery;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		
		grid = (GridView) findViewById(R.id.gridView1);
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
		// For example, a 720-pixel-wide display gives 240-pixel-high cells.
		int screenWidth = displayMetrics.widthPixels / 3;
		grid.setAdapter(new GridViewAdapter(GridActivity.this, images,screenWidth));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				intent = new Intent(GridActivity.this, BackChangerActivity.class);
				// BackChangerActivity reads this back with getIntExtra("pos", 0) and uses it as an
				// index into Constant.imageGallery.
				intent.putExtra("pos", position);
				startActivity(intent);
				// Finishing here removes the grid from the back stack, so Back from the editor
				// does not return to it.
				finish();
			}
		});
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
