/*
 * Covers MyGallery and ImageDetail against JPEGs saved in the app's MyPhotoShapes folder. The grid
 * lists each file and opens the detail screen with that file's name, and a confirmed delete
 * removes the file so the grid reloads with fewer entries on restart. Odd files, an empty folder,
 * mail, share and a failed delete are each checked. Before each test two 300 by 200 JPEGs are
 * written, and grid must idle the main looper before the grid is read.
 */
package com.pridanor.photo.shapes.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridanor.photo.shapes.R;
import com.pridanor.photo.shapes.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	private File folder;

	@Before
	public void saveTwoPhotos() throws IOException {
		// The gallery's loading task runs at once; its result waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MyPhotoShapes");
		folder.mkdirs();
		// Two images, so the grid starts with two cells.
		for (String name : new String[] {"a.9.JPEG", "b.9.JPEG"}) {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
	}

	private GridView grid(MyGallery gallery) {
		// Delivers the loader's posted result so the adapter is in place before the grid is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) gallery.findViewById(R.id.gridView);
	}

	private ImageDetail detail(String name) {
		return Robolectric.buildActivity(ImageDetail.class, new Intent().putExtra("ImgUrl", name)).setup().get();
	}

	private void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myWorkShowsSavedPhotosAndReloadsAfterADelete() {
		ActivityController<MyGallery> controller = Robolectric.buildActivity(MyGallery.class).setup();
		GridView grid = grid(controller.get());
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 opens the detail screen; its ImgUrl extra is a file name inside the folder.
		grid.performItemClick(null, 1, 0);
		String name = shadowOf(controller.get()).getNextStartedActivity().getStringExtra("ImgUrl");
		assertTrue(new File(folder, name).exists());

		// Stopped so that the later restart and resume run the gallery's reload.
		controller.pause().stop();
		ImageDetail detail = detail(name);
		detail.findViewById(R.id.delButton).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(detail.isFinishing());
		assertFalse(new File(folder, name).exists());
		controller.restart().resume();
		assertEquals(1, grid(controller.get()).getAdapter().getCount());
		// ImageDetail.deleted is static, so a value left true would carry into later resumes and
		// tests.
		assertFalse(ImageDetail.deleted);
	}

	@Test
	public void deletingTheLastPhotoLeavesNoCells() {
		new File(folder, "b.9.JPEG").delete();
		ActivityController<MyGallery> controller = Robolectric.buildActivity(MyGallery.class).setup();
		// getChildCount counts laid-out cells, unlike the adapter count used above.
		assertEquals(1, grid(controller.get()).getChildCount());
		controller.pause().stop();
		ImageDetail detail = detail("a.9.JPEG");
		detail.findViewById(R.id.delButton).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		controller.restart().resume();
		assertEquals(0, grid(controller.get()).getChildCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fileThatIsNoImageGetsAnEmptyCell() throws IOException {
		new FileOutputStream(new File(folder, "notes.txt")).close();
		GridView grid = grid(Robolectric.buildActivity(MyGallery.class).setup().get());
		assertEquals(3, grid.getChildCount());
	}

	@Test
	public void emptyFolderSetsNoAdapter() {
		for (File file : folder.listFiles()) {
			file.delete();
		}
		// An empty folder leaves the grid with no adapter at all, not an empty one.
		assertNull(grid(Robolectric.buildActivity(MyGallery.class).setup().get()).getAdapter());
	}

	@Test
	public void savedPhotoIsShownMailedAndShared() {
		ImageDetail detail = detail("a.9.JPEG");
		Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.mainImageView)).getDrawable()).getBitmap();
		// 300 is the width written in setup, so the detail shows the file at full size.
		assertEquals(300, shown.getWidth());

		detail.findViewById(R.id.mailButton).performClick();
		// Mail and share each start a chooser, with the send intent in EXTRA_INTENT.
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The type is image/JPEG in capitals, and the stream is a file uri to the saved photo.
		assertEquals("image/JPEG", mail.getType());
		assertEquals(Uri.fromFile(new File(folder, "a.9.JPEG")), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		detail.findViewById(R.id.shareButton).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.AppUrl));
	}

	@Test
	public void deleteThatFailsToastsAndStays() {
		// No such file exists, so the confirmed delete fails.
		ImageDetail detail = detail("missing.9.JPEG");
		detail.findViewById(R.id.delButton).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("error", ShadowToast.getTextOfLatestToast());
		// On failure the screen stays open, unlike a successful delete, which finishes it.
		assertFalse(detail.isFinishing());
	}
}
