/*
 * Looks up English words for a Persian target through a new DBAdapter per call; any other target
 * yields an empty result.
 */
package com.dalnobex.dictionary.dicts;

import java.util.List;

public class EnglishDict implements DictSpec {

		public String translate(String inWord, String toLang) throws Exception {
				String res = "";
				
				if(toLang.equalsIgnoreCase("PERSIAN")){
						DBAdapter dbAdapter = new DBAdapter();
						res = dbAdapter.searchEnglishPersian(inWord);
				}
				return res;
		}
		
		public void loadSimilar(String inWord, String toLang, List<String> adapter ) {
				try{
						if(toLang.equalsIgnoreCase("PERSIAN")){
								DBAdapter dbAdapter = new DBAdapter();
								dbAdapter.preSearchEnglishPersian(inWord,adapter);
						}
						
				}catch(Exception e) {
						 // Errors are printed and swallowed, leaving the list as the adapter left
						 // it.
						 System.out.println(e.getMessage());
				}
		}
		

}
