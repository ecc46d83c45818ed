/*
 * Stand-in, written for this project: replaces the languages of the Google translation client
 * library, whose served build has another API. Each constant is named for its language in
 * capitals; toString() gives its code.
 */
package com.google.api.translate;

public enum Language {
	ARABIC("ar"), CHINESE_SIMPLIFIED("zh-CN"), CHINESE_TRADITIONAL("zh-TW"), DUTCH("nl"),
	ENGLISH("en"), FRENCH("fr"), GERMAN("de"), HINDI("hi"), ITALIAN("it"), JAPANESE("ja"),
	KOREAN("ko"), PERSIAN("fa"), PORTUGUESE("pt"), RUSSIAN("ru"), SPANISH("es"),
	TURKISH("tr"), URDU("ur");

	private final String code;

	Language(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}
}
