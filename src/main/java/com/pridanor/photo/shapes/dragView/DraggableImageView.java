/*
 * Keeps a list of overlay bitmaps drawn over the view's own image, with one index marked active.
 * Adding, replacing and deleting change the list and the active index. onDraw paints the non-null
 * entries from first to last, so later ones lie on top. A down touch picks the last overlay that
 * contains the point, each move shifts it by the finger's travel since the previous event, and
 * down and up call into BackChangerActivity to reorder the views.
 */
package com.pridanor.photo.shapes.dragView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pridanor.photo.shapes.BackChangerActivity;

import java.util.ArrayList;

/**
 * Shows the background as its own image and draws the photo overlays over it, in order. A touch
 * selects the topmost overlay under the finger and drags it.
 */
public class DraggableImageView extends ImageView {
	/**
	 * A removed overlay leaves null in its place, so the indexes handed out stay valid.
	 */
	ArrayList<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
	/**
	 * -1 means no overlay is active; otherwise this is an index into overlays.
	 */
	private int active = -1;
	/**
	 * Position of the previous touch event, used to turn moves into deltas.
	 */
	private float lastX, lastY;

	public DraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the overlay on top, centred, and makes it the active one. Returns its index.
	 */
	public int addOverlayBitmap(DraggableBitmap bitmap) {
		// Uses the view's current size: in a 400-wide view a 100-wide bitmap gets x 150; before
		// layout the width is 0, so it would get -50.
		bitmap.x = (getWidth() - bitmap.bitmap.getWidth()) / 2f;
		bitmap.y = (getHeight() - bitmap.bitmap.getHeight()) / 2f;
		overlays.add(bitmap);
		active = overlays.size() - 1;
		invalidate();
		return active;
	}

	/**
	 * The new overlay takes the place of the one at index, and becomes active.
	 */
	public void replaceOverlayBitmap(DraggableBitmap bitmap, int index) {
		// index must lie within the list or get throws; a null slot leaves the new bitmap's own x
		// and y.
		DraggableBitmap old = overlays.get(index);
		if (old != null) {
			bitmap.x = old.x;
			bitmap.y = old.y;
		}
		overlays.set(index, bitmap);
		active = index;
		invalidate();
	}

	/**
	 * 0 when an overlay is selected, -1 when none is.
	 */
	public int ActiveBitmap() {
		return active >= 0 ? 0 : -1;
	}

	/**
	 * Returns the index of the overlay removed, or -1 when none was selected.
	 */
	public int deleteActiveBitmap() {
		int deleted = active;
		if (active >= 0) {
			overlays.set(active, null);
			active = -1;
			invalidate();
		}
		return deleted;
	}

	/**
	 * Selects the topmost remaining overlay, or none.
	 */
	public void setActiveBitmap() {
		active = overlays.size() - 1;
		// Skips the nulls left by deletes, so active never points at a removed overlay.
		while (active >= 0 && overlays.get(active) == null) {
			active--;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (DraggableBitmap overlay : overlays) {
			if (overlay != null) {
				canvas.drawBitmap(overlay.bitmap, overlay.x, overlay.y, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			active = -1;
			// Walks from the end so the topmost hit wins, and stops as soon as active is set.
			for (int i = overlays.size() - 1; i >= 0 && active < 0; i--) {
				if (overlays.get(i) != null && overlays.get(i).contains(x, y)) {
					active = i;
				}
			}
			// The canvas comes in front while touching, so the whole photo is seen as it moves.
			BackChangerActivity.showInvisible(getContext());
			break;
		case MotionEvent.ACTION_MOVE:
			if (active >= 0) {
				// Moves by the change since the last event: a down at 100 and a move to 110 add
				// 10.
				overlays.get(active).x += x - lastX;
				overlays.get(active).y += y - lastY;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			BackChangerActivity.showvisible(getContext());
			break;
		}
		// Saved for every action, so the first move after a down measures from the down point.
		lastX = x;
		lastY = y;
		// Always consumes the event, so moves and the up keep arriving after a down even when no
		// overlay was hit.
		return true;
	}
}
