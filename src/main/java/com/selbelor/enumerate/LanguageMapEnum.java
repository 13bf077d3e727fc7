/*
 * Both constants share getLanguage's lookup and differ only in map: one turns the found
 * LanguageEnum into a Locale, the other returns it unchanged.
 */
package com.selbelor.enumerate;

import java.util.Locale;

/**
 * Maps the language code the front end sends (the LanguageEnum values, e.g. "zh_cn", "en", "jp")
 * to what the program keeps: FRONTTOLOCALEMAP gives the Locale, FRONTTOSYSTEMMAP the LanguageEnum.
 * An unknown or empty code gives simplified Chinese.
 */
public enum LanguageMapEnum {

	FRONTTOLOCALEMAP {
		@Override
		Object map(LanguageEnum language) {
			switch (language) {
			case CN:
				return Locale.SIMPLIFIED_CHINESE;
			case CN_TW:
				return Locale.TRADITIONAL_CHINESE;
			case EN:
			case ENGLISH:
				return Locale.ENGLISH;
			case JAPANESE:
				return Locale.JAPANESE;
			case KOREAN:
				return Locale.KOREAN;
			case FRENCH:
				return Locale.FRENCH;
			case GERMAN:
				return Locale.GERMAN;
			case ITALIAN:
				return Locale.ITALIAN;
			default:
				// Any language without a named case gets a Locale built from its own value; for
				// example, a value "es" would give new Locale("es").
				return new Locale(language.getValue());
			}
		}
	},

	FRONTTOSYSTEMMAP {
		@Override
		Object map(LanguageEnum language) {
			return language;
		}
	};

	abstract Object map(LanguageEnum language);

	/** The Locale (FRONTTOLOCALEMAP) or LanguageEnum (FRONTTOSYSTEMMAP) of a front-end code. */
	@SuppressWarnings("unchecked")
	public <T> T getLanguage(String frontLanguage) {
		// Starts at CN, so an empty or unknown code leaves the loop without a match and maps as
		// CN. equalsIgnoreCase answers false for null, so a null code also gives CN instead of
		// throwing.
		LanguageEnum found = LanguageEnum.CN;
		for (LanguageEnum language : LanguageEnum.values()) {
			// Stops at the first match, so if two constants shared a value, the one earlier in
			// LanguageEnum order would win.
			if (language.getValue().equalsIgnoreCase(frontLanguage)) {
				found = language;
				break;
			}
		}
		// The unchecked cast is only tested where the caller stores the result, so asking
		// FRONTTOSYSTEMMAP for a Locale fails there with ClassCastException.
		return (T) map(found);
	}
}
