/*
 * Shows one saved photo full size and offers delete, email and share actions on it. onCreate reads
 * the file name from the ImgUrl extra and prefixes it with the MyPhotoShapes folder, on external
 * storage when mounted and in app-private files otherwise. It then decodes that file into the main
 * image view, and the delete and email actions reuse the same resolved path. A confirmed,
 * successful delete sets the static deleted flag and finishes, and MyGallery checks that flag in
 * onStart to reload its grid. The banner container is shown only while a network is connected or
 * connecting.
 */
package com.pridanor.photo.shapes.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridanor.photo.shapes.R;
import com.pridanor.photo.shapes.constant.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ImageDetail extends Activity implements View.OnClickListener {

	private ImageView mainImageView, delButton, mailButton,shareButton;
	private String imgUrl = null;
	RelativeLayout rlMenu;
	/**
	 * Static, so it is shared with MyGallery for the life of the process; set true only after a
	 * file is really removed, and MyGallery sets it back to false once it starts a reload.
	 */
	public static boolean deleted = false;
	private String newFolder = "/MyPhotoShapes/";
	/**
	 * Read when the activity object is constructed, before onCreate runs.
	 */
	private String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();
	private AdView adview;
	private LinearLayout adLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		rlMenu = (RelativeLayout) findViewById(R.id.menuBottom);
		// Raising the menu keeps it drawn above the image inside the same RelativeLayout.
		rlMenu.bringToFront();
		RelativeLayout adRelativeLayout=(RelativeLayout)findViewById(R.id.AddRelativeLayout);
		// Any exception during setup is shown as a long toast instead of crashing; steps after the
		// failing one, such as the button listeners, are then skipped.
		try {

			
			
			adview = new AdView(this);
				adview.setAdSize(AdSize.BANNER);
				adview.setAdUnitId(getString(R.string.adMobId));
				adLayout = (LinearLayout) findViewById(R.id.adLayout);
				adLayout.addView(adview);
				adview.loadAd(new AdRequest.Builder().build());
		
				if(isOnline()){
					adRelativeLayout.setVisibility(View.VISIBLE);
				}
				else{
					adRelativeLayout.setVisibility(View.GONE);
				}
			mainImageView = (ImageView) findViewById(R.id.mainImageView);
			delButton = (ImageView) findViewById(R.id.delButton);
			mailButton = (ImageView) findViewById(R.id.mailButton);
			shareButton = (ImageView) findViewById(R.id.shareButton);

			Bundle exBundle = getIntent().getExtras();
			if (exBundle != null) {
				imgUrl = exBundle.getString("ImgUrl");
			}
			// The folder choice matches MyGallery.readImage, so a name from the grid maps to the
			// same file, e.g. a.jpg with the card mounted becomes the external root +
			// /MyPhotoShapes/a.jpg; with no extras the name part is the text "null".
			if (isSdPresent()) {
				imgUrl = extStorageDirectory + newFolder + imgUrl;
			} else {
				imgUrl = getFilesDir() + newFolder + imgUrl;
			}

			if (imgUrl != null) {
				// Decodes at full resolution with no sampling, unlike the gallery thumbnails; a
				// file that cannot be decoded gives null, which leaves the view empty.
				Bitmap bi = BitmapFactory.decodeFile(imgUrl);
				mainImageView.setImageBitmap(bi);
			}

			delButton.setOnClickListener(this);
			mailButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.toString(),
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * True only for the exact MEDIA_MOUNTED state, so a card mounted read-only counts as absent.
	 */
	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.delButton:
			deleted();
			break;
		case R.id.mailButton:
			sendemail();
			break;
		case R.id.shareButton:
			btnShareOnClick();
			break;
		default:
			break;

		}
	}
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A network that is still connecting counts as online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	private void sendemail() {
		try {

			File photo = new File(imgUrl);
			Uri imageuri = Uri.fromFile(photo);
			String url=Constant.AppUrl;
			SpannableStringBuilder builder = new SpannableStringBuilder();

		    builder.append("Your Photo Shapes Available here..Play Link");
		    // start and end bracket exactly the appended link, so only the link text becomes
		    // clickable; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
		    int start = builder.length();
		    builder.append(url);
		    int end = builder.length();

		    builder.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			String[] recipients = new String[] { "user@mail.example", "" };
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					recipients);

			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Sample mail");

			emailIntent.putExtra(Intent.EXTRA_STREAM, imageuri);

			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, builder);
			emailIntent.setType("text/html");

			// This replaces the type set just above, so the intent is sent as image/JPEG.
			emailIntent.setType("image/JPEG");

			startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.toString(),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Asks for confirmation first; nothing is removed unless Yes is pressed.
	 */
	private void deleted() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				ImageDetail.this);
		builder.setTitle("Remove Option!");
		builder.setMessage("Are You sure to want to deleted ?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				File fileDel = new File(imgUrl);
				// When the delete fails, the activity stays open with an error toast and the flag
				// is left unchanged.
				boolean fileDeleted = fileDel.delete();
				if (fileDeleted) {
					deleted = true;
					// Finishing returns to the gallery, whose onStart sees the flag and rebuilds
					// the grid.
					finish();
				} else
					Toast.makeText(getApplicationContext(), "error",
							Toast.LENGTH_LONG).show();
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		android.app.AlertDialog alert = builder.create();
		alert.show();
	}
	private void btnShareOnClick() {
		String url=Constant.AppUrl;
        Intent i =   new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        i.putExtra(Intent.EXTRA_SUBJECT, "Photo Shapes App");
        i.putExtra(Intent.EXTRA_TEXT,"Photo Shapes Available here..Play Link " + url);
        startActivity(Intent.createChooser(i, "Share this app via"));
    }
	/**
	 * Unlike isOnline, this returns true for any active network info without checking whether it
	 * is connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}
}
