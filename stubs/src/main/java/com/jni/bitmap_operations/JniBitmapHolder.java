// Stand-in for the outside native bitmap library (com.jni.bitmap_operations): holds a copy of a
// bitmap and rotates it in Java with Android's Bitmap and Matrix.
package com.jni.bitmap_operations;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class JniBitmapHolder {

	private Bitmap bitmap;

	/** Keeps a copy, so the caller may recycle its bitmap. */
	public void storeBitmap(Bitmap source) {
		bitmap = source.copy(Bitmap.Config.ARGB_8888, false);
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		bitmap = rotated;
	}

	public void rotateBitmapCw90() {
		rotate(90);
	}

	public void rotateBitmap180() {
		rotate(180);
	}

	public void rotateBitmapCcw90() {
		rotate(270);
	}

	/** Hands the bitmap over and lets go of it. */
	public Bitmap getBitmapAndFree() {
		Bitmap result = bitmap;
		bitmap = null;
		return result;
	}
}
