/*
 * Shows a contact screen under a custom title bar. Tapping the banner opens the website address
 * from a string resource in whichever app handles ACTION_VIEW, and tapping the back image closes
 * the screen. While that image is pressed it shows a pressed drawable, and it swaps back when
 * released.
 */
package com.dalnobex.dictionary.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;

import com.dalnobex.dictionary.R;

public class ContactUsActivity extends Activity {
	private ImageView backBtn;
	private ImageView imgBanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws;
		// the custom title layout can only be installed after content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.contact);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		imgBanner = (ImageView) this.findViewById(R.id.imgBanner);
		backBtn = (ImageView) this.findViewById(R.id.imgBack);
		
        imgBanner.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Uri uri = Uri.parse(getString(R.string.our_website));
				startActivity(new Intent(Intent.ACTION_VIEW, uri));				

			}
		});

		backBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				ContactUsActivity.this.finish();

			}
		});

		backBtn.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only down and up swap the drawable; other actions, such as a move, leave the
				// current image in place.
				int eventaction = event.getAction();
				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					backBtn.setImageResource(R.drawable.button_back_touch);
					break;
				case MotionEvent.ACTION_UP:
					backBtn.setImageResource(R.drawable.button_back);
					break;
				}
				// Returning false leaves the touch unconsumed, so the click listener still fires
				// and finish runs.
				return false;
			}
		});

	}

}
