/*
 * Lets the user pick a plugin in a spinner, shows whether it is installed, and installs it on a
 * background thread. updateSpinner sets pluginName and fullPluginUrl, and both must be set before
 * doInstallation runs. The worker downloads the archive if no file of that name exists, then
 * extracts the zip of the same name from the app's assets. Progress arrives through
 * updateProgressGUI, which posts the view changes to the main thread through mHandler. The
 * installed flag in AppPreferences is cleared when an install starts and set again only when
 * unzipping reports 100. The controls stay disabled until that report or until a failure.
 */
package com.dalnobex.dictionary.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnobex.dictionary.AppPreferences;
import com.dalnobex.dictionary.R;
import com.dalnobex.dictionary.provider.PluginProvider;
import com.dalnobex.dictionary.util.MyUtil;
import com.dalnobex.dictionary.util.ProgressGUIUpdate;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class SettingActivity extends Activity implements ProgressGUIUpdate {
	/**
	 * Folder where plugin files are stored
	 */
	static String plugin_path = "/sdcard/";
	static File lxfile = new File(plugin_path, "PLUGIN_LEXITRON");

	private Spinner plugInSpinner;
	private TextView pluginDesc;
	private ImageView backBtn;
	
	private ArrayAdapter<CharSequence> adapter = null;

	/**
	 * UI elements
	 */
	private Button btnDownload;
	private TextView progressText;
	private ProgressBar mProgress;
	private ImageView imgBanner;

	private String pluginName;
	private String fullPluginUrl;
	/**
	 * Base address read from resources. fullPluginUrl is this base plus pluginName plus the
	 * url_plugins_extension string.
	 */
	private String URL_PLUGIN;

	private URL fetchUrl;
	/**
	 * Shared between threads: the download sets it to the content length, and each zip entry sets
	 * it to the entry size. It is the total shown in KB and the divisor for percent.
	 */
	private long fileSize;
	private InputStream in;
	private File root;

	private Handler mHandler = new Handler();
	private float mPercent;
	/**
	 * These ids choose the branch of updateProgressGUI, and so which messages the user sees.
	 */
	private static final int DOWNLOAD_PROG_ID = 1;
	private static final int UNZIP_PROG_ID = 2;
	private Thread installThread;

	private AppPreferences appPref;

	public static void LOG(String msg) {
		Log.i("DC", msg);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		plugInSpinner = (Spinner) findViewById(R.id.plugInSpinner);
		URL_PLUGIN = getString(R.string.url_plugins);
		appPref = AppPreferences.getInstance(this);
		root = Environment.getExternalStorageDirectory();

		adapter = ArrayAdapter.createFromResource(this, R.array.pluginarray,
				android.R.layout.simple_spinner_item);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		plugInSpinner.setAdapter(adapter);

		adapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView txt = new TextView(getContext());
				txt.setTextColor(Color.BLACK);
				txt.setTextSize(12);
				txt.setText(getItem(position));
				return txt;
			}
		};

		btnDownload = (Button) findViewById(R.id.download001);
		progressText = (TextView) findViewById(R.id.progressText);
		mProgress = (ProgressBar) findViewById(R.id.progress_bar);
		imgBanner = (ImageView) findViewById(R.id.imgBanner);
		backBtn = (ImageView) findViewById(R.id.imgBack);
		pluginDesc = (TextView) findViewById(R.id.pluginDesc);

		plugInSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// While an install runs the button reads "Loading", and a selection made
						// then is ignored, so pluginName and the URL stay fixed for the worker
						// thread.
						if (!btnDownload.getText().toString().equals("Loading")) {
							updateSpinner(position);
							updateInstallationDisplay(pluginName);
							fullPluginUrl = URL_PLUGIN + pluginName + getString(R.string.url_plugins_extension);
						}// end if
					}// end method

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		btnDownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fileSize = 0;

				mProgress.setProgress(0);
				btnDownload.setText("Loading");
				btnDownload.setEnabled(false);
				plugInSpinner.setEnabled(false);
				backBtn.setEnabled(false);

				// The flag is cleared first, so an install that fails or is cut short reads as not
				// installed afterwards.
				appPref.setValueOf(pluginName, false);

				doInstallation();
			}// end method
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}// end method
		});

		backBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int eventaction = event.getAction();
				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					backBtn.setImageResource(R.drawable.button_back_touch);
					break;

				case MotionEvent.ACTION_UP:
					backBtn.setImageResource(R.drawable.button_back);
					break;
				}// end switch

				return false;
			}
		});

		// for instant plugin installation
		Bundle extras = getIntent().getExtras();
		// Any extras start an install at once. PLUGIN_001 picks position 0 and PLUGIN_004 picks
		// position 1. If neither is set, position 0 is still used.
		if ((extras) != null) {
			int pluginID = 0;
			if ((extras.getBoolean("PLUGIN_001", false)) == true) {
				pluginID = 0;
			} else if (extras.getBoolean("PLUGIN_004", false) == true) {
				pluginID = 1;
			}

			plugInSpinner.setSelection(pluginID);
			// Called directly so that pluginName and fullPluginUrl are set before doInstallation
			// reads them below.
			updateSpinner(pluginID);

			fileSize = 0;
			mProgress.setProgress(0);
			btnDownload.setText("Loading");
			btnDownload.setEnabled(false);
			plugInSpinner.setEnabled(false);
			backBtn.setEnabled(false);

			appPref.setValueOf(pluginName, false);

			doInstallation();
		}// end if
	}// end method

	private void updateInstallationDisplay(String pluginKey) {
		// Reads the flag stored under the plugin name, which is set true only by the unzip branch
		// at 100 percent.
		if (appPref.getBooleanValueOf(pluginKey)) {
			mProgress.setProgress(100);
			btnDownload.setText("Re-Install");
			progressText.setText("Installed");
		} else {
			mProgress.setProgress(0);
			btnDownload.setText("Install Now");
			progressText.setText("Not Installed Yet");
		}
	}

	private void doInstallation() {

		// download the installation file if missing, then unzip from assets
		installThread = new Thread(new Runnable() {
			public void run() {
				// The download runs only when no file named pluginName exists under plugin_path.
				// UnzipAssets runs either way and reads the app's assets, not the downloaded file.
				if (!new File(plugin_path, pluginName).exists()) {
					downloadInstallationFiles();
				}
				
				try {
					UnzipAssets();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}// end run
		});

		installThread.start();
	}// end method

	/**
	 * A length the server does not report comes back as -1. Any exception is printed and
	 * swallowed, so the worker still goes on to UnzipAssets.
	 */
	private synchronized void downloadInstallationFiles() {
		try {
			fetchUrl = new URL(fullPluginUrl);
			fileSize = fetchUrl.openConnection().getContentLength();

			in = (InputStream) fetchUrl.getContent();
			File f = new File(root, File.separator + pluginName);
			// Passes this activity and mHandler with DOWNLOAD_PROG_ID, so its progress reports go
			// to the download branch of updateProgressGUI.
			MyUtil.copyInputStream(in, fileSize, f, mHandler, this,
					DOWNLOAD_PROG_ID);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}// end method

	private synchronized void unZipInstallationFiles() throws IOException {
		try {
			// Extracts the downloaded archive into the external storage root, deletes the archive
			// afterwards and reports unzipping at 100.
			ZipFile zipFile = new ZipFile(plugin_path + pluginName);

			Enumeration<?> entries = zipFile.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File f = new File(root, File.separator + entry.getName());

				// Entries whose path resolves outside root are skipped and never written.
				if (!isInsideFolder(root, f)) {
					continue;
				}

				if (entry.isDirectory()) {
					// Assume directories are stored parents first then children.
					f.mkdirs();
					continue;
				}// end inner if

				f.getParentFile().mkdirs();
				f.createNewFile();
				in = zipFile.getInputStream(entry);
				fileSize = entry.getSize();

				// A false return stops all further entries. The archive is still deleted and 100
				// is still reported after the loop.
				if (!MyUtil.copyInputStream(in, fileSize, f, mHandler, this,
						UNZIP_PROG_ID))
					break;

			}

			zipFile.close();

			File delThisFile = new File(plugin_path + pluginName);
			delThisFile.delete();

			updateProgressGUI(UNZIP_PROG_ID, 100, 0f);
		} catch (IOException ioe) {
			System.out.print(ioe.getMessage());
		}
	}// end method

	/**
	 * onProgressGUIUpdate - update the text number in the progress GUI
	 * 
	 * @param percentDone
	 */
	public void updateProgressGUI(int progressID, final float percentDone,
			final float actualDoneSize) {

		mPercent = percentDone;
		// Captured now because the worker may change fileSize for the next entry before the posted
		// runnable runs on the main thread.
		final long totalSize = fileSize;

		switch (progressID) {
		case DOWNLOAD_PROG_ID:
			// Called from the worker thread, so the view changes are posted to run on the main
			// thread.
			mHandler.post(new Runnable() {
				public void run() {

					mProgress.setProgress((int) percentDone);

					// When the download reaches 100 only the button label changes. The controls
					// stay disabled until the unzip branch reaches 100.
					if ((int) percentDone == 100) {
						btnDownload.setText("Unzipping");
					} else {
						// For example, percent 50.7, 3072 bytes done and a total of 6144 bytes
						// give "50% (3/6 KB)".
						progressText.setText(new StringBuilder().append(
								(int) percentDone).append("%").append(" (")
								.append((int) (actualDoneSize / 1024)).append(
										"/").append((int) (totalSize / 1024))
								.append(" KB)").toString());
					}// end else
				}// end runnable method
			});
			break;

		case UNZIP_PROG_ID:
			mHandler.post(new Runnable() {
				public void run() {

					mProgress.setProgress((int) percentDone);

					// Only exactly 100 finishes the install. It stores the flag as true,
					// re-enables the controls and redraws the installed state.
					if ((int) percentDone == 100) {
						btnDownload.setText("Re-Install");
						progressText.setText("Installed");

						btnDownload.setEnabled(true);
						plugInSpinner.setEnabled(true);
						backBtn.setEnabled(true);

						appPref.setValueOf(pluginName, true);
						updateInstallationDisplay(pluginName);
					} else {
						if (!btnDownload.getText().toString().equals("Unzipping"))
							btnDownload.setText("Unzipping");
						progressText.setText(new StringBuilder().append(
								(int) percentDone).append("%").append(" (")
								.append((int) (actualDoneSize / 1024)).append(
										"/").append((int) (totalSize / 1024))
								.append(" KB)").toString());
					}
				}// end runnable method
			});// end Handler
			break;
		}// end switch
	}// end method

	private void updateSpinner(int position) {
		// Positions follow the order of the pluginarray resource. Any other position leaves
		// pluginName as it was.
		switch (position) {
		case 0:
			pluginName = getString(R.string.plugin_lexitron_enth);
			pluginDesc.setText(getString(R.string.plugin_lexitron_enth_desc));
			break;

		case 1:
			pluginName = getString(R.string.plugin_tts);
			pluginDesc.setText(getString(R.string.plugin_tts_desc));
			break;

		default:
			break;
		}// end switch

		updateInstallationDisplay(pluginName);

		fullPluginUrl = URL_PLUGIN + pluginName
				+ getString(R.string.url_plugins_extension);
	}// end method

	public void UnzipAssets() throws IOException {
		// The speech engine's app goes to this app's own folder, where no other app can replace it.
		String ROOT_FOLDER = (pluginName.equals("PLUGIN_TTS") ? getFilesDir()
				: Environment.getExternalStorageDirectory()) + File.separator;

		File file = new File(ROOT_FOLDER);

		if (!file.exists())
			file.mkdirs();

		// The zip is read from the app's assets under the plugin's name.
		try (ZipInputStream inputStream = new ZipInputStream(getAssets().open(
					pluginName))) {

			ZipEntry entry = inputStream.getNextEntry();

			while (entry != null) {

				fileSize = entry.getSize();

				String innerFileName = ROOT_FOLDER + File.separator
						+ entry.getName();

				File innerFile = new File(innerFileName);

				// An entry whose path resolves outside the target folder is closed and skipped
				// without writing anything.
				if (!isInsideFolder(file, innerFile)) {
					inputStream.closeEntry();
					entry = inputStream.getNextEntry();
					continue;
				}

				// An existing file is removed before it is rewritten. For a directory entry,
				// delete only succeeds when the directory is empty.
				if (innerFile.exists()) {
					innerFile.delete();
				}

				if (!entry.isDirectory()) {

					FileOutputStream outputStream = new FileOutputStream(
							innerFileName);

					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
							outputStream, 2048);

					int count;
					float actualFinishedSize = 0, percentProg = 0;
					final float FULL_SCALE = 100;

					byte[] data = new byte[2048];

					try {
						while ((count = inputStream.read(data, 0, 2048)) != -1) {
							bufferedOutputStream.write(data, 0, count);

							actualFinishedSize += count;

							// An entry's own progress stays below 100, which marks the whole
							// plugin installed.
							percentProg = Math.min(FULL_SCALE - 1,
									(actualFinishedSize * FULL_SCALE) / fileSize);

							// A false return stops copying this entry only. The outer loop still
							// moves on to the next entry.
							if (!MyUtil.reportCopyProgress(actualFinishedSize,
									percentProg, mHandler, this, UNZIP_PROG_ID))
								break;
						}// end while

						bufferedOutputStream.flush();
					} catch (IOException e) {
						// The partly written file is removed, and the rethrow reaches the outer
						// catch, which re-enables the controls.
						innerFile.delete();
						throw e;
					} finally {
						bufferedOutputStream.close();
					}

				} else {

					innerFile.mkdirs();
				}

				inputStream.closeEntry();
				entry = inputStream.getNextEntry();
			}

			inputStream.close();			
			// This single 100 report is what marks the plugin installed and turns the controls
			// back on.
			updateProgressGUI(UNZIP_PROG_ID, 100, 0f);
			
			if(pluginName.equals("PLUGIN_TTS")){
				// Opens the package installer on the extracted apk through a PluginProvider
				// content URI. The read grant lets the installer open it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("content://" + PluginProvider.AUTHORITY
						+ "/tts_source/tts_app.apk"),"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivityForResult(intent,1);            						
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the controls are re-enabled and the display refreshed. The flag stays
			// false from when the install started.
			mHandler.post(new Runnable() {
				public void run() {
					btnDownload.setEnabled(true);
					plugInSpinner.setEnabled(true);
					backBtn.setEnabled(true);
					updateInstallationDisplay(pluginName);
				}
			});
		}
	}

	/**
	 * If external storage is mounted, copies the asset named pluginName to plugin_path. It does
	 * nothing when that file already exists.
	 */
	public void CopyAssets() throws IOException {

		AssetManager assetManager = getApplicationContext().getAssets();

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			String[] files = null;

			try {
				files = assetManager.list("");
			} catch (IOException e) {
				Log.e("tag", e.getMessage());
			}

			for (int i = 0; i < files.length; i++) {

				if (files[i].equals(pluginName)) {

					File ff = new File(plugin_path, files[i]);

					if (!ff.exists()) {
						InputStream in = null;
						OutputStream out = null;
						try {
							in = assetManager.open(files[i]);
							out = new FileOutputStream(plugin_path + files[i]);
							copyFile(in, out);
							in.close();
							in = null;
							out.flush();
							out.close();
							out = null;
						} catch (Exception e) {
							// Any failure while copying is turned into an Error, and the streams
							// are still closed in finally.
							throw new Error("Error copying database To SDCARD");
						} finally {
							if (in != null)
								in.close();
							if (out != null)
								out.close();
						}
					}
				}

			}// end main for
		}
	}// end method

	/**
	 * Compares canonical paths with a separator appended to the base. With base "/a/b", "/a/b/c"
	 * is inside, but "/a/bc" is not, because it does not start with "/a/b/".
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 * Copies in 1024-byte chunks until end of stream and closes neither stream.
	 */
	public void copyFile(InputStream in, OutputStream out) throws IOException {

		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}// end class
