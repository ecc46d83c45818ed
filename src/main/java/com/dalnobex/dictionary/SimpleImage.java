/*
 * A mutable holder that SelectionView reads and changes directly. bounds stays empty until layout,
 * so no tap hits it before then.
 */
package com.dalnobex.dictionary;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One flag of the selection view: its language code, its image and where it is drawn.
 */
public class SimpleImage {
	String code;
	Bitmap bitmap;
	final Rect bounds = new Rect();

	SimpleImage(String code, Bitmap bitmap) {
		this.code = code;
		this.bitmap = bitmap;
	}
}
