package com.dalnobex.dictionary;

/**
 * What the flag selection view asks of the main screen.
 */
public interface DroidslatorBase {
	/** Opens the language list for the tapped flag, with the header lastRegStr. */
	public void showList(SimpleImage img, String lastRegStr);

	/** Shows the current language pair in the title. */
	public void setTranslateTitle();

	/** Swaps the input and output texts when the direction turns. */
	public void swapText();
}
