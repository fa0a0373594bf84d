/*
 * Starts GridActivity under Robolectric and checks its launcher entries, that the grid's adapter
 * holds one cell per entry of Constant.imageGallery, and that tapping a cell starts
 * BackChangerActivity with that position and finishes the grid.
 */
package com.pridanor.photo.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridanor.photo.shapes.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

	@Test
	public void launcherGridShowsEveryBackgroundAndOpensTheTappedOne() {
		GridActivity activity = Robolectric.setupActivity(GridActivity.class);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
		// Two activities in the package answer the launcher intent.
		assertEquals(2, activity.getPackageManager().queryIntentActivities(launcher, 0).size());

		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		assertEquals(Constant.imageGallery.length, grid.getAdapter().getCount());
		// Position 69 must exist, so the gallery holds at least 70 images; the cell's first child
		// is its thumbnail.
		ImageView thumbnail = (ImageView) ((ViewGroup) grid.getAdapter().getView(69, null, grid)).getChildAt(0);
		assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() > 0);

		// 7 is passed as both position and id; the started intent must carry it as the int extra
		// pos.
		grid.performItemClick(null, 7, 7);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BackChangerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra("pos", -1));
		assertTrue(activity.isFinishing());
	}
}
