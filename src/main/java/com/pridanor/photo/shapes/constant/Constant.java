/*
 * Holds static values shared across the app: the store link appended to share and email text, and
 * a fixed array of drawable resource ids for the shape images.
 */
package com.pridanor.photo.shapes.constant;

import com.pridanor.photo.shapes.R;

public class Constant {
	
	
	/**
	 * Public and not final, so any class can reassign it; ImageDetail reads it each time it builds
	 * share or mail text.
	 */
	public static String  AppUrl = "https://play.google.com/store/apps/details?id=com.pridanor.photo.shapes" ;
	/**
	 * 70 ids in the string order of their resource names (sf_1, sf_100, sf_101, …, sf_11), so an
	 * index into this array does not match the number in the name.
	 */
	public static int[] imageGallery = {
		R.drawable.sf_1,
		R.drawable.sf_100,
		R.drawable.sf_101,
		R.drawable.sf_102,
		R.drawable.sf_103,
		R.drawable.sf_105,
		R.drawable.sf_106,
		R.drawable.sf_108,
		R.drawable.sf_11,
		R.drawable.sf_110,
		R.drawable.sf_111,
		R.drawable.sf_113,
		R.drawable.sf_116,
		R.drawable.sf_117,
		R.drawable.sf_118,
		R.drawable.sf_12,
		R.drawable.sf_120,
		R.drawable.sf_122,
		R.drawable.sf_124,
		R.drawable.sf_126,
		R.drawable.sf_127,
		R.drawable.sf_129,
		R.drawable.sf_13,
		R.drawable.sf_130,
		R.drawable.sf_132,
		R.drawable.sf_139,
		R.drawable.sf_14,
		R.drawable.sf_15,
		R.drawable.sf_16,
		R.drawable.sf_17,
		R.drawable.sf_18,
		R.drawable.sf_19,
		R.drawable.sf_2,
		R.drawable.sf_21,
		R.drawable.sf_22,
		R.drawable.sf_23,
		R.drawable.sf_26,
		R.drawable.sf_27,
		R.drawable.sf_28,
		R.drawable.sf_3,
		R.drawable.sf_37,
		R.drawable.sf_39,
		R.drawable.sf_4,
		R.drawable.sf_40,
		R.drawable.sf_41,
		R.drawable.sf_42,
		R.drawable.sf_43,
		R.drawable.sf_44,
		R.drawable.sf_47,
		R.drawable.sf_48,
		R.drawable.sf_49,
		R.drawable.sf_5,
		R.drawable.sf_50,
		R.drawable.sf_51,
		R.drawable.sf_53,
		R.drawable.sf_55,
		R.drawable.sf_56,
		R.drawable.sf_59,
		R.drawable.sf_6,
		R.drawable.sf_61,
		R.drawable.sf_63,
		R.drawable.sf_64,
		R.drawable.sf_65,
		R.drawable.sf_68,
		R.drawable.sf_69,
		R.drawable.sf_7,
		R.drawable.sf_81,
		R.drawable.sf_83,
		R.drawable.sf_9,
		R.drawable.sf_99,
	};
}
