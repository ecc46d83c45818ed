/*
 * Draws two language flags sized from the screen width and turns taps on them into calls on the
 * hosting activity. The constructor reads the starting codes from AppPreferences, and
 * onSizeChanged places the two flag rectangles. onDraw and onTouchEvent both rely on those
 * rectangles, so hit testing works only after layout. setBitmapFile changes one side's language. A
 * tap between the flags swaps both sides and asks the activity to swap its texts and update the
 * title.
 */
package com.dalnobex.dictionary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * The from flag and the to flag above the input. A tap on a flag opens the language list for
 * that side; a tap between them turns the direction.
 */
public class SelectionView extends View {
	private final DroidslatorBase base;
	private final SimpleImage fromFlag, toFlag;
	private final int flagWidth, flagHeight, padding;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SelectionView(Context context, DisplayMetrics displayMetrics) {
		super(context);
		// The context is cast, so creating this view from a context that does not implement
		// DroidslatorBase throws ClassCastException.
		base = (DroidslatorBase) context;
		// For a 480 pixel wide screen each flag is 120 by 80 pixels, and at density 1.5 the
		// padding is 12 pixels.
		flagWidth = displayMetrics.widthPixels / 4;
		flagHeight = flagWidth * 2 / 3;
		padding = (int) (8 * displayMetrics.density);
		AppPreferences appPref = AppPreferences.getInstance(context);
		// Keys that were never saved give the en to fa pair.
		String fromCode = appPref.getValueOf("FROM_LANG_CODE", "en");
		String toCode = appPref.getValueOf("TO_LANG_CODE", "fa");
		fromFlag = new SimpleImage(fromCode, loadFlag(fromCode));
		toFlag = new SimpleImage(toCode, loadFlag(toCode));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(flagHeight / 3f);
	}

	public String getFromFlagCode() {
		return fromFlag.code;
	}

	public String getToFlagCode() {
		return toFlag.code;
	}

	/**
	 * Sets the flag's language unless the other flag has it already.
	 */
	public boolean setBitmapFile(String code, SimpleImage flag) {
		SimpleImage other = (flag == fromFlag) ? toFlag : fromFlag;
		// Returns false with both flags untouched, so the caller can tell the pick was a
		// duplicate.
		if (code.equals(other.code))
			return false;
		flag.code = code;
		flag.bitmap = loadFlag(code);
		invalidate();
		return true;
	}

	private Bitmap loadFlag(String code) {
		Context context = getContext();
		// A code without a flag_<code> drawable in the package named by root_package falls back to
		// flag_, so an unknown code still draws an image with its code written over it.
		int id = context.getResources().getIdentifier("flag_" + code, "drawable",
				context.getString(R.string.root_package));
		return BitmapFactory.decodeResource(context.getResources(),
				(id != 0) ? id : R.drawable.flag_);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for three flags' width and one flag plus top and bottom padding in height, 360 by
		// 104 for the sizes above; resolveSize lets the parent's spec cap both.
		setMeasuredDimension(resolveSize(flagWidth * 3, widthMeasureSpec),
				resolveSize(flagHeight + 2 * padding, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		fromFlag.bounds.set(padding, padding, padding + flagWidth, padding + flagHeight);
		toFlag.bounds.set(w - padding - flagWidth, padding, w - padding, padding + flagHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (SimpleImage flag : new SimpleImage[] { fromFlag, toFlag }) {
			if (flag.bitmap != null)
				canvas.drawBitmap(flag.bitmap, null, flag.bounds, null);
			paint.setColor(Color.WHITE);
			canvas.drawText(flag.code, flag.bounds.centerX(),
					flag.bounds.centerY() + paint.getTextSize() / 3, paint);
		}
		paint.setColor(Color.GRAY);
		canvas.drawText(">>", getWidth() / 2f, fromFlag.bounds.centerY() + paint.getTextSize() / 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every other action, ACTION_DOWN included, is consumed so the view keeps receiving the
		// gesture, and only the lift acts.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		int x = (int) event.getX(), y = (int) event.getY();
		if (fromFlag.bounds.contains(x, y)) {
			base.showList(fromFlag, getContext().getString(R.string.select_dialog_from));
		} else if (toFlag.bounds.contains(x, y)) {
			base.showList(toFlag, getContext().getString(R.string.select_dialog_to));
		} else {
			// Any tap outside both rectangles, padding included, swaps codes and bitmaps in place,
			// so no flag is reloaded.
			String code = fromFlag.code;
			Bitmap bitmap = fromFlag.bitmap;
			fromFlag.code = toFlag.code;
			fromFlag.bitmap = toFlag.bitmap;
			toFlag.code = code;
			toFlag.bitmap = bitmap;
			invalidate();
			base.swapText();
			base.setTranslateTitle();
		}
		return true;
	}
}
