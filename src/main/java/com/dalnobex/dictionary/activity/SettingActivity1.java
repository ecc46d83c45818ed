/*
 * Preference screen built from preferences1. A click on the "site" entry opens a web page. The
 * Back key copies the "reshapetype" and "aligntype" settings into static fields of Droidslator
 * before leaving.
 */
package com.dalnobex.dictionary.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.dalnobex.dictionary.Droidslator;
import com.dalnobex.dictionary.R;

public class SettingActivity1 extends PreferenceActivity  implements Preference.OnPreferenceClickListener
{

	private Preference mSiteAddress;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);		
		addPreferencesFromResource(R.layout.preferences1);
		mSiteAddress = findPreference("site");
		mSiteAddress.setOnPreferenceClickListener(this);

	}

	public boolean onPreferenceClick(Preference preference) {

		PreferenceManager.getDefaultSharedPreferences(this);
		if (preference.getKey().equals("site")) {
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.app-site.example/"));
			startActivity(i);
		}
		// Returning false leaves the click to the preference's default handling as well.
		return false;
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

           // Both settings read as true when they have never been stored.
           boolean reshape = prefs.getBoolean("reshapetype", true);
           boolean align = prefs.getBoolean("aligntype", true); 
           
           // Either branch leaves the static field equal to the stored value.
           if(reshape)
        	   Droidslator.reshapeType= reshape;
           else
        	   Droidslator.reshapeType= false;
           if(align)
        	   Droidslator.alignType= align;	
           else
        	   Droidslator.alignType= false;
        	  	   
           onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// RESULT_OK is set only when the screen was started with extras. super.onBackPressed still
		// runs afterwards in both cases.
		if (extras != null) {
			Intent result = new Intent();
			setResult(RESULT_OK, result);
			finish();
		}
		super.onBackPressed();
	}
}
