package com.dalnobex.dictionary.dicts;

public class DictionaryFactory {

          private static DictSpec dictIns;

          public static DictSpec getDictionary(String outLang) {
                  // outLang must be non-null; any value other than these two returns null.
                  if(outLang.equals("PERSIAN"))
                          dictIns = new ThaiDict();
                  else
                  if(outLang.equals("ENGLISH"))
                          dictIns = new EnglishDict();
                  else
                      dictIns = null;

                  return dictIns;
          }
          
}
