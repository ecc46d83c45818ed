/*
 * Stand-in for the camera and its OCR engine, which this code does not offer: the screen
 * finishes at once with no text, and the main screen keeps its input.
 */
package com.dalnobex.dictionary.activity;

import android.app.Activity;
import android.os.Bundle;

public class CameraPreviewActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
