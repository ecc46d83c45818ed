/*
 * Lets SimpleAdapter build and bind each row. It then overwrites the first target view's text with
 * the row's Name value and sets a typeface loaded from the path in Icon. List rows and spinner
 * drop-down rows go through the same step.
 */
package com.dalnobex.dictionary.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Shows each row's "Name" in the typeface of the font file that its "Icon" names.
 */
public class SimpleImageTextAdapter extends SimpleAdapter {
	private final int[] to;

	public SimpleImageTextAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.to = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return styled(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return styled(super.getDropDownView(position, convertView, parent), position);
	}

	private View styled(View row, int position) {
		Map<?, ?> item = (Map<?, ?>) getItem(position);
		TextView name = (TextView) row.findViewById(to[0]);
		// String.valueOf turns a missing Name into the text null, and the first entry of to must
		// be a TextView.
		name.setText(String.valueOf(item.get("Name")));
		try {
			name.setTypeface(Typeface.createFromFile(String.valueOf(item.get("Icon"))));
		} catch (RuntimeException e) {
			// not a font file: the row keeps the default typeface
		}
		return row;
	}
}
