/*
 * Builds a spinner adapter of language enum names from com.google.api.translate.Language,
 * optionally limited to names starting with a prefix, plus two lookup tables between names and
 * codes. Each constructor fills the adapter first, then the name-to-code table over every
 * language, then the code-to-name table restricted to names the adapter holds, so reverse lookups
 * only find filtered languages.
 */
package com.dalnobex.dictionary.manager;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.google.api.translate.Language;

import java.util.Hashtable;

public class LanguageMgr {
		private ArrayAdapter<String> adapterLang;
		private Hashtable<String, String> langHashNameCode;
		private Hashtable<String, String> langHashCodeName;
		
		public LanguageMgr(Context context) {
				langHashNameCode = new Hashtable<String, String>();
				langHashCodeName = new Hashtable<String, String>();
				// setup the array adapter
				setAdapterLang(  
												new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item ,   getLangList("") ) );
						// setup name <--> code as both way direction
				langHashNameCode = getLangHash();
				// Must run after setAdapterLang, since getLangByCodeHash reads the adapter's
				// languages.
				langHashCodeName = getLangByCodeHash();
		}
	 
		public LanguageMgr(Context context, String filterChars) {
			langHashNameCode = new Hashtable<String, String>();
			langHashCodeName = new Hashtable<String, String>();
			// setup the array adapter
			setAdapterLang(  
											new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item ,   getLangList(filterChars) ) );
					// setup name <--> code as both way direction
			langHashNameCode = getLangHash();
			// Must run after setAdapterLang, since getLangByCodeHash reads the adapter's languages.
			langHashCodeName = getLangByCodeHash();
	}	
		
		// such as give "en" return "English"
		public String getLangNameByCode(String langCode) {
				// Codes longer than two characters are rewritten with a hyphen and an uppercase
				// region, e.g. "ab_cd" becomes "ab-CD"; such codes need at least five characters
				// or substring throws.
				String workingLangcode = (langCode.length() > 2 ) ? langCode.substring(0,2) + "-" + langCode.substring(3,5).toUpperCase() : langCode;
				String langName = langHashCodeName.get(workingLangcode);
				return  (langName == null) ? "" : langName;
		}
		
		// such as give "English" return "en"
		public String getLangCodeByName(String langName) {
				String langCode = langHashNameCode.get(langName);
				// Reverses that rewriting, so a stored code such as "ab-CD" comes back as "ab_cd";
				// unknown names give an empty string.
				return  (langCode == null) ? "" : langCode.replace('-', '_').toLowerCase();
		}
		
		
		private Hashtable<String, String> getLangHash() {
				Language[] langs =  Language.values();
				Hashtable<String, String> langMap = new Hashtable<String, String>();
				 int langNum =langs.length;
				 for(int i = 0; i < langNum; i++)  
					 	langMap.put(langs[i].name(),langs[i].toString());
				return langMap;
		}
		
		private Hashtable<String, String> getLangByCodeHash() {
			Language[] langs =  Language.values();
			Hashtable<String, String> langMap = new Hashtable<String, String>();
			int langNum =langs.length;
			for(int i = 0; i < langNum; i++) {
					// Keeps only the languages that the filter left in the adapter.
					if(getAdapterLang().getPosition(langs[i].name()) >= 0) 
							langMap.put(langs[i].toString(),langs[i].name());
			}
			return langMap;
		}		
		
		public String[] getLangList(String filterChars) {
				
				Language[] langs =  Language.values();
					int langNum = langs.length;
					int focusLangNum = 0;
					int lenOfLang = 0;
					// First pass counts names at least as long as the filter whose prefix matches
					// it case-insensitively; an empty filter matches all.
					for(int i = 0; i < langNum; i++) 
						if(filterChars.length() <=  (lenOfLang = langs[i].name().length() ) 
								 && (filterChars.equalsIgnoreCase("")||langs[i].name().substring(0,filterChars.length()).equalsIgnoreCase(filterChars))) { 
								focusLangNum++;
						}	
					// Sized from the count so the second pass, using the same test, fills it
					// exactly; with no matches the array is empty and the loop is skipped.
					String langStrArray[] = new String[focusLangNum];
					int j = 0;
					for(int i = 0;i < langNum && focusLangNum > 0; i++)
						if(filterChars.length() <= (lenOfLang = langs[i].name().length() )
								&& (filterChars.equalsIgnoreCase("")||langs[i].name().substring(0,filterChars.length()).equalsIgnoreCase(filterChars))) {
							langStrArray[j] = langs[i].name();
							j++;
					}
									
					return  langStrArray ;
			}
			
		
		public String convertNameToShort(String name) {
				// Uppercases the two characters after the first underscore, e.g. "ab_cd" becomes
				// "ab_CD"; a name with an underscore needs two characters after it.
				int pos = name.indexOf("_");
		    	if(pos != -1) {
		    		name = name.substring(0, pos+1)+name.substring(pos+1, pos+3).toUpperCase();
		    	}
		    	return name;
		}
				
		private void setAdapterLang(ArrayAdapter<String> adapterLang) {
			this.adapterLang = adapterLang;
		}

		public ArrayAdapter<String> getAdapterLang() {
			return adapterLang;
		}
}
