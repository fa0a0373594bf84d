/*
 * Pairs an overlay bitmap with its canvas position for hit tests.
 */
package com.pridanor.photo.shapes.dragView;

import android.graphics.Bitmap;

/**
 * A photo overlay and the place of its top left corner on the canvas.
 */
public class DraggableBitmap {
	Bitmap bitmap;
	float x, y;

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * A half-open box: at x 10, a 40-wide bitmap covers 10 up to just under 50.
	 */
	boolean contains(float px, float py) {
		return px >= x && py >= y && px < x + bitmap.getWidth() && py < y + bitmap.getHeight();
	}
}
