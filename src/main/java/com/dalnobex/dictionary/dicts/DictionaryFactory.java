package com.dalnobex.dictionary.dicts;

public class DictionaryFactory {

          private static DictSpec dictIns;

          public static DictSpec getDictionary(String fromLang) {
                  // fromLang must be non-null; any value other than these two returns null.
                  if(fromLang.equals("PERSIAN"))
                          dictIns = new ThaiDict();
                  else
                  if(fromLang.equals("ENGLISH"))
                          dictIns = new EnglishDict();
                  else
                      dictIns = null;

                  return dictIns;
          }
          
}
