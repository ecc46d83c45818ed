/*
 * Lists the files of a fixed external-storage folder in a spinner so the user can pick a font, and
 * keeps the pick in shared preferences. onCreate turns each file into a name-and-path map that
 * feeds a SimpleImageTextAdapter. The selection listener copies position, label and name into the
 * activity's fields. onPause writes those fields to TRANSLATOR_PREF, and onResume reads position
 * and selection back and reselects the stored row.
 */
package com.dalnobex.dictionary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnobex.dictionary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontActivity extends Activity {
	/**
	 * File names in listing order; fullPathnames maps each name to its path, and names are unique
	 * within one folder.
	 */
	private List<String> directoryEntries = new ArrayList<String>();
	private Map<String, String> fullPathnames = new HashMap<String, String>();
	private File currentDirectory = new File("/sdcard/persiandicfonts");
	private TextView fontDesc;

	/**
	 * One map per file, with keys "Name" and "Icon"; its index matches the spinner position, which
	 * onItemSelected relies on to find the font name.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Shared preferences file that readInstanceState and writeInstanceState both open, so the
	 * saved keys live in one place.
	 */
	public static final String PREFERENCES_FILE = "TRANSLATOR_PREF";
	public static final String POSITION_MARKER = "Position=";
	public static final String POSITION_KEY = "Position";
	public static final String SELECTION_MARKER = "Selection=";
	public static final String SELECTION_KEY = "Selection";
	public static final String FONT_KEY = "Font";
	public static final String PROPERTY_DELIMITER = "=";
	public static final int DEFAULT_POSITION = 0;

	protected ArrayAdapter<CharSequence> mAdapter;
	protected int mPos;
	protected String mSelection;
	protected String mFont;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fontsetting);

		fontDesc = (TextView) this.findViewById(R.id.fontDesc);
		
		fontDesc.setText(getString(R.string.font_desc));

		Spinner s = (Spinner) this.findViewById(R.id.Spinner01);

		// When the folder is absent or cannot be listed the lists stay empty and the spinner is
		// disabled below.
		if (currentDirectory.isDirectory()) {
			File[] files = currentDirectory.listFiles();

			// listFiles returns null on an I/O error, so an empty array keeps the loop safe.
			for (File file : (files == null) ? new File[0] : files) {
				directoryEntries.add(file.getName());
				fullPathnames.put(file.getName(), file.getPath());
			}

		}

		for (String entry : directoryEntries) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("Name", entry);
			temp.put("Icon", fullPathnames.get(entry));
			list.add(temp);

		}

		Spinner detailSpinner = (Spinner) findViewById(R.id.detail).findViewById(
				R.id.Spinner01);
		// The from keys are bound in order to the view ids of the row layout.
		SimpleImageTextAdapter adapter = new SimpleImageTextAdapter(this, list,
				R.layout.row, new String[] { "Name", "Icon" }, new int[] {
						R.id.name, R.id.name });

		detailSpinner.setAdapter(adapter);
		s.setAdapter(adapter);

		// With no fonts, or with storage not mounted, the spinner still gets its adapter but
		// cannot be changed.
		if (directoryEntries.size() < 1
				|| !Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState()))
			s.setEnabled(false);

		OnItemSelectedListener mSpinnerListener = new myOnItemSelectedListener(
				this, mAdapter);
		s.setOnItemSelectedListener(mSpinnerListener);

	}

public class myOnItemSelectedListener implements OnItemSelectedListener {
		
		public myOnItemSelectedListener(Activity c, ArrayAdapter<CharSequence> a) {
			mLocalContext = c;
			mLocalAdapter = a;
		}
		
		public void onItemSelected(AdapterView<?> parent, View v, int pos,
				long id) {
			FontActivity.this.mPos = pos;
			FontActivity.this.mSelection = parent.getItemAtPosition(pos).toString();
			// The name is read from list at the same index, e.g. pos 2 gives the third file's
			// name.
			FontActivity.this.mFont = (String) list.get(pos).get("Name");
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

		Activity mLocalContext;
		ArrayAdapter<CharSequence> mLocalAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the saved position, or DEFAULT_POSITION when none was ever stored or the folder
		// now holds fewer fonts.
		Spinner s = (Spinner) findViewById(R.id.Spinner01);
		// readInstanceState fills mPos first. A stored position of 5 with only 3 fonts gives 5 >=
		// 3, so it falls back to 0.
		if (!readInstanceState(this) || getSpinnerPosition() >= s.getCount())
			setInitialState();
		s.setSelection(getSpinnerPosition());

	}

	@Override
	public void onPause() {
		super.onPause();
		// A toast reports a failed commit; the activity still pauses.
		if (!writeInstanceState(this))
			Toast.makeText(this, "Failed to write state!",
					Toast.LENGTH_LONG).show();
	}

	public void setInitialState() {
		mPos = DEFAULT_POSITION;
	}

	public boolean readInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE,
				MODE_PRIVATE);
		mPos = p.getInt(POSITION_KEY, DEFAULT_POSITION);
		mSelection = p.getString(SELECTION_KEY, "");
		// The caller uses the return value to tell a stored position from the default.
		return p.contains(POSITION_KEY);
	}

	public boolean writeInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE,
				MODE_PRIVATE);
		SharedPreferences.Editor ed = p.edit();
		ed.putInt(POSITION_KEY, mPos);
		ed.putString(SELECTION_KEY, mSelection);
		ed.putString(FONT_KEY, mFont);
		// commit writes synchronously and returns whether the write succeeded.
		return ed.commit();
	}

	public int getSpinnerPosition() {
		return mPos;
	}

	public void setSpinnerPosition(int pos) {
		this.mPos = pos;
	}

	public String getSpinnerSelection() {
		return mSelection;
	}

	public void setSpinnerSelection(String sel) {
		this.mSelection = sel;
	}
	

	
	
	
	
}
