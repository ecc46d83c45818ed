/*
 * Lets the user choose color, font and size for input and output text, plus three display toggles,
 * all kept in the "TRANSLATOR_PREF" shared preferences file. Font choices come from a JSON asset
 * parsed into FontInfo lists. The spinners show each font's Name, while the preferences store its
 * Location. Colors are committed as soon as a picker's Ok is pressed. Fonts, sizes and toggles are
 * read from the widgets and committed together in onPause, which also finishes the activity, so
 * leaving the screen always closes it.
 */
package com.dalnobex.dictionary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalnobex.dictionary.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TextSettings extends Activity {
	// Constant for preferences
	public static final String PREFERENCES_FILE = "TRANSLATOR_PREF";
	public Context m_context;
	/**
	 * The p11_ fields hold the input-side settings (keys prefixed "input") and the p12_ fields
	 * hold the output side (prefix "output").
	 */
	private int p11_color;
	private String p11_font;
	private float p11_size;
	private int p12_color = 0;
	private String p12_font = "BMITRA.TTF";
	private float p12_size = 20;
	public static class FontInfo {
		public String Type;
		public String Name;
		public String Location;

		/**
		 * Reads top-level JSON objects one after another, not inside an array, each needing string
		 * keys name, type and location. Any failure stops the loop and returns the fonts parsed so
		 * far. For example, a third object lacking "location" yields a list of two, and a
		 * top-level array fails its cast and yields an empty list.
		 */
		public static List<FontInfo> FromJsonFile(String data) {
			List<FontInfo> infoList = new ArrayList<FontInfo>();
			try {
				JSONTokener tokener = new JSONTokener(data);
				while(tokener.more()){
					JSONObject cur =(JSONObject) tokener.nextValue();
					FontInfo font = new FontInfo();
					font.Name = cur.getString("name");
					font.Type = cur.getString("type");
					font.Location = cur.getString("location");
					infoList.add(font);
				}

			} catch (Exception e) {
				Log.d("Persian Calendar", "Couldn't load fonts: "
						+ e.getMessage());
			}
			return infoList;
		}
	}
	
	/**
	 * Each spinner gets its own list, parsed separately from the same asset text.
	 */
	List<FontInfo> p11_fontInfoList;
	List<FontInfo> p12_fontInfoList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = this;
		setContentView(R.layout.textsettings);

		final SharedPreferences prefs = getSharedPreferences(PREFERENCES_FILE,
				MODE_PRIVATE);

		final SharedPreferences.Editor ed = prefs.edit();

		try {
			InputStream fonts = getAssets().open("fonts/fonts.json");
			String data = GetDataFromStream(fonts);
			fonts.close();
			p11_fontInfoList = FontInfo.FromJsonFile(data);
			p12_fontInfoList = FontInfo.FromJsonFile(data);
		} catch (IOException e) {
			Log.d("Persian Calendar", "IO Exception reading fonts: " + e.getLocalizedMessage());
		}
		
		p11_color = prefs.getInt("inputcolor", Color.BLACK);
		p12_color = prefs.getInt("outputcolor", Color.BLACK);
		
		Button buttonP11TitleColor = (Button) findViewById(R.id.bP11TitleColor);
		buttonP11TitleColor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker starts from the stored color. Ok commits the new color at once,
				// updates the field and repaints the button. Cancel leaves everything unchanged.
				final ColorPickerDialog inputColorPicker = new ColorPickerDialog(
						m_context, prefs.getInt("inputcolor", Color.BLACK));
				inputColorPicker.setAlphaSliderVisible(true);
				inputColorPicker.setButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ed.putInt("inputcolor", inputColorPicker
										.getColor());
								ed.commit();
								p11_color = inputColorPicker.getColor();
								updateTextColor();
							}
						});
				inputColorPicker.setButton2("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				inputColorPicker.show();
			}
		});

		Button buttonP12TitleColor = (Button) findViewById(R.id.bP12TitleColor);
		buttonP12TitleColor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final ColorPickerDialog outputColorPicker = new ColorPickerDialog(
						m_context, prefs.getInt("outputcolor", Color.BLACK));
				outputColorPicker.setAlphaSliderVisible(true);
				outputColorPicker.setButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ed.putInt("outputcolor", outputColorPicker
										.getColor());
								ed.commit();
								p12_color = outputColorPicker.getColor();
								updateTextColor();
							}
						});
				outputColorPicker.setButton2("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				outputColorPicker.show();

			}
		});
		// Each color button shows its current color as its own text color.
		updateTextColor();
		p11_font = prefs.getString("inputfont", "BMITRA.TTF");
		// Spinner positions match list indices, so onPause can map the selected position back to a
		// FontInfo.
		String[] p11fontNames = new String[p11_fontInfoList.size()];
		for (int i = 0; i < p11_fontInfoList.size(); i++)
			p11fontNames[i] = p11_fontInfoList.get(i).Name;
	
		
		ArrayAdapter<CharSequence> p11adapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, p11fontNames);
		Spinner p11typeface = (Spinner) findViewById(R.id.sP11TitleFont);
		p11adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		p11typeface.setAdapter(p11adapter);
		
		// The stored value is a Location, matched ignoring case. If nothing matches, the spinner
		// keeps its default position.
		for (int i = 0; i < p11_fontInfoList.size(); i++)
	           if(p11_fontInfoList.get(i).Location.equalsIgnoreCase(p11_font))
	           {
	        	   p11typeface.setSelection(i);
	        	   break;
	           }

		
		TextView tP11 = (TextView) findViewById(R.id.tP11TitleColor);
		tP11
				.setText(R.string.text_color);

		p12_font = prefs.getString("outputfont", "BMITRA.TTF");
		String[] p12fontNames = new String[p12_fontInfoList.size()];
		for (int i = 0; i < p12_fontInfoList.size(); i++)
			p12fontNames[i] = p12_fontInfoList.get(i).Name;
		ArrayAdapter<CharSequence> p12adapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, p12fontNames);
		Spinner p12typeface = (Spinner) findViewById(R.id.sP12TitleFont);
		p12adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		p12typeface.setAdapter(p12adapter);

		for (int i = 0; i < p12_fontInfoList.size(); i++)
	           if(p12_fontInfoList.get(i).Location.equalsIgnoreCase(p12_font))
	           {
	        	   p12typeface.setSelection(i);
	        	   break;
	           }
		
		TextView tP12 = (TextView) findViewById(R.id.tP12TitleColor);
		tP12
				.setText(R.string.text_color);
		
		// Each toggle defaults to checked when its key has never been saved.
		ToggleButton tbP11TitleType = (ToggleButton) findViewById(R.id.tbP11TitleType);
		tbP11TitleType.setChecked(prefs.getBoolean("inputtype", true));

		ToggleButton tbP12TitleType = (ToggleButton) findViewById(R.id.tbP12TitleType);
		tbP12TitleType.setChecked(prefs.getBoolean("outputtype", true));

		ToggleButton tbP23TitleType = (ToggleButton) findViewById(R.id.tbP23TitleType);
		tbP23TitleType.setChecked(prefs.getBoolean("reversetype", true));

		ToggleButton tbP24TitleType = (ToggleButton) findViewById(R.id.tbP24TitleType);
		tbP24TitleType.setChecked(prefs.getBoolean("reshapetype", true));

		ToggleButton tbP25TitleType = (ToggleButton) findViewById(R.id.tbP25TitleType);
		tbP25TitleType.setChecked(prefs.getBoolean("aligntype", true));

		p11_size = prefs.getFloat("inputsize", 20);
		SeekBar p11sb = (SeekBar) findViewById(R.id.sbP11TitleTextSize);
		p11sb.setOnSeekBarChangeListener(p11_sizePicked);
		// The bar takes whole numbers, so the cast drops any fraction; a stored 18.5 shows as 18.
		p11sb.setProgress((int) p11_size);

		p12_size = prefs.getFloat("outputsize", 20);
		SeekBar p12sb = (SeekBar) findViewById(R.id.sbP12TitleTextSize);
		p12sb.setOnSeekBarChangeListener(p12_sizePicked);
		p12sb.setProgress((int) p12_size);

	}
	/**
	 * Looks both buttons up again on each call, so it can run from onCreate or from either
	 * picker's Ok handler.
	 */
	void updateTextColor() {
		Button buttonP11TitleColor = (Button) findViewById(R.id.bP11TitleColor);
		buttonP11TitleColor.setTextColor(p11_color);
		
		Button buttonP12TitleColor = (Button) findViewById(R.id.bP12TitleColor);
		buttonP12TitleColor.setTextColor(p12_color);
	}

	SeekBar.OnSeekBarChangeListener p11_sizePicked = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.d("Persian Dic", "Time size: " + String.valueOf(progress));
			// The size is only held in the field here; onPause writes it to preferences.
			p11_size = progress;
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	SeekBar.OnSeekBarChangeListener p12_sizePicked = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.d("Persian Calendar", "Time size: " + String.valueOf(progress));
			p12_size = progress;

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};

    /**
     * Reads the stream one byte at a time until read returns -1, storing every value including
     * that final -1. The buffer starts at 1000 bytes and doubles whenever it fills. The bytes are
     * then decoded with the platform default charset.
     */
    public static String GetDataFromStream(InputStream stream)
    {
        byte[] data = new byte[1000];
        int size = data.length, i = 0, input;
        input = 0;
        while (input != -1)
        {
            try
            {
                input = stream.read();
            }
            catch (IOException e)
            {
                Log.d("Persian dic", "Data stream corrupt");
                e.printStackTrace();
            }
            data[i] = (byte) input;
            i++;
            // Growth happens right after the last slot is filled, so data[i] always has room on
            // the next pass. For example, after 1000 bytes the buffer becomes 2000 before the
            // 1001st read.
            if (i >= size)//large the array if need
            {
                size *= 2;
                byte[] newData = new byte[size];
               int j=0;
               //Copy the current data to the new array:
               for(byte cur: data)
               {
                   newData[j] = cur;
                   j++;
               }
            	
                data = newData;
            }
            
        }
        // The last byte stored is the end marker.
        return new String(data, 0, i - 1);
    }
	@Override
	protected void onPause()// @ Save state
	{
		ToggleButton tbP11TitleType = (ToggleButton) findViewById(R.id.tbP11TitleType);
	
		Spinner p11typeface = (Spinner) findViewById(R.id.sP11TitleFont);
		// The selected position indexes the same list that filled the spinner. The saved value is
		// the Location that onCreate matches against.
		p11_font = p11_fontInfoList.get(p11typeface.getSelectedItemPosition()).Location;
		
		ToggleButton tbP12TitleType = (ToggleButton) findViewById(R.id.tbP12TitleType);
	
		Spinner p12typeface = (Spinner) findViewById(R.id.sP12TitleFont);
		p12_font = p12_fontInfoList.get(p12typeface.getSelectedItemPosition()).Location;
		
		ToggleButton tbP23TitleType = (ToggleButton) findViewById(R.id.tbP23TitleType);
		ToggleButton tbP24TitleType = (ToggleButton) findViewById(R.id.tbP24TitleType);
		ToggleButton tbP25TitleType = (ToggleButton) findViewById(R.id.tbP25TitleType);
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_FILE,
				MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		// Colors are read back from preferences rather than from the fields. Since the Ok handlers
		// commit and update the fields together, both hold the same value, and writing them again
		// leaves them unchanged.
		p11_color = prefs.getInt("inputcolor",Color.BLACK);
		p12_color = prefs.getInt("outputcolor",Color.BLACK);
		

		ed.putInt("inputcolor", p11_color);
		ed.putString("inputfont", p11_font);
		ed.putBoolean("inputtype", tbP11TitleType.isChecked());
		ed.putFloat("inputsize", p11_size);

		ed.putInt("outputcolor", p12_color);
		ed.putString("outputfont", p12_font);
		ed.putBoolean("outputtype", tbP12TitleType.isChecked());
		ed.putFloat("outputsize", p12_size);

		ed.putBoolean("reversetype", tbP23TitleType.isChecked());
		ed.putBoolean("reshapetype", tbP24TitleType.isChecked());
		ed.putBoolean("aligntype", tbP25TitleType.isChecked());
		
		// commit writes synchronously, so every setting is stored before the activity finishes.
		ed.commit();
		super.onPause();

		// Stop the activity
		finish();
	}
}
