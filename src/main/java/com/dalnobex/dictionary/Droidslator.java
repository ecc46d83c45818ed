/*
 * Implements the dictionary's main screen, which shows live suggestions while the user types and a
 * translation on request. Each edit to fromEditor that leaves at least two trimmed characters runs
 * preLookUp, which refills the static likeWordsList from the offline dictionary of the source
 * flag; the list adapter then redraws the rows. Pressing Enter or tapping a row calls translateIt.
 * It tries the offline dictionary first, then the online translator if the device is connected,
 * writes the formatted result into toEditor and flips the ViewFlipper to child 2; touching the
 * output flips back to child 1. Display settings are read from the TRANSLATOR_PREF preferences
 * into public statics in onCreate and again in onSharedPreferenceChanged, and every list row reads
 * those statics when it is drawn.
 */
package com.dalnobex.dictionary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.api.translate.GoogleAPI;
import com.google.api.translate.Language;
import com.google.api.translate.Translate;
import com.dalnobex.dictionary.activity.CameraPreviewActivity;
import com.dalnobex.dictionary.activity.ContactUsActivity;
import com.dalnobex.dictionary.activity.ListFlagActivity;
import com.dalnobex.dictionary.activity.SettingActivity;
import com.dalnobex.dictionary.activity.SettingActivity1;
import com.dalnobex.dictionary.dicts.DictSpec;
import com.dalnobex.dictionary.dicts.DictionaryFactory;
import com.dalnobex.dictionary.manager.LanguageMgr;
import com.dalnobex.dictionary.util.FontsManager;
import com.dalnobex.dictionary.util.PersianReshape;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Droidslator extends ListActivity implements OnInitListener,
		OnUtteranceCompletedListener, DroidslatorBase, OnSharedPreferenceChangeListener {

	private ImageView text2SpeechBtn, cameraBtn;
	private ScrollView layEditor;
	private EditText fromEditor;
	private FrameLayout fraFlag;
	private EditText toEditor;
	private TextView txvTitle;
	private LanguageMgr langMgr;
	private AppPreferences appPref;
	private ImageView imgBanner;
	private AlertDialog dlgListViewIcon;
	private AlertDialog dlgAlert;
	private String strError;
	private AlertDialog.Builder setupAlert;
	/**
	 * Supplies the source and target flag codes that preLookUp, translateIt and setTranslateTitle
	 * turn into language names.
	 */
	private SelectionView selectView;
	/**
	 * Flag image whose list was opened last by showList; onActivityResult hands it to
	 * selectView.setBitmapFile so the right flag changes.
	 */
	private SimpleImage imgFocus;
	/**
	 * Set in onCreate; the row adapter uses it to load fonts from assets.
	 */
	private static Context m_context;
	private static String copiedText;
	/**
	 * The list view the last context menu was opened on, stored by onCreateContextMenu and read by
	 * onContextItemSelected.
	 */
	private static ListView menuListView;
	/**
	 * Emptied at the start of every context item selection, so each copy holds only the rows of
	 * that one action.
	 */
	private static StringBuffer copyBuffer = new StringBuffer();
	static String plugin_path = "/sdcard/";
	/**
	 * In onCreate, a missing file here is one of the conditions that brings up the database setup
	 * alert.
	 */
	static File dbfile = new File(Droidslator.plugin_path, ".dsdb");
	private final int SEARCHED_NOT_BEGUN = 0;
	private final int SEARCHED_NOT_FOUND = 1;
	private final int SEARCHED_AND_FOUND = 2;
	/**
	 * Drives the suggestion search in afterTextChanged: NOT_BEGUN after the input drops below two
	 * characters, FOUND or NOT_FOUND after each preLookUp.
	 */
	private int SEARCH_STATE = SEARCHED_NOT_BEGUN;
	/**
	 * The input text as it stood after the previous edit; while the state is NOT_FOUND, a shorter
	 * current text means characters were deleted.
	 */
	private String lastWords;
	/** The output as the reverse setting last turned it, so that it is not reversed again. */
	private String reversedOutput;
	/**
	 * Filled in onCreate from the default display and passed to SelectionView.
	 */
	private DisplayMetrics displayMetrics;
	private int startTouchX = 0, startTouchY = 0;
    /**
     * reshapeType true means no reshaping, alignType true aligns the output right, and reverseType
     * true reverses list rows. These statics are read by every list row.
     */
    public static boolean reshapeType = true ;
    public static boolean alignType = true ;
    public static boolean reverseType = true ;
	SharedPreferences prefs ;
	/**
	 * Input and output display settings. A colour is an int, the font is a file name under fonts/
	 * in assets, type true means normal style and false means bold, and sizes are clamped to
	 * 10..30 when read.
	 */
	public static int inputcolorx  =  0 ;
	public static String inputfontx = "BMITRA.TTF" ;
	public static boolean inputtypex = true ;
	public static float inputsizex = 25 ;
	public static int outputcolorx  =  0 ;
	public static String outputfontx = "BMITRA.TTF" ;
	public static boolean outputtypex = true ;
	public static float outputsizex = 25 ;

	
	public static final String PREFERENCES_FILE = "TRANSLATOR_PREF";

	// Constants Menus
	private final int MENU_ABOUTUS = Menu.FIRST;
	/**
	 * Menu.FIRST is also used as the group id. The item ids are consecutive, so
	 * onOptionsItemSelected and onContextItemSelected can switch on them.
	 */
	private final int MENU_SETUP = Menu.FIRST + 1;
	private final int MENU_FONT = Menu.FIRST + 2;
	private final int MENU_FARSI = Menu.FIRST + 3;
	private final int MENU_SETTING = Menu.FIRST + 4;
	//CONST MENU 
	private final int COPY_ONE = Menu.FIRST + 5;
	private final int COPY_ALL = Menu.FIRST + 6;
	
	// Constants Activity Request Code
	private static final int LIST_FLAG_ACTIVITY_ID = 1;
	/**
	 * Request codes 1, 2 and MY_DATA_CHECK_CODE 3 are distinct, which lets onActivityResult tell
	 * the flag list, the camera and the speech data check apart.
	 */
	private static final int LIST_CAMERA_ACTIVITY_ID = 2;

	// Constants Dialog ID
	private static final int DIALOG_LIST_CONFIG = 3;
	private static final int DIALOG_ALERT = 2;

	/**
	 * Static, and shared with preLookUp, which fills the list in place. The adapter sees the new
	 * rows once notifyDataSetChanged is called.
	 */
	private static ArrayAdapter<String> adapter = null;
	private static List<String> likeWordsList = new ArrayList<String>();

	private final int VISIBLE_BANNER_IMG = 1;
	private final int INVISIBLE_BANNER_IMG = 2;
	/**
	 * Tracks which banner image is shown, so that swapBannerImage changes the image only when the
	 * requested state differs.
	 */
	private int mCurrentBannerImage = VISIBLE_BANNER_IMG;
	/**
	 * Child 1 shows the suggestion list and child 2 shows the translation output, as set after a
	 * successful search and after a translation.
	 */
	ViewFlipper flipper;

	/**
	 * The clear-text icon drawn at the right end of fromEditor while it holds text.
	 */
	private Drawable xcross;
	
	/**
	 * Created after each successful speech data check and released in onDestroy or before a
	 * replacement engine is made.
	 */
	private TextToSpeech mTts;

	// CheckTTS Data
	private static final int MY_DATA_CHECK_CODE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires the custom title feature to be requested before setContentView, and
		// setFeatureInt to be called after it, so these three calls must keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.new_main);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		
        //AppPreferences singleton request
		appPref = AppPreferences.getInstance(this);
		// Static, so the anonymous row adapter and other code can reach the activity context.
		m_context = this;
        
		//shared Preference
		prefs = getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
		// From here on, any later edit to TRANSLATOR_PREF calls onSharedPreferenceChanged, which
		// restyles the editors and the list.
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		reverseType = prefs.getBoolean("reversetype", true);
		reshapeType = prefs.getBoolean("reshapetype",true);
		alignType = prefs.getBoolean("aligntype",true);
		inputcolorx = prefs.getInt("inputcolor",Color.BLACK) ;
		inputfontx = prefs.getString("inputfont","BMITRA.TTF");
		inputtypex = prefs.getBoolean("inputtype", true);
		inputsizex = prefs.getFloat("inputsize", 20);
		// Keeps sizes within 10..30. A stored 35 becomes 30 and 5 becomes 10; with nothing stored,
		// the default 20 replaces the field's initial 25.
		if(inputsizex < 10)inputsizex = 10 ;
		if(inputsizex > 30)inputsizex = 30 ;
		Log.i("inputcolorx","    " + inputcolorx);
		Log.i("inputfontx","    " + inputfontx);
		Log.i("inputtypex","    " + inputtypex);
		Log.i("inputsizex","    " + inputsizex);

		outputcolorx = prefs.getInt("outputcolor", Color.BLACK) ;
		outputfontx = prefs.getString("outputfont", "BMITRA.TTF");
		outputtypex = prefs.getBoolean("outputtype", true);
		outputsizex = prefs.getFloat("outputsize", 20);
		if(outputsizex < 10)outputsizex = 10 ;
		if(outputsizex > 30)outputsizex = 30 ;


		// Read Setup Font
		FontsManager.init(this);

		String state = Environment.getExternalStorageState();
		// With the non-short-circuit |, the condition reduces to "dbfile missing or storage not
		// mounted", so the plugin flag does not change the outcome. The alert must be built by
		// setupOfflineDictAlerts before show, because show uses the setupAlert field.
		if ((appPref.getBooleanValueOf("PLUGIN_LEXITRON") == false && !dbfile
				.exists()) | (!Environment.MEDIA_MOUNTED.equals(state) | !dbfile.exists())) {
			setupOfflineDictAlerts();
			setupAlert.show();
			}

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		langMgr = new LanguageMgr(this);
		
		 //Sets for image text-to-speech button
        text2SpeechBtn = (ImageView) findViewById(R.id.imgTranslate);
		// Sets for fromEditor
		fromEditor = (EditText) findViewById(R.id.fromEditor);
		layEditor = (ScrollView) findViewById(R.id.layEditor);
		
		toEditor = (EditText) findViewById(R.id.toEditor);
		 //Set Reset Button fromEditor.
		xcross = getResources().getDrawable(R.drawable.cleartext);
		// setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to
		// the intrinsic size before it is attached.
		xcross.setBounds(0, 0, xcross.getIntrinsicWidth(), xcross.getIntrinsicHeight());
		fromEditor.setCompoundDrawables(null, null, (fromEditor.getText().toString().equals("")) ? null : xcross, null);
		fromEditor.setOnTouchListener(new OnTouchListener() {
			@Override
	        public boolean onTouch(View v, MotionEvent event) {
	            // Index 2 is the right-hand drawable; when it is absent the editor is empty and
	            // there is nothing to clear.
	            if (fromEditor.getCompoundDrawables()[2] == null) {
	        		return false;
	        	}
	            if (event.getAction() != MotionEvent.ACTION_UP) {
	        		return false;
	        	}
	            // A hit on the icon means the touch ended within the icon width left of the right
	            // padding. For example, width 400, padding 10 and icon 30 clear on any x above
	            // 360. Returning false still lets the EditText place the cursor.
	            if (event.getX() > fromEditor.getWidth() - fromEditor.getPaddingRight() - xcross.getIntrinsicWidth()) {
	        		fromEditor.setText("");
	        		fromEditor.setCompoundDrawables(null, null, null, null);
	        	}
	        return false;
	        }
		});
		
		// Show the reset icon only while there is text
		fromEditor.addTextChangedListener(new TextWatcher(){
			 @Override 
			 public void onTextChanged(CharSequence s, int start, int before, int count) {
	         	fromEditor.setCompoundDrawables(null, null, (fromEditor.getText().toString().equals("")) ? null : xcross, null);
	         }
	      
	         @Override 
	         public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
	         }
	      
	         @Override 
	         public void afterTextChanged(Editable s) { 
	         }
		});
	
		//Set Font and color of fromEditor
		if(inputtypex){
		fromEditor.setTypeface(
				Typeface.createFromAsset(getAssets(),"fonts/"+inputfontx), Typeface.NORMAL);
		}  else {
			fromEditor.setTypeface(
					Typeface.createFromAsset(getAssets(),"fonts/"+inputfontx), Typeface.BOLD);
		}
		fromEditor.setTextColor(inputcolorx);
		
		fromEditor.setTextSize(inputsizex);
		
		//Set Font and color of toEditor
		if(outputtypex){
		toEditor.setTypeface(
				Typeface.createFromAsset(getAssets(),"fonts/"+outputfontx), Typeface.NORMAL);
		}  else {
			toEditor.setTypeface(
					Typeface.createFromAsset(getAssets(),"fonts/"+outputfontx), Typeface.BOLD);
		}
		toEditor.setTextColor(outputcolorx);
		toEditor.setTextSize(outputsizex);
		
		//Lateral align of the output
		if (alignType){
			layEditor.setForegroundGravity(Gravity.RIGHT);
			toEditor.setGravity(Gravity.RIGHT);
		}else{
			layEditor.setForegroundGravity(Gravity.LEFT);
			toEditor.setGravity(Gravity.LEFT);
		}
	
		fraFlag = (FrameLayout) findViewById(R.id.fraFlag);

		txvTitle = (TextView) findViewById(R.id.txvTitle);
		imgBanner = (ImageView) findViewById(R.id.imgBanner);
		// setInitFromEditText adds the search TextWatcher, so a fromEditor edit runs both this
		// listener and the icon watcher above.
		setInitFromEditText();
		setInitToEditText();
		setInitText2SpeechButton();

		getListView().setTextFilterEnabled(true);
		
		flipper = (ViewFlipper) findViewById(R.id.details);

		// The list is static and outlives the activity, so old suggestions are dropped before the
		// new adapter is bound to it.
		likeWordsList.clear();
		// getView builds a fresh TextView on each call and reads the static style fields every
		// time. That is why notifyDataSetChanged after a preference change is enough to restyle
		// every row.
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, likeWordsList) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				TextView txt = new TextView(getContext());
				if (alignType){
					txt.setGravity(Gravity.RIGHT);
				}else {
					txt.setGravity(Gravity.LEFT);
				}
				if(outputtypex){
					txt.setTypeface(Typeface.createFromAsset(m_context.getAssets(),"fonts/"+outputfontx), Typeface.NORMAL);
				}  else {
					txt.setTypeface(Typeface.createFromAsset(m_context.getAssets(),"fonts/"+outputfontx), Typeface.BOLD);
				}
				txt.setTextColor(outputcolorx);
				txt.setTextSize(outputsizex);
				// Rows are rendered as HTML, so stored entries may carry markup; the rendered text
				// is what is reversed.
				if (reverseType){
				txt.setText(reverseMe(Html.fromHtml(farsiword(getItem(position), reshapeType)).toString()));
				} else {
					txt.setText(Html.fromHtml(farsiword(getItem(position), reshapeType)));
				}
				return txt;
			}
		};

		setListAdapter(adapter);
		// Only the list view is registered, which is what the cast in onCreateContextMenu depends
		// on.
		registerForContextMenu(getListView());

		// The flag selection view sits inside fraFlag and sizes itself from the display metrics.
		selectView = new SelectionView(this, displayMetrics);

		fraFlag.addView(selectView);
		
		// The title can only be built after selectView exists, because it reads the current flag
		// codes from it.
		setTranslateTitle();

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		//for land. and port. mode keeps the state as it was  
		super.onConfigurationChanged(newConfig);
		
	}
	

	/**
	 * Runs for any changed key and rereads every setting regardless of which key changed, then
	 * applies them to both editors and the list.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		prefs = getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
		reverseType = prefs.getBoolean("reversetype", true);
		reshapeType = prefs.getBoolean("reshapetype",true);
		alignType = prefs.getBoolean("aligntype",true);
		inputcolorx = prefs.getInt("inputcolor",Color.BLACK) ;
		inputfontx = prefs.getString("inputfont","BMITRA.TTF");
		inputtypex = prefs.getBoolean("inputtype", true);
		inputsizex = prefs.getFloat("inputsize", 20);
		if(inputsizex < 10)inputsizex = 10 ;
		if(inputsizex > 30)inputsizex = 30 ;
		Log.i("inputcolorx1","    " + inputcolorx);
		Log.i("inputfontx1","    " + inputfontx);
		Log.i("inputtypex1","    " + inputtypex);
		Log.i("inputsizex1","    " + inputsizex);

		outputcolorx = prefs.getInt("outputcolor", Color.BLACK) ;
		outputfontx = prefs.getString("outputfont", "BMITRA.TTF");
		outputtypex = prefs.getBoolean("outputtype", true);
		outputsizex = prefs.getFloat("outputsize", 20);
		if(outputsizex < 10)outputsizex = 10 ;
		if(outputsizex > 30)outputsizex = 30 ;

		//Set Font and color of fromEditor
		if(inputtypex){
			fromEditor.setTypeface(
					Typeface.createFromAsset(getAssets(),"fonts/"+inputfontx), Typeface.NORMAL);
		}  else {
			fromEditor.setTypeface(
					Typeface.createFromAsset(getAssets(),"fonts/"+inputfontx), Typeface.BOLD);
		}
		fromEditor.setTextColor(inputcolorx);

		fromEditor.setTextSize(inputsizex);

		//Set Font and color of toEditor
		if(outputtypex){
			toEditor.setTypeface(
					Typeface.createFromAsset(getAssets(),"fonts/"+outputfontx), Typeface.NORMAL);
		}  else {
			toEditor.setTypeface(
					Typeface.createFromAsset(getAssets(),"fonts/"+outputfontx), Typeface.BOLD);
		}
		toEditor.setTextColor(outputcolorx);
		toEditor.setTextSize(outputsizex);

		//Reverse the output once if set, or turn it back when unset, then align it
		String tmp = toEditor.getText().toString();
		// For example, with output "abc" and reverse on, the text shown becomes "cba" and is
		// remembered. Another change with reverse still on finds "cba" equal to the remembered
		// text and leaves it. Turning reverse off then shows "abc" again and forgets the stored
		// value.
		if(reverseType && !tmp.equals(reversedOutput)){
		reversedOutput = reverseMe(tmp);
		toEditor.setText(reversedOutput);
		}else if(!reverseType && tmp.equals(reversedOutput)){
			reversedOutput = null;
			toEditor.setText(reverseMe(tmp));
		}else {
			toEditor.setText(tmp);
		}
		if (alignType){
			layEditor.setForegroundGravity(Gravity.RIGHT);
			toEditor.setGravity(Gravity.RIGHT);
		}else{
			layEditor.setForegroundGravity(Gravity.LEFT);
			toEditor.setGravity(Gravity.LEFT);
		}
		// Redraws the rows so that getView picks up the new statics.
		adapter.notifyDataSetChanged();
	}

	// Shared context of the activity
	public static Context getM_context() {
		return m_context;
	}

	public static void setM_context(Context m_context) {
		Droidslator.m_context = m_context;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Each row must contain a colon. The word is the trimmed text before the first colon, so
		// "book : ketab" gives "book"; a row without a colon makes substring(0, -1) throw.
		String selectedWords = likeWordsList.get(position);
		selectedWords = selectedWords.substring(0, selectedWords.indexOf(":"))
				.trim();
		
		Log.i("toEditor6","6666 " + selectedWords);
		
		translateIt(selectedWords);
		// Setting the text runs the search watcher, which can flip to child 1 after a successful
		// search. The setDisplayedChild(2) below therefore has to come after this line to show the
		// output again.
		fromEditor.setText(selectedWords);
	    	
		hideKeyboard(fromEditor.getWindowToken());
		flipper.setDisplayedChild(2);
        // animationStyle is fixed at 3, so only the hyperspace animations are ever set. They are set
        // after setDisplayedChild, so they apply to the next child change, not the one just made.
        int animationStyle = 3;
        switch (animationStyle) {
            case 0:
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
                break;
            case 1:
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
                break;
            case 2:
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                break;
            default:
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.hyperspace_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.hyperspace_out));
            break;
        }
        Log.i("ttttt","tttttttttttttttttttt" + flipper.getDisplayedChild());
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Items are ordered 1 to 3 within the Menu.FIRST group.
		menu.add(Menu.FIRST, MENU_SETUP, 1, "Setup").setIcon(R.drawable.user_setup);
		menu.add(Menu.FIRST, MENU_SETTING, 2, "Setting").setIcon(R.drawable.user_settings);
		menu.add(Menu.FIRST, MENU_ABOUTUS, 3, "AboutUS").setIcon(R.drawable.user_aboutus);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown ids return false, so the default menu handling still applies to them.
		boolean result = true;
		switch (item.getItemId()) {
		case MENU_SETTING:
			Intent iSetting = new Intent(this, SettingActivity1.class);
			startActivity(iSetting);
			break;

		case MENU_ABOUTUS:
			Intent iContactUs = new Intent(this, ContactUsActivity.class);
			startActivity(iContactUs);
			break;

		case MENU_SETUP:
			Intent iSetting1 = new Intent(this, SettingActivity.class);
			startActivity(iSetting1);
			break;

		default:
			result = false;
		}
		return result;
	}

	private void setInitText2SpeechButton() {
		// Swaps the speaker image while pressed. Returning false leaves the event unconsumed, so
		// the click listener below still fires.
		text2SpeechBtn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int eventaction = event.getAction();

				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					text2SpeechBtn.setImageResource(R.drawable.button_speaker_touch);
					break;
				case MotionEvent.ACTION_UP:
					text2SpeechBtn.setImageResource(R.drawable.button_speaker);
					break;
				}
				return false;
			}
		});

		text2SpeechBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The result returns to onActivityResult under MY_DATA_CHECK_CODE, which creates
				// the speech engine only when the data check passes.
				Intent checkIntent = new Intent();
				checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
			}
		});
	}
	
	/**
	 * Static, so the caller passes the context that starts the view intent.
	 */
	public static void callWebBrowser(String uriStr,Context context) {
		Intent i= new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
	    context.startActivity(i);
	    }
	
	private void setInitCameraButton() {
		cameraBtn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int eventaction = event.getAction();

				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					cameraBtn.setImageResource(R.drawable.button_camera_touch);
					break;
				case MotionEvent.ACTION_UP:
					cameraBtn.setImageResource(R.drawable.button_camera);
					break;
				}
				return false;
			}
		});

		cameraBtn.setOnClickListener(new OnClickListener() {
			// The camera opens only when the PLUGIN_OCR_EN flag is set; otherwise the OCR setup
			// alert is built and then shown.
			public void onClick(View v) {
				hideKeyboard(fromEditor.getWindowToken());
				if (!appPref.getBooleanValueOf("PLUGIN_OCR_EN")) {
					setupEnglishOCRAlerts();
					setupAlert.show();
				} else {
					Intent iCameraPreview = new Intent(Droidslator.this,
							CameraPreviewActivity.class);
					startActivityForResult(iCameraPreview,
							LIST_CAMERA_ACTIVITY_ID);
				}
			}
		});
	}

	private void clearInput() {
		fromEditor.setText("");
		toEditor.setText("");
	}

	private void setInitFromEditText() {
		fromEditor.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
								
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					
				// Trimmed length decides the case. At 0 the list is emptied; at 1 the banner is
				// also hidden; at 2 or more a search may run. Below 2 the state resets to
				// NOT_BEGUN.
				int inputLen = fromEditor.getText().toString().trim().length();
				if(inputLen < 2)
				{
					
					if(inputLen >= 1)
					{
						swapBannerImage(INVISIBLE_BANNER_IMG);
					}
					likeWordsList.clear();
					adapter.notifyDataSetChanged();
					SEARCH_STATE = SEARCHED_NOT_BEGUN;
				} else {
					swapBannerImage(INVISIBLE_BANNER_IMG);

					// search when nothing was searched yet or the last search found words
					boolean willDoPreSearch_factor1 = (SEARCH_STATE == SEARCHED_NOT_BEGUN || SEARCH_STATE == SEARCHED_AND_FOUND);
				
					// search again after deleting characters when the last search found nothing
					boolean willDoPreSearch_factor2 = (SEARCH_STATE == SEARCHED_NOT_FOUND) && (fromEditor.getText().toString().length() < lastWords.length());
					
					// For example, "bo" finds words, so the state is FOUND. "boq" finds nothing,
					// giving NOT_FOUND, and "boqx" is not searched because 4 is not less than 3.
					// Deleting back to "boq" (3 less than 4) searches again.
					if(willDoPreSearch_factor1 || willDoPreSearch_factor2) {
						if(preLookUp()){
							SEARCH_STATE = SEARCHED_AND_FOUND;
							flipper.setDisplayedChild(1);
						}else {
							SEARCH_STATE = SEARCHED_NOT_FOUND;
						}
						
						adapter.notifyDataSetChanged();
					}
				}
				// Recorded on every edit, including short ones, so the deletion test always
				// compares against the latest text.
				lastWords = fromEditor.getText().toString();
			}
		});

		fromEditor.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
				}

				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					String inputWord = fromEditor.getText().toString().trim();
					translateIt(inputWord);
					hideKeyboard(fromEditor.getWindowToken());
					flipper.setDisplayedChild(2);
					return true;
				}
				return false;
			}
		});

		// set focus listener
		fromEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard(fromEditor.getWindowToken());
				}
			}
		});
	}

	private void setInitToEditText() {
		// Lets a long translation scroll inside toEditor.
		toEditor.setMovementMethod(new ScrollingMovementMethod());
	}

	private void hideKeyboard(IBinder curWindowToken) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(curWindowToken, 0);
	}

	private void showKeyboard(IBinder curWindowToken) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Always shows the keyboard for fromEditor, whichever token is passed in.
		imm.showSoftInput(fromEditor, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Finds the dictionary by source language name and asks it to fill likeWordsList with words
	 * like the trimmed input for the target language. With no dictionary, the list is left
	 * untouched and the result is false.
	 */
	private boolean preLookUp() {
		boolean similarFound = false;
		String fromLangName;
		String toLangCode, fromLangCode;
		String inputWord;
		String toLangName;

		fromLangCode = selectView.getFromFlagCode();
		toLangCode = selectView.getToFlagCode();
		inputWord = fromEditor.getText().toString().trim();

		toLangName = langMgr.getLangNameByCode(toLangCode);
		fromLangName = langMgr.getLangNameByCode(fromLangCode);

		DictSpec dict = DictionaryFactory.getDictionary(fromLangName);
		if (dict != null) {
			likeWordsList.clear();
			dict.loadSimilar(inputWord, toLangName, likeWordsList);

			similarFound = (likeWordsList.size() > 0);
		}
		return similarFound;
	}

	/**
	 * Puts a formatted translation in toEditor, trying the offline dictionary first and the online
	 * translator only if that gave nothing. Exceptions from either source are printed and treated
	 * as an empty result.
	 */
	private void translateIt(String inputWord) {
		String fromLangName;
		String fromLangCode;
		String toLangCode;
		String toLangName;
		StringBuffer res = new StringBuffer();

		fromLangCode = selectView.getFromFlagCode();
		toLangCode = selectView.getToFlagCode();
		// Both codes are stored before the empty-input check, so even an empty request records the
		// current language pair.
		appPref.setValueOf("FROM_LANG_CODE", fromLangCode);
		appPref.setValueOf("TO_LANG_CODE", toLangCode);
		fromLangName = langMgr.getLangNameByCode(fromLangCode);
		toLangName = langMgr.getLangNameByCode(toLangCode);

		// Empty or null input returns here and leaves toEditor as it was.
		if((inputWord == null) || (inputWord.length() ==0))
			return;

		// Single quotes are doubled ("don't" becomes "don''t") for the offline dictionary; the
		// online service gets the word as typed.
		String s = inputWord.replace("'", "''");
		try {

			DictSpec dict = DictionaryFactory.getDictionary(fromLangName);

			if (dict != null) {
				GoogleAPI
						.setHttpReferrer("http://code.google.com/p/google-api-translate-java/");
				res.append(dict.translate(s, toLangName));

				// The header is added only to a non-empty result, so an empty offline answer falls
				// through to the online attempt.
				if (!res.toString().equals(""))
					res.insert(0, "From: (Offline Dictionary)\n\n");

				Log.i("toEditor1","1111 " + res.toString());
				toEditor.setText(res);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs only when the offline dictionary gave nothing. Language.valueOf throws for a name
		// that is not one of its constants, and the catch below handles that like any other
		// failure.
		if (res.toString().equals("")) {
			try {
				ConnectivityManager internetConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = internetConn.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {

					GoogleAPI
							.setHttpReferrer("http://code.google.com/p/google-api-translate-java/");
					// Google API key
					GoogleAPI.setKey("YOUR_GOOGLE_API_KEY");

					res.append(Translate.DEFAULT.execute(inputWord,
							Language.valueOf(fromLangName),
							Language.valueOf(toLangName)));

					if (!res.toString().equals("")) {
						GoogleAPI
								.setHttpReferrer("http://code.google.com/p/google-api-translate-java/");
						res.insert(0, "From: (Online Dictionary)\n\n");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An empty result shows the message text as it is and leaves the flipper where it was.
		// Only a found result is formatted and flipped to child 2.
		if (res.toString().equalsIgnoreCase("")) {
			// No Meaning

			res.append("!!! Sorry, not found your words needed to translate in offline database and the device is now also not connected to the Internet");
			toEditor.setText(res.toString());
		
		} else {
			Log.i("toEditor2","2222 " + res.toString());
			toEditor.setText(res.toString());
			// Both the offline and the online path add a "From: (...)\n\n" header whenever the
			// result is non-empty, so any non-empty result contains a newline and headOffset is
			// never -1. For example, "From: (Offline Dictionary)\n\nbook" splits into the head
			// "From: (Offline Dictionary)" and a body starting with "\n".
			String mTo =  toEditor.getText().toString();
			int headOffset = mTo.indexOf("\n");
			String mHead = mTo.substring(0, headOffset);
			// mBody starts with the newline that ended the head, so after the replacement below it
			// opens with a line break.
			String mBody = mTo.substring(headOffset, mTo.length());
			mBody = mBody + "\n \n" +"<b><font color=#cc0033>Touch Again For Back</b><br></font>" ;
			// Html.fromHtml ignores plain newlines, so they become <br> tags.
			mBody = mBody.replace("\n", "<br>");
			mHead = mHead.replace(mHead, "<u><font color=#001d99>"+mHead+"</font></u>");
			// Only the body goes through farsiword; the underlined head is left as it is.
			toEditor.setText(Html.fromHtml(mHead+farsiword(mBody, reshapeType)));
			flipper.setDisplayedChild(2);
	        int animationStyle = 3;
	        switch (animationStyle) {
	            case 0:
	                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
	                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
	                break;
	            case 1:
	                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
	                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
	                break;
	            case 2:
	                flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
	                break;
	            default:
	                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.hyperspace_in));
	                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.hyperspace_out));
	            break;
	        }
	        // Installed after each successful translation, replacing any previous touch listener
	        // on toEditor.
	        BackToLastView();
		}
	}

	/**
	 * Every touch event on the output flips to the list and asks for the keyboard. Returning true
	 * consumes the event, so the output does not scroll or select.
	 */
	private void BackToLastView() {
		toEditor.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				flipper.setDisplayedChild(1);
				showKeyboard(fromEditor.getWindowToken());
				return true;
			}
		});

	}
	
	// ****************************Setup for 2way Translation****************************//
	public void swapText() {
		// Setting fromEditor runs its watchers, so moving the output into the input can start a
		// suggestion search.
		String tmp = fromEditor.getText().toString();
		fromEditor.setText(toEditor.getText());
		toEditor.setText(tmp);
		Log.i("toEditor4","4444 " + tmp);
		
	}

	// **************************Select Language Flag********************************//

	public void showListConfig() {
		// The first call goes through showDialog; after that, the saved dialog is shown directly.
		if (dlgListViewIcon == null) {
			showDialog(DIALOG_LIST_CONFIG);

		} else {
			dlgListViewIcon.show();
		}
	}

	@Override
	public void showList(SimpleImage img, String lastRegStr) {
		imgFocus = img; // store simple image to know which image clicked.
		// The pick comes back through onActivityResult under LIST_FLAG_ACTIVITY_ID, with the code
		// in the FLAG_CODE extra.
		Intent intent = new Intent(getApplicationContext(),
				ListFlagActivity.class);
		intent.putExtra("lastReg", lastRegStr);
		startActivityForResult(intent, LIST_FLAG_ACTIVITY_ID);
	}

	// **************************Handle Activity Calls********************************//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String strFlagCode;
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case LIST_FLAG_ACTIVITY_ID:
			if (data != null) {
				strFlagCode = data.getExtras().get("FLAG_CODE").toString();
				
				if (strFlagCode != null) {
					// A false result means setBitmapFile refused the code; the
					// alert_flag_duplicate string is shown instead, and the title is left
					// unchanged.
					if (selectView.setBitmapFile(strFlagCode, imgFocus))
						setTranslateTitle();
					else
						showAlert(getString(R.string.alert_flag_duplicate));
				}
			}
			break;

		case LIST_CAMERA_ACTIVITY_ID:
			if(data != null){
				// Writing the recognised text into fromEditor runs the search watcher like typing
				// would.
				fromEditor.setText(data.getExtras().get("Result").toString());
			}
			break;
			
	        case MY_DATA_CHECK_CODE:
	            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
	               
	                // Speech happens in onInit, once this engine has finished initialising. The
	                // engine of an earlier press is released first.
	                if (mTts != null) {
	                    mTts.shutdown();
	                }
	                // This activity is the init listener, so speech starts in onInit(int).
	                mTts = new TextToSpeech(this, this);
	            } else {
	                // missing data, install it
	                Intent installIntent = new Intent();
	                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	                startActivity(installIntent);
	            }
	            break;
		}
	}

	// **************************Show Alert********************************//
	public void showAlert(String text) {
		// The first call builds the dialog through showDialog, and onCreateDialog reads strError
		// for its message; later calls reuse dlgAlert and only change its message.
		if (dlgAlert == null) {
			// the dialog is created with strError as its message
			strError = text;
			showDialog(DIALOG_ALERT);
		} else {
			dlgAlert.setMessage(text);
			dlgAlert.show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than DIALOG_ALERT return null.
		Dialog dlg = null;

		switch (id) {
		case DIALOG_ALERT:
			dlgAlert = (new AlertDialog.Builder(this)).setMessage(strError)
					.create();
			dlg = dlgAlert;
			break;
		}

		return dlg;
	}

	private void swapBannerImage(int imageID) {
		// The back banner is always set first. In landscape, when both orientation checks say not
		// portrait, the state is forced to invisible; otherwise the image changes only when the
		// requested state differs from mCurrentBannerImage.
		imgBanner.setImageResource(R.drawable.back_translate_from_banner);
		imgBanner.invalidate();
		if (getdspOrientation() != Configuration.ORIENTATION_PORTRAIT && getscrOrientation() != Configuration.ORIENTATION_PORTRAIT) {
			mCurrentBannerImage = INVISIBLE_BANNER_IMG;
			imgBanner.setImageResource(R.drawable.back_translate_from_banner);
			imgBanner.invalidate();
		} else if (imageID == VISIBLE_BANNER_IMG
				&& mCurrentBannerImage == INVISIBLE_BANNER_IMG) {
			mCurrentBannerImage = VISIBLE_BANNER_IMG;
			imgBanner.setImageResource(R.drawable.banner);
			imgBanner.invalidate();
		} else if (imageID == INVISIBLE_BANNER_IMG
				&& mCurrentBannerImage == VISIBLE_BANNER_IMG) {
			mCurrentBannerImage = INVISIBLE_BANNER_IMG;
			imgBanner.setImageResource(R.drawable.back_translate_from_banner);
			imgBanner.invalidate();
		}
	}

	@Override
	public void setTranslateTitle() {
		String FromFlagName = langMgr.convertNameToShort(langMgr
				.getLangNameByCode(selectView.getFromFlagCode()));
		String ToFlagName = langMgr.convertNameToShort(langMgr
				.getLangNameByCode(selectView.getToFlagCode()));
		txvTitle.setText(FromFlagName + " >> " + ToFlagName + " ");
	}

	
	    @Override
	    public void onInit(int status) {
	    	// The status is not checked before use. Input with fewer than two trimmed characters
	    	// speaks a fixed phrase; otherwise the whole untrimmed input is spoken, and
	    	// QUEUE_FLUSH drops anything still queued.
	    	mTts.setLanguage(Locale.US);
	        if(fromEditor.getText().toString().trim().length() < 2 ){
	    		mTts.speak("long life persian", TextToSpeech.QUEUE_FLUSH, null);
	    	}else {
	    	mTts.speak(fromEditor.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
	    	}
	    }

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Releases the engine created by the last successful speech data check.
	        if (mTts != null) {
	            mTts.shutdown();
	        }
	    }

	    public void onInit(int status, int extra) {
	        
	    }

		@Override
		public void onUtteranceCompleted(String utteranceId) {
			
		}
			
	//**************************Memory Information********************************//
		public int TotalMemory(){
			StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
			return (int) (((long) statFs.getBlockCount() * statFs.getBlockSize()) / 1048576);
		}
			
		public int FreeMemory(){
			StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
			return (int) (((long) statFs.getAvailableBlocks() * statFs.getBlockSize()) / 1048576);
		}
			
		/**
		 * Total and free are each truncated to whole megabytes before subtracting, so the result
		 * can differ by one from the exact difference.
		 */
		public int BusyMemory(){
			StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
			int Total = (int) (((long) statFs.getBlockCount() * statFs.getBlockSize()) / 1048576);
			int Free = (int) (((long) statFs.getAvailableBlocks() * statFs.getBlockSize()) / 1048576);
			return Total - Free;
		}
			
	//**************************Description For OfflineDict Plug_in********************************//
		private void setupOfflineDictAlerts() {
			// Builds the database setup dialog into setupAlert without showing it; callers call
			// show afterwards.
			StatFs stat = new StatFs(Environment
					.getExternalStorageDirectory().getAbsolutePath());

			// Despite its name, megAvailable holds total capacity (block size times block count),
			// and the "Used Space" line is that capacity minus free space.
			long megAvailable = ((long) stat.getBlockSize() * stat
					.getBlockCount()) / 1048576;
			long megFree = ((long) stat.getAvailableBlocks() * stat
					.getBlockSize()) / 1048576;

			// Each entry is truncated to whole megabytes before it is added, so three 600 KB
			// entries add up to 0 MB.
			long megDataBase = 0;
			ZipInputStream inputStream;
			try {
				// The PLUGIN_LEXITRON asset is read as a zip archive only to total its entry
				// sizes. On an IOException the sum so far is kept.
				inputStream = new ZipInputStream(
						getAssets().open("PLUGIN_LEXITRON"));
				ZipEntry entry = inputStream.getNextEntry();
				while (entry != null) {
					// ZipEntry.getSize is -1 when the size is unknown, and integer division turns
					// that into 0 MB. Each entry's size is added.
					megDataBase += entry.getSize() / 1048576;
					inputStream.closeEntry();
					entry = inputStream.getNextEntry();
				}
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			String sdCardStatus;

			// EXTERNAL STORAGE :

			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				sdCardStatus ="SD Card ok ,Setup Now?";
	            } else {
				// Something else is wrong. It may be one of many other states,
				// but all we need to know is we can neither read nor write
				sdCardStatus = "SD Card fail ,Setup Now?";
			}

			// "Yes" opens SettingActivity with PLUGIN_001 set to true; "No" does nothing beyond
			// closing the dialog.
			setupAlert = new AlertDialog.Builder(this)

					.setTitle("Setup DataBase ")
					.setIcon(R.drawable.sdcard)
					.setMessage(
							Html.fromHtml("<font color=#00ffff> "
									+ sdCardStatus
									+ " </font>" + "<br><br>" + "<font color=#3BB9FF>" + " SD Crad Information :"
									+"</font><br><br>" + " Capacity : " + "<font color=#ff0000>" + megAvailable + " mb "+"</font><br><br>"
									+ " Used Space : " + "<font color=#ff0000>" + (megAvailable - megFree)+ " mb "+"</font><br><br>" 
									+ " Free Space : " + "<font color=#ff0000>" + megFree + " mb "+"</font><br><br>" 
									+ " DataBase Size : " + "<font color=#ff0000>" + megDataBase + " mb"))
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent iSetting = new Intent(
											Droidslator.this,
											SettingActivity.class);
									Bundle b = new Bundle();
									b.putBoolean("PLUGIN_001", true);
									iSetting.putExtras(b);
									startActivity(iSetting);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
		}

		// **************************Description For
		// English Chars&Num_Recogniser********************************//
		private void setupEnglishOCRAlerts() {

			// Same as setupOfflineDictAlerts, but it sizes the PLUGIN_OCR_EN asset, and "Yes"
			// passes PLUGIN_002.
			StatFs stat = new StatFs(Environment
					.getExternalStorageDirectory().getAbsolutePath());

			long megAvailable = ((long) stat.getBlockSize() * stat
					.getBlockCount()) / 1048576;
			long megFree = ((long) stat.getAvailableBlocks() * stat
					.getBlockSize()) / 1048576;

			long megDataBase = 0;
			ZipInputStream inputStream;
			try {
				inputStream = new ZipInputStream(getAssets().open("PLUGIN_OCR_EN"));
				ZipEntry entry = inputStream.getNextEntry();
				while (entry != null) {
					megDataBase += entry.getSize() / 1048576;
					inputStream.closeEntry();
					entry = inputStream.getNextEntry();
				}
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			String sdCardStatus;

			// EXTERNAL STORAGE :

			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				sdCardStatus = "SD Card ok ,Setup Now?";
	            } else {
				// Something else is wrong. It may be one of many other states,
				// but all we need to know is we can neither read nor write

				sdCardStatus = "SD Card fail ,Setup Now?";
			}

			setupAlert = new AlertDialog.Builder(this)
					.setTitle("Install OCR Plug-in ")
					.setIcon(R.drawable.sdcard)
					.setMessage(Html.fromHtml("<font color=#00ffff> "
											+sdCardStatus+" </font>"
											+"<br><br>"
											+"<font color=#3BB9FF>"
											+" SD Crad Information :"
											+"</font><br><br>"
											+" Capacity : "
											+"<font color=#ff0000>"
											+megAvailable+" mb "
											+"</font><br><br>"
											+" Used Space : "
											+"<font color=#ff0000>"
											+(megAvailable - megFree)
											+" mb "
											+"</font><br><br>"
											+" Free Space : "
											+"<font color=#ff0000>"
											+megFree
											+" mb "
											+"</font><br><br>"
											+" Plug-in Size : "
											+"<font color=#ff0000>" 
											+megDataBase
											+" mb"))
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent iSetting = new Intent(
											Droidslator.this,
											SettingActivity.class);
									Bundle b = new Bundle();
									b.putBoolean("PLUGIN_002", true);
									iSetting.putExtras(b);
									startActivity(iSetting);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
		}
		// Check the orientation of the screen
		public int getscrOrientation() {
		// Uses the configuration orientation. Only when that is undefined on a second read does it
		// compare display width and height: equal counts as square, narrower as portrait,
		// otherwise landscape.
		Display display = getWindowManager().getDefaultDisplay();
		int orientation = getResources().getConfiguration().orientation;
		// Sometimes you may get undefined orientation Value is 0
		// simple logic solves the problem compare the screen
		// X,Y Co-ordinates and determine the Orientation in such cases
		if(orientation==Configuration.ORIENTATION_UNDEFINED){
		orientation = getResources().getConfiguration().orientation;

		if(orientation==Configuration.ORIENTATION_UNDEFINED){
		//if height and widht of screen are equal then
		// it is square orientation
		if(display.getWidth()==display.getHeight()){
		orientation = Configuration.ORIENTATION_SQUARE;
		}else{ //if widht is less than height than it is portrait
		if(display.getWidth() < display.getHeight()){
		orientation = Configuration.ORIENTATION_PORTRAIT;
		}else{ // if it is not any of the above it will defineitly be landscape
		orientation = Configuration.ORIENTATION_LANDSCAPE;
		}
		}
		}
		}
		return orientation; // return value 1 is portrait and 2 is Landscape Mode
		}

		public int getdspOrientation() {
			      Display  display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			      int width  = display.getWidth();   // deprecated
			      int height = display.getHeight();  // deprecated
			      // Width against height alone; a square display counts as landscape. For example,
			      // 480 by 800 gives portrait.
			      int orientation = (width < height) ? Configuration.ORIENTATION_PORTRAIT
			    		  : Configuration.ORIENTATION_LANDSCAPE;
			      return orientation;
		}
	    static String reverseMe(String s) {
			// Reverses character by character, so "abc" becomes "cba" and an empty string stays
			// empty.
			StringBuilder sb = new StringBuilder();
			for (int i = s.length() - 1; i >= 0; i--)
			sb.append(s.charAt(i));
			return sb.toString();
			}
	    static PersianReshape farsi = new PersianReshape();
	    /**
	     * The text is returned unchanged when asStored is true and reshaped only when it is false.
	     * With the "reshapetype" preference true, nothing is reshaped.
	     */
	    public static String farsiword(String text,boolean asStored) {
			StringBuffer result = new StringBuffer();
	   		 if (asStored) {
				 result.append(text);
			 } else {
				 result.append(PersianReshape.reshape(text));
			 }
			 return result.toString();
	    }
	    @SuppressLint("NewApi")
	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
	        menu.setHeaderTitle("COPY SELECTION");
	        menu.add(Menu.FIRST, COPY_ONE, 1, "Copy This Text");
			menu.add(Menu.FIRST, COPY_ALL, 2, "Copy All  Text");
	        // Only the list view is registered for context menus, so the cast holds. menuListView is
	        // kept for onContextItemSelected.
	        menuListView = (ListView) v;
	    }
		@SuppressLint("NewApi")
		@Override
		public boolean onContextItemSelected(MenuItem item) {
			boolean result = true;
			// Gives the position of the long-pressed row, which COPY_ONE uses.
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();

			int id = item.getItemId();
			  
		int menuItems = menuListView.getCount();
			 copyBuffer = copyBuffer.delete(0,copyBuffer.length());			
		switch (id) {
		    case COPY_ONE:
		    	copyBuffer.append("\n" + menuListView.getItemAtPosition(info.position) +"\n");
		    	copiedText = copyBuffer.toString();
		    	// Turns <br> into newlines and strips only those exact font tags; any other markup
		    	// in a row stays in the copied text.
		    	copiedText = copiedText.replace("<br>", "\n");
			    copiedText = copiedText.replace("<FONT Color='#880000'>","");
				copiedText = copiedText.replace("</FONT>","");
				Log.v("aaaa1",Integer.toString(menuItems));
				Log.v("aaaa2",copiedText);
				// Below Honeycomb the old text clipboard is used; from Honeycomb on, the text goes
				// in as a plain-text ClipData.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			    clipboard.setText(copiedText);
				}
				else
				{
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", copiedText);
			    clipboard.setPrimaryClip(clip);
				}
				break;
		    case COPY_ALL:
		    	 // Each row's text is added between newlines, in list order.
		    	 for (int i = 0; i < menuItems; i++) {
						copyBuffer.append("\n" + menuListView.getItemAtPosition(i) +"\n");
					}
				copiedText = copyBuffer.toString();
				copiedText = copiedText.replace("<br>", "\n");
		    	copiedText = copiedText.replace("<FONT Color='#880000'>","");
		    	copiedText = copiedText.replace("</FONT>","");
				Log.v("bbbb1",Integer.toString(menuItems));
				Log.v("bbbb2",copiedText);
				Log.v("bbbb3",Integer.toString(copiedText.length()));
		    	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(copiedText);
			}
			else
			{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", copiedText);
	        clipboard.setPrimaryClip(clip);
			}
		    	break;
		    default:
		    	// Unknown ids return false, so other handlers may process the item.
		    	result = false;
			}
			return result;
		} 
}
