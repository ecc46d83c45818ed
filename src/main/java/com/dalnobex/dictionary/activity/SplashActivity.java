/*
 * Shows a splash layout for about three seconds, then opens one of two main screens chosen by the
 * platform's SDK string, or opens it at once when the skip image is tapped. A background thread
 * sleeps in 300 ms steps and then posts message 1 to a handler. The skip button posts message 0 to
 * the same handler. The check field is shared by both paths so that only the first to arrive
 * starts the next screen.
 */
package com.dalnobex.dictionary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dalnobex.dictionary.R;
import com.dalnobex.dictionary.util.MyUtil;

public class SplashActivity extends Activity {
	/**
	 * Stays 0 until a screen has been launched or the activity is being destroyed; once it is 1, a
	 * later timer message does nothing.
	 */
	private int check = 0;
	private ImageView skipBtn;
	
	private Thread splashThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		//init variables
		MyUtil.init(this);

		//find views and set listeners
		bindWidgets();
		setWidgetListener();
		
		 splashThread = new Thread() {
			 
	            @Override
	            public void run() {
	                try {
	                    int waited = 0;
	                    // Ten sleeps of 300 ms bring waited to 3000. The finally block posts
	                    // message 1 whether the loop ends normally or is interrupted.
	                    while (waited < 3000) {
	                        sleep(300);
	                        waited += 300;
	                    }
	                } catch (InterruptedException e) {
	                } finally {
	                	mHandler.sendEmptyMessage(1);
	                }
	            }
	        };
	        splashThread.start();
	}
	
	/**
	 * The handler is created during construction on the main thread, so handleMessage,
	 * startActivity and finish all run there.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				check = 1;
				Log.i("SDKVersion", Build.VERSION.SDK);
				// The SDK string is "3" on API level 3 devices, which get the older activity.
				if (Build.VERSION.SDK.equals("3")) {
					startActivity(new Intent("com.dalnobex.dictionary.DroidslatorOldVer"));
				} else {
					startActivity(new Intent("com.dalnobex.dictionary.Droidslator"));
				}
				finish();
				break;
				
			case 1:
				// Only opens the main screen if the skip path has not already set check.
				if (check == 0) {
					Log.i("SDKVersion", Build.VERSION.SDK);
					if (Build.VERSION.SDK.equals("3")) {
						startActivity(new Intent("com.dalnobex.dictionary.DroidslatorOldVer"));
					} else {
						startActivity(new Intent("com.dalnobex.dictionary.Droidslator"));
					}
					finish();
					break;
				}

			}
		}
	};
	
	private void bindWidgets(){
		skipBtn = (ImageView) findViewById(R.id.skip);
	}
	
	private void setWidgetListener() {
		skipBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mHandler.sendEmptyMessage(0);
			}
		});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting wakes the sleep early. The thread's finally block still posts message 1,
		// which check then makes a no-op, so leaving the splash does not open the main screen.
		check = 1;
		splashThread.interrupt();
	}
}
