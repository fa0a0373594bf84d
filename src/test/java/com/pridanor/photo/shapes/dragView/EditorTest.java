/*
 * Drives BackChangerActivity through Robolectric: opening with or without a pos extra, camera and
 * gallery photos passing through a crop into canvas overlays, the background picker, dragging,
 * removing, saving and the media id lookup. The helpers answer each started intent by hand in the
 * order the editor starts them, so they rely on the pick coming before the crop. MediaProvider is
 * registered under the media authority so scanFile and queries get fixed answers. Every test must
 * call open first, since destroy after each test uses the controller it sets.
 */
package com.pridanor.photo.shapes.dragView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridanor.photo.shapes.BackChangerActivity;
import com.pridanor.photo.shapes.BackGroundCategory;
import com.pridanor.photo.shapes.R;
import com.pridanor.photo.shapes.constant.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	private ActivityController<BackChangerActivity> controller;
	private BackChangerActivity editor;
	private ShadowActivity shadow;
	private DraggableImageView canvas;

	/** The host's media provider: MediaStore.scanFile's call, and rows for image 42 alone. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/42"));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Columns follow the caller's projection; the one row has four values, so a projection
			// of another length makes addRow throw.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any other id gives an empty cursor, which the lookup test sees as 0.
			if ("42".equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] {"/sdcard/42.jpg", 42, 42, 0});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private void open(Intent intent) {
		// Registered before the activity is built, so its onCreate already finds the media
		// authority.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		controller = Robolectric.buildActivity(BackChangerActivity.class, intent).setup();
		editor = controller.get();
		shadow = shadowOf(editor);
		canvas = (DraggableImageView) editor.findViewById(R.id.canvasImage);
	}

	@After
	public void destroy() {
		// Tears down only the last controller; a test that opens twice destroys the first one
		// itself.
		controller.destroy();
	}

	/** Picks a photo in the phone gallery and lets the crop answer with the given result. */
	private void crop(Intent result) {
		editor.findViewById(R.id.phonegalleryBtn).performClick();
		// The first started intent is the gallery pick, answered with media item 5; the next is
		// the crop, answered with the given result.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, result);
	}

	private void addPhoto(Bitmap photo) {
		crop(new Intent().putExtra("data", photo));
	}

	private void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs what the button posted to the main looper before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap photo(int side) {
		return Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
	}

	private Bitmap shown(int id) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
	}

	private boolean showsBackground(int index) {
		Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), Constant.imageGallery[index]);
		// Both the canvas and the background view must match the decoded resource pixel for pixel.
		return shown(R.id.canvasImage).sameAs(expected) && shown(R.id.bgImageView).sameAs(expected);
	}

	@Test
	public void showsTheChosenBackgroundOrTheFirst() {
		open(new Intent().putExtra("pos", 5));
		assertTrue(showsBackground(5));
		controller.destroy();
		// A null intent carries no pos extra, so the editor falls back to background 0.
		open(null);
		assertTrue(showsBackground(0));
	}

	@Test
	public void cameraPhotoGoesThroughTheCropIntoAnOverlay() {
		open(null);
		editor.findViewById(R.id.cameraBtn).performClick();
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is told where to write, and the crop then reads a file uri rather than a
		// returned bitmap.
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("file", crop.getData().getScheme());
		Bitmap photo = photo(40);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The crop's data extra becomes the overlay bitmap itself, the very same object.
		assertSame(photo, canvas.overlays.get(0).bitmap);
		assertEquals(0, canvas.ActiveBitmap());
	}

	@Test
	public void galleryPickIsCropped() {
		open(null);
		editor.findViewById(R.id.phonegalleryBtn).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = Uri.parse("content://media/external/images/media/9");
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadow.getNextStartedActivity().getData());
	}

	@Test
	public void sixSlotsAndTheSeventhCropReplacesTheFirst() {
		open(null);
		Bitmap[] photos = new Bitmap[7];
		for (int i = 0; i < 7; i++) {
			// Seven photos of sides 10 to 16 over six slots: the seventh replaces slot 0 while
			// slot 5 keeps the sixth.
			addPhoto(photos[i] = photo(10 + i));
		}
		assertEquals(6, canvas.overlays.size());
		assertSame(photos[6], canvas.overlays.get(0).bitmap);
		assertSame(photos[5], canvas.overlays.get(5).bitmap);
	}

	@Test
	public void removingTheSixthPhotoFreesItsSlotAndKeepsTheFirst() {
		open(null);
		for (int i = 0; i < 6; i++) {
			addPhoto(photo(10 + i));
		}
		// No touch follows the adds, so the last one, index 5, is still active and is the one
		// cleared.
		editor.findViewById(R.id.clearBtn).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		Bitmap sixth = photo(30), seventh = photo(31);
		addPhoto(sixth);
		addPhoto(seventh);
		// The null left at 5 is not reused: the next add appends at 6, and the one after replaces
		// slot 0.
		assertSame(sixth, canvas.overlays.get(6).bitmap);
		assertSame(seventh, canvas.overlays.get(0).bitmap);
	}

	@Test
	public void cropWithoutBitmapAndCancelledResultsAddNothing() {
		open(null);
		// A crop result whose data extra is null toasts instead of adding an overlay.
		crop(new Intent().putExtra("data", (Bitmap) null));
		assertEquals("no image selected", ShadowToast.getTextOfLatestToast());

		editor.findViewById(R.id.cameraBtn).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertTrue(canvas.overlays.isEmpty());
	}

	@Test
	public void backgroundPickerReturnsThePositionTheEditorShows() {
		open(null);
		editor.findViewById(R.id.categoryBtn).performClick();
		Intent request = shadow.getNextStartedActivity();
		// The picker is built from the editor's own request intent, as the system would.
		BackGroundCategory picker = Robolectric.buildActivity(BackGroundCategory.class, request).setup().get();
		((GridView) picker.findViewById(R.id.gridView)).performItemClick(null, 12, 0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The position comes back as a string extra, not an int.
		assertEquals("12", shadowOf(picker).getResultIntent().getStringExtra("result"));

		shadow.receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertTrue(showsBackground(12));
	}

	/**
	 * Goes through the layout so the event reaches the canvas as a finger's would.
	 */
	private void touch(int action, float x, float y) {
		((RelativeLayout) editor.findViewById(R.id.canvasLayout)).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void dragMovesTheTouchedOverlayWithTheCanvasInFront() {
		open(null);
		addPhoto(photo(40));
		RelativeLayout layout = (RelativeLayout) editor.findViewById(R.id.canvasLayout);
		DraggableBitmap overlay = canvas.overlays.get(0);
		// 20 px inside the corner of the 40 px overlay, so the down lands on it.
		float x = overlay.x + 20, y = overlay.y + 20;

		touch(MotionEvent.ACTION_DOWN, x, y);
		// Child 1 is drawn over child 0, so the canvas is now in front of the background.
		assertSame(canvas, layout.getChildAt(1));
		touch(MotionEvent.ACTION_MOVE, x + 10, y + 5);
		// The overlay started 20 left of the finger and moved 10 with it, so it ends at x - 10; in
		// y, -20 + 5 gives y - 15.
		assertEquals(x - 10, overlay.x, 0.01);
		assertEquals(y - 15, overlay.y, 0.01);
		touch(MotionEvent.ACTION_UP, x + 10, y + 5);
		assertSame(editor.findViewById(R.id.bgImageView), layout.getChildAt(1));

		// A down that hits no overlay leaves none selected.
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals(-1, canvas.ActiveBitmap());
	}

	@Test
	public void removeAsksFirstAndLeavesTheOtherOverlaysInPlace() {
		open(null);
		editor.findViewById(R.id.clearBtn).performClick();
		assertEquals("First select image", ShadowToast.getTextOfLatestToast());

		addPhoto(photo(100));
		Bitmap small = photo(20);
		addPhoto(small);
		DraggableBitmap big = canvas.overlays.get(0);
		// Both are centred, so the small one starts 40 px inside the big one's corner; 5 px in
		// hits only the big one, index 0.
		touch(MotionEvent.ACTION_DOWN, big.x + 5, big.y + 5);
		touch(MotionEvent.ACTION_UP, big.x + 5, big.y + 5);

		editor.findViewById(R.id.clearBtn).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertSame(big, canvas.overlays.get(0));
		editor.findViewById(R.id.clearBtn).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// The removed slot turns null instead of shifting, so the small overlay stays at index 1.
		assertNull(canvas.overlays.get(0));
		assertSame(small, canvas.overlays.get(1).bitmap);
		// ActiveBitmap gives 0 for any selection, so after the removal the editor has selected the
		// remaining overlay again.
		assertEquals(0, canvas.ActiveBitmap());
	}

	@Test
	public void saveWritesTheCanvasAsJpeg() {
		open(null);
		editor.findViewById(R.id.saveBtn).performClick();
		// The save goes into the MyPhotoShapes folder of the app's files directory, which starts
		// empty.
		File[] saved = new File(editor.getFilesDir(), "MyPhotoShapes").listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		// The JPEG is as wide as the canvas layout, so the whole layout is captured.
		assertEquals(editor.findViewById(R.id.canvasLayout).getWidth(), jpeg.getWidth());
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mediaIdLookupGivesTheRowsIdOrZero() {
		open(null);
		// For 42 the provider's row yields 42; for 7 the cursor is empty and the method gives 0.
		assertEquals("42", BackChangerActivity.convertImageUriToFile(Uri.parse("content://media/external/images/media/42"), editor));
		assertEquals("0", BackChangerActivity.convertImageUriToFile(Uri.parse("content://media/external/images/media/7"), editor));
	}
}
