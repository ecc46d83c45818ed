/*
 * Handles lookups toward English through a new DBAdapter per call, using its Persian-English
 * searches; any other target gives an empty string or leaves the list untouched.
 */
package com.dalnobex.dictionary.dicts;

import java.util.List;

public class ThaiDict  implements DictSpec {
		public String translate(String inWord, String toLang) throws Exception {
			String res = "";
			try{
					if(toLang.equalsIgnoreCase("ENGLISH")){
							DBAdapter dbAdapter = new DBAdapter();
							res = dbAdapter.searchPersianEnglish(inWord);
					}
					
			}catch(Exception e) {
					 System.out.println(e.getMessage());
					// Rethrown after printing so callers still see the failure.
					throw e;
			}
			return res;
		}
		
		public void loadSimilar(String inWord, String toLang, List<String> adapter ) {
				try{
						if(toLang.equalsIgnoreCase("ENGLISH")){
								DBAdapter dbAdapter = new DBAdapter();
								dbAdapter.preSearchPersianEnglish(inWord,adapter);
						}
				}catch(Exception e) {
						System.out.println(e.getMessage());
				}
		}
}
