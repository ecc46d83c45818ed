/*
 * Shows a language list with a flag icon per row, filtered by the text typed in the box, and
 * returns the chosen language's code to the caller. The static DATA array holds the names on show:
 * onCreate fills it from LanguageMgr, every edit of the filter box replaces it and notifies the
 * adapter, and the adapter reads it for the count, the rows and the code lookup. A row click
 * returns that row's code under "FLAG_CODE" with result code 1 and finishes.
 */
package com.dalnobex.dictionary.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnobex.dictionary.R;
import com.dalnobex.dictionary.manager.LanguageMgr;

public class ListFlagActivity extends ListActivity {

	/**
	 * Static so the static nested adapter can read it directly. It must be assigned before the
	 * adapter is first asked for its count, which is why onCreate fills it before setListAdapter.
	 */
	private static String[] DATA;

	private ImageView imgBack;
	private EfficientAdapter adap;
	private static LanguageMgr langMgr;
	private TextView txvTranslateFromTo;
	private EditText edtFilter;
	private String filterChars = "";

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.pop_list_flag);
		
		langMgr = new LanguageMgr(this, filterChars);

		DATA = langMgr.getLangList(filterChars);
		adap = new EfficientAdapter(this, langMgr);
		setListAdapter(adap);
		getListView().setTextFilterEnabled(true);
		
		setInitButtonBack();		
		
		setInitEditTextFilter();
		
		setInitTextViewTranslateFromTo();
	}

	private void setInitTextViewTranslateFromTo() {

		txvTranslateFromTo = (TextView) findViewById(R.id.txvTranslateFromTo);
		// The caller must pass a "lastReg" string extra, because toString is called on it
		// directly.
		txvTranslateFromTo.setText(getIntent().getStringExtra("lastReg").toString());
	}

	private void setInitEditTextFilter() {

		edtFilter = (EditText) findViewById(R.id.edtPopup);
		edtFilter.requestFocus();
		edtFilter.addTextChangedListener(new TextWatcher(){

			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {

				filterChars = s.toString();
				refresh(filterChars);
			}
		});			
	}

	private void refresh(String filterStr) {

		DATA = langMgr.getLangList(filterStr);
		// Makes the list call getCount and getView again, so they read the new DATA.
		adap.notifyDataSetChanged();
	}

	private void setInitButtonBack() {
		
		imgBack =  (ImageView) findViewById(R.id.btnPopupBack);
		imgBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}			
		});
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		Intent intent = new Intent();
		Bundle b = new Bundle();				
		// The position indexes the current filtered DATA, and the code is looked up by the
		// language name.
		b.putString("FLAG_CODE", adap.getItemCode(position));
		intent.putExtras(b);
		// The result code is 1, not RESULT_OK, so the caller must check for 1.
		setResult(1, intent);
		finish();
	}

	public static class EfficientAdapter extends BaseAdapter implements Filterable {

		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private Context context;
		private LanguageMgr langMgr;

		public EfficientAdapter(Context context, LanguageMgr langMgr) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.langMgr = langMgr;
		}

		public int getCount() {
			return DATA.length;
		}

		public Object getItem(int position) {
			return DATA[position];
		}

		public long getItemId(int position) {
			// Every row reports id 0, so only the position identifies a row.
			return 0;
		}

		public String getItemCode(int position){
			return langMgr.getLangCodeByName(DATA[position]);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A recycled row keeps its child views in a ViewHolder tag, so they are inflated and
			// found only once per row view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_icon_text, null);

				holder = new ViewHolder();
				holder.textFrom = (TextView) convertView.findViewById(R.id.textFrom);
				holder.iconFrom = (ImageView) convertView.findViewById(R.id.iconFrom);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The drawable name is "flag_" plus the language code, so code "xx" gives "flag_xx".
			// getIdentifier returns 0 when there is no such drawable, and the row then shows no
			// icon.
			String filename = "flag_"+langMgr.getLangCodeByName(DATA[position]);
			int id = context.getResources().getIdentifier(filename,"drawable", context.getString(R.string.root_package));
			
			if(id != 0)
				mIcon1 = BitmapFactory.decodeResource(context.getResources(), id);
			else
				mIcon1 = null;

			holder.iconFrom.setImageBitmap(mIcon1);
			holder.textFrom.setText(DATA[position]);

			return convertView;
		}

		static class ViewHolder {
			TextView textFrom;
			ImageView iconFrom;
		}

		public Filter getFilter() {
			return null;
		}		
	}
}
