/*
 * Walks the text once and looks each character up in LETTERS. It picks a form offset from whether
 * the nearest non-transparent characters before and after join to it. A lam followed by an alef
 * becomes one ligature, and both characters are consumed. find, joining, previous and next are the
 * helpers, and harakat are skipped so they do not split a word.
 */
package com.dalnobex.dictionary.util;

/**
 * Gives each Arabic and Persian letter the presentation form that its neighbours ask for:
 * isolated, final, initial or medial, and lam with alef their ligature. Other characters, HTML
 * tags among them, stay as they are.
 */
public class PersianReshape {
	private static final int NONE = 0, RIGHT = 1, DUAL = 2;
	private static final char LAM = '\u0644', TATWEEL = '\u0640';

	/**
	 * Letter, isolated form, joining. The final form follows the isolated one; letters that join
	 * on both sides then have the initial and the medial form.
	 */
	private static final int[][] LETTERS = {
			{ 0x0621, 0xFE80, NONE }, { 0x0622, 0xFE81, RIGHT }, { 0x0623, 0xFE83, RIGHT },
			{ 0x0624, 0xFE85, RIGHT }, { 0x0625, 0xFE87, RIGHT }, { 0x0626, 0xFE89, DUAL },
			{ 0x0627, 0xFE8D, RIGHT }, { 0x0628, 0xFE8F, DUAL }, { 0x0629, 0xFE93, RIGHT },
			{ 0x062A, 0xFE95, DUAL }, { 0x062B, 0xFE99, DUAL }, { 0x062C, 0xFE9D, DUAL },
			{ 0x062D, 0xFEA1, DUAL }, { 0x062E, 0xFEA5, DUAL }, { 0x062F, 0xFEA9, RIGHT },
			{ 0x0630, 0xFEAB, RIGHT }, { 0x0631, 0xFEAD, RIGHT }, { 0x0632, 0xFEAF, RIGHT },
			{ 0x0633, 0xFEB1, DUAL }, { 0x0634, 0xFEB5, DUAL }, { 0x0635, 0xFEB9, DUAL },
			{ 0x0636, 0xFEBD, DUAL }, { 0x0637, 0xFEC1, DUAL }, { 0x0638, 0xFEC5, DUAL },
			{ 0x0639, 0xFEC9, DUAL }, { 0x063A, 0xFECD, DUAL }, { 0x0641, 0xFED1, DUAL },
			{ 0x0642, 0xFED5, DUAL }, { 0x0643, 0xFED9, DUAL }, { 0x0644, 0xFEDD, DUAL },
			{ 0x0645, 0xFEE1, DUAL }, { 0x0646, 0xFEE5, DUAL }, { 0x0647, 0xFEE9, DUAL },
			{ 0x0648, 0xFEED, RIGHT }, { 0x0649, 0xFEEF, RIGHT }, { 0x064A, 0xFEF1, DUAL },
			{ 0x067E, 0xFB56, DUAL }, { 0x0686, 0xFB7A, DUAL }, { 0x0698, 0xFB8A, RIGHT },
			{ 0x06A9, 0xFB8E, DUAL }, { 0x06AF, 0xFB92, DUAL }, { 0x06CC, 0xFBFC, DUAL } };

	/** Alef with madda, hamza above, hamza below, plain; the lam-alef ligature of each. */
	private static final String ALEFS = "\u0622\u0623\u0625\u0627";
	private static final char[] LAM_ALEF = { '\uFEF5', '\uFEF7', '\uFEF9', '\uFEFB' };

	public static String reshape(String text) {
		// The output is never longer than the input: each letter maps to one character, and a
		// lam-alef pair to one.
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int[] letter = find(c);
			if (letter == null) {
				out.append(c);
				continue;
			}
			// Only a DUAL letter or tatweel before this one connects to it, and a RIGHT letter
			// ends the join. At the start of the text previous returns 0, which find does not
			// know, so it counts as NONE.
			boolean joinsBefore = joining(previous(text, i)) == DUAL;
			if (c == LAM && i + 1 < text.length() && ALEFS.indexOf(text.charAt(i + 1)) >= 0) {
				// As in LETTERS, the next code point is used when the letter before joins. After
				// the ligature the alef is what precedes the next letter, and being RIGHT it does
				// not join forward.
				out.append((char) (LAM_ALEF[ALEFS.indexOf(text.charAt(i + 1))] + (joinsBefore ? 1 : 0)));
				i++;
				continue;
			}
			int next = next(text, i);
			boolean joinsAfter = letter[2] == DUAL && next >= 0 && joining(text.charAt(next)) != NONE;
			// Offsets from the isolated form are 0 isolated, 1 final, 2 initial and 3 medial. A
			// DUAL letter with joining characters on both sides gets 3. A RIGHT letter can only
			// get 0 or 1, since joinsAfter is false for it.
			int form = (letter[2] == NONE) ? 0 : joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0);
			out.append((char) (letter[1] + form));
		}
		return out.toString();
	}

	private static int[] find(char c) {
		for (int[] letter : LETTERS)
			if (letter[0] == c)
				return letter;
		return null;
	}

	private static int joining(char c) {
		if (c == TATWEEL)
			return DUAL;
		int[] letter = find(c);
		return (letter == null) ? NONE : letter[2];
	}

	/** Harakat and the superscript alef do not break the joining of the letters around them. */
	private static boolean isTransparent(char c) {
		return (c >= '\u064B' && c <= '\u065F') || c == '\u0670';
	}

	private static char previous(String text, int i) {
		for (int j = i - 1; j >= 0; j--)
			if (!isTransparent(text.charAt(j)))
				return text.charAt(j);
		return 0;
	}

	private static int next(String text, int i) {
		for (int j = i + 1; j < text.length(); j++)
			if (!isTransparent(text.charAt(j)))
				return j;
		return -1;
	}
}
