/*
 * Home screen that shows a banner ad and three buttons and sends each tap to one action. onCreate
 * hides the title bar, loads the layout and initializes an ad SDK. It then adds a banner view to
 * the ad container and makes this activity the click listener of all three buttons. onClick
 * dispatches on the view id: one button opens BackChangerActivity, one opens the MyGallery grid of
 * saved photos, and the third offers a plain-text share of the store link through a chooser.
 */
package com.pridanor.photo.shapes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridanor.photo.shapes.gallery.MyGallery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener {

	private Button startBtn,myWork,share;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView; asking for it after content
		// is added makes the framework throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_main);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		
		 LinearLayout layout = (LinearLayout)findViewById(R.id.adlayout);

			// The banner is built in code, and its size and unit id must both be set before
			// loadAd, which throws when either is missing.
			AdView adview = new AdView(this);
			adview.setAdSize(AdSize.BANNER);
			adview.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
			layout.addView(adview);
			adview.loadAd(new AdRequest.Builder().build());
		
		 startBtn=(Button)findViewById(R.id.startBtn);
		 myWork=(Button)findViewById(R.id.myWork);
		 share=(Button)findViewById(R.id.moreBtn);
		 
		 startBtn.setOnClickListener(this);
		 myWork.setOnClickListener(this);
		 share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.startBtn:
			Intent iStart=new Intent(MainActivity.this,BackChangerActivity.class);
			startActivity(iStart);
			break;
		case R.id.myWork:
			Intent iSave=new Intent(MainActivity.this,MyGallery.class);
			startActivity(iSave);
			break;
		case R.id.moreBtn:
			btnShareOnClick();
			break;
		}
	}
	@Override
	public void onBackPressed() {
	    // The ad SDK's back handler runs first, then the default behaviour finishes this activity.
	    StartAppAd.onBackPressed(this);
	    super.onBackPressed();
	}
	 private void btnShareOnClick() {
			String url="https://play.google.com/store/apps/details?id=com.pridanor.photo.shapes";
	        Intent i =   new Intent(Intent.ACTION_SEND);
	        i.setType("text/plain");
	        // The activity that receives the share is cleared from this task when the task is
	        // reset from the launcher.
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	        i.putExtra(Intent.EXTRA_SUBJECT, "Photo Frame Love Art");
	        i.putExtra(Intent.EXTRA_TEXT,"Check out Photo Shapes. Download it today from\n" + url);
	        startActivity(Intent.createChooser(i, "Share this app via"));
	    }
}
