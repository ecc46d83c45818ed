/*
 * Loads one shared typeface and applies it to text widgets. init must run before either getter,
 * because both read the static typeface that only init assigns.
 */
package com.dalnobex.dictionary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

public class FontsManager {
	public static final String FONT_KEY = "Font";
	public static final String PREFERENCES_FILE = "TRANSLATOR_PREF";

	private static Typeface fontFace_reg;

	static String FONT_PATH = "/sdcard/persiandicfonts/";

	/**
	 * Reads the font file name from private preferences, defaulting to persianfont.ttf, and looks
	 * for it under FONT_PATH. If that file is absent, it falls back to the bundled DroidSansArabic
	 * asset.
	 */
	public static void init(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);
		File fontfile = new File(FONT_PATH, settings.getString(FONT_KEY,
				"persianfont.ttf"));
		if (fontfile.exists())
			fontFace_reg = Typeface.createFromFile(fontfile);
		else
			fontFace_reg = Typeface.createFromAsset(ctx.getAssets(),
					"fonts/DroidSansArabic.ttf");

	}

	public static EditText getSupportedFontEditText(EditText _editText) {
		_editText.setTypeface(fontFace_reg, Typeface.NORMAL);
		return _editText;
	}

	public static TextView getSupportedFontTextView(TextView _textView) {
		_textView.setTypeface(fontFace_reg, Typeface.NORMAL);
		return _textView;
	}

}
