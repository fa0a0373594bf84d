// Stand-in for the StartApp ad SDK, which is not served here: the back press shows no ad and is
// only logged.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	public static void onBackPressed(Context context) {
		Log.i("StartAppAd", "stand-in onBackPressed");
	}
}
