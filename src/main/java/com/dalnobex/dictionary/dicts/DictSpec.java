/*
 * Contract for translating a word to a target language and listing similar words.
 */
package com.dalnobex.dictionary.dicts;

import java.util.List;

public interface DictSpec {
		public abstract void loadSimilar(String inWord, String toLang, List<String> adapter );
		public abstract String translate(String inWord, String toLang) throws Exception;
}
