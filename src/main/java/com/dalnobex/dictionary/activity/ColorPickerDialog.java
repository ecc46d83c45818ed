/*
 * An AlertDialog around an inflated layout that holds the picker and two colour panels, both first
 * filled with the starting colour. The picker keeps the colour as hue, saturation and value plus a
 * separate alpha. Each touch updates those values, repaints the picker and recolours the
 * new-colour panel it was handed, while the old panel keeps the starting colour. getColor reads
 * the picker back, so the result is whatever the last touch left.
 */
package com.dalnobex.dictionary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.dalnobex.dictionary.R;

/**
 * A dialog to choose a colour: the picker, the colour it started from and the colour chosen.
 */
public class ColorPickerDialog extends AlertDialog {
	private final ColorPickerView picker;

	public ColorPickerDialog(Context context, int color) {
		super(context);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
		setView(layout);
		final View newPanel = layout.findViewById(R.id.new_color_panel);
		layout.findViewById(R.id.old_color_panel).setBackgroundColor(color);
		newPanel.setBackgroundColor(color);
		// The layout must contain a ColorPickerView with this id or the cast fails; layout
		// inflation calls the two-argument constructor below.
		picker = (ColorPickerView) layout.findViewById(R.id.color_picker_view);
		picker.setColor(color);
		picker.panel = newPanel;
	}

	public void setAlphaSliderVisible(boolean visible) {
		picker.alphaVisible = visible;
		picker.invalidate();
	}

	public int getColor() {
		return picker.getColor();
	}

	/**
	 * Saturation runs left to right and value bottom to top in the square, hue down the bar at
	 * its right, and alpha along the bar below it while that bar is shown.
	 */
	public static class ColorPickerView extends View {
		private static final int NONE = 0, SQUARE = 1, HUE = 2, ALPHA = 3;
		private final float[] hsv = new float[3];
		private int alpha = 0xff;
		/**
		 * Records which area the current gesture started in; it stays fixed until the next
		 * ACTION_DOWN.
		 */
		private int tracking = NONE;
		boolean alphaVisible;
		View panel;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public ColorPickerView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		void setColor(int color) {
			alpha = Color.alpha(color);
			Color.colorToHSV(color, hsv);
		}

		int getColor() {
			return Color.HSVToColor(alpha, hsv);
		}

		private RectF square() {
			// Layout as fractions of the view. In a 200 by 200 view with the alpha bar shown, the
			// square is 168 by 168, the hue bar spans x 176 to 200 beside it, and the alpha bar
			// spans y 176 to 200 below.
			return new RectF(0, 0, getWidth() * 0.84f, getHeight() * (alphaVisible ? 0.84f : 1f));
		}

		private RectF hueBar() {
			return new RectF(getWidth() * 0.88f, 0, getWidth(), square().bottom);
		}

		private RectF alphaBar() {
			return new RectF(0, getHeight() * 0.88f, getWidth(), getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			RectF sq = square(), hue = hueBar();
			int pure = Color.HSVToColor(new float[] { hsv[0], 1f, 1f });
			// Two passes over the square: white to the pure hue across, then transparent to black
			// downward over it, so each point shows its saturation and value.
			paint.setShader(new LinearGradient(sq.left, 0, sq.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP));
			canvas.drawRect(sq, paint);
			paint.setShader(new LinearGradient(0, sq.top, 0, sq.bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
			canvas.drawRect(sq, paint);
			// Seven stops 60 degrees apart; the last, at 360, gives the same colour as the first,
			// so the bar ends where it began.
			int[] hues = new int[7];
			for (int i = 0; i < hues.length; i++)
				hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
			paint.setShader(new LinearGradient(0, hue.top, 0, hue.bottom, hues, null, Shader.TileMode.CLAMP));
			canvas.drawRect(hue, paint);
			paint.setShader(null);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(sq.left + hsv[1] * sq.width(), sq.top + (1 - hsv[2]) * sq.height(), 8, paint);
			float hueY = hue.top + hsv[0] / 360f * hue.height();
			canvas.drawLine(hue.left, hueY, hue.right, hueY, paint);
			paint.setStyle(Paint.Style.FILL);
			if (alphaVisible) {
				RectF bar = alphaBar();
				paint.setShader(new LinearGradient(bar.left, 0, bar.right, 0,
						Color.HSVToColor(0, hsv), Color.HSVToColor(0xff, hsv), Shader.TileMode.CLAMP));
				canvas.drawRect(bar, paint);
				paint.setShader(null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			// Only the press picks the area. Later moves keep adjusting that area even after the
			// finger leaves it, since clamp pins the value to the area's edge.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				tracking = square().contains(x, y) ? SQUARE : hueBar().contains(x, y) ? HUE
						: (alphaVisible && alphaBar().contains(x, y)) ? ALPHA : NONE;
			}
			RectF sq = square();
			switch (tracking) {
			case SQUARE:
				hsv[1] = clamp((x - sq.left) / sq.width());
				hsv[2] = 1 - clamp((y - sq.top) / sq.height());
				break;
			case HUE:
				RectF hue = hueBar();
				// Keeps the hue below 360, the top of the range colorToHSV produces, even for a
				// touch at the bar's bottom.
				hsv[0] = Math.min(clamp((y - hue.top) / hue.height()) * 360f, 359.9f);
				break;
			case ALPHA:
				RectF bar = alphaBar();
				// A touch at the bar's midpoint gives 0.5 times 255, truncated to 127.
				alpha = (int) (clamp((x - bar.left) / bar.width()) * 0xff);
				break;
			default:
				// Returning false for a press outside every area means the rest of that gesture is
				// not delivered here.
				return false;
			}
			if (panel != null)
				panel.setBackgroundColor(getColor());
			invalidate();
			return true;
		}

		private static float clamp(float f) {
			return Math.max(0f, Math.min(1f, f));
		}
	}
}
