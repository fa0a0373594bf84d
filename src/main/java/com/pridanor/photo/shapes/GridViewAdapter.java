/*
 * Supplies the cells of GridActivity's grid, one per resource ID in the images array. getView
 * inflates a galleryadapter row holding a single FIT_XY ImageView that is width pixels high.
 * cacheImage keeps one scaled thumbnail per position. cacheImage decodes from
 * Constant.imageGallery, not from images, so the two arrays must hold the same IDs in the same
 * order.
 */
package com.pridanor.photo.shapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridanor.photo.shapes.constant.Constant;

import java.util.HashMap;

public class GridViewAdapter extends BaseAdapter {
	Context context;
	private int[] images;
	int width;
	/**
	 * One thumbnail per position, kept as long as this adapter exists and cleared entirely on
	 * OutOfMemoryError.
	 */
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	
	public GridViewAdapter(Context con,int[] images,int wid) {
		this.context = con;
		this.images = images;
		this.width = wid;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	/**
	 * Returns the boxed resource ID at that position, and getItemId returns the position itself.
	 */
	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View conView, ViewGroup viewGroup) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.galleryadapter, null);
		RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.galleryLayout);
		ImageView imageView = new ImageView(context);
		layout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.setLayoutParams(
				new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT,width));
		imageView.setImageBitmap(cacheImage(pos));
		return v;
	}
	/**
	 * Decodes a resource once and stores a copy scaled to a sixth of each side; for example, 1200
	 * by 900 becomes 200 by 150. After an OutOfMemoryError it returns null if decoding failed, or
	 * the full-size bitmap if scaling failed.
	 */
	private Bitmap cacheImage(Integer position) {
		Bitmap captureBitmap = null;
		try {

			if (cache.containsKey(position)) {
				captureBitmap = cache.get(position);
			} else {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;

				captureBitmap = BitmapFactory.decodeResource(context.getResources(),
						Constant.imageGallery[position], options);		

				captureBitmap = Bitmap.createScaledBitmap(captureBitmap,captureBitmap.getWidth()/6,captureBitmap.getHeight()/6, true);
				cache.put(position, captureBitmap);
			}
		} catch (OutOfMemoryError e) {

			cache.clear();
		}

		return captureBitmap;
	}
}
