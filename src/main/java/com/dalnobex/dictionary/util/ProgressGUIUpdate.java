/*
 * Receives copy progress as a percentage and a count of bytes transferred.
 */
package com.dalnobex.dictionary.util;

public interface ProgressGUIUpdate {
	public void updateProgressGUI(int progressId, float percentProgress,
			float nbSizeTransferred);
}
