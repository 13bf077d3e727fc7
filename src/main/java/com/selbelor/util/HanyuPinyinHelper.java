/*
 * Turns each character of a text into pinyin through one shared output format, which the static
 * block sets up before any call. Both public methods run the same loop and differ only in whether
 * the whole reading or just its first letter is kept. Null text gives an empty string.
 */
package com.selbelor.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text (pinyin4j), lower case with the tone as a digit, for building keys:
 * "新建" gives "xin1jian4" in full and "xj" as first letters. Latin letters and digits are kept
 * (lower case); other characters are left out.
 */
public class HanyuPinyinHelper {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static String getPinYinLowHasTone(String text) {
		return convert(text, false);
	}

	public static String getFirstLettersLowHasTone(String text) {
		return convert(text, true);
	}

	private static String convert(String text, boolean firstLetters) {
		StringBuilder result = new StringBuilder();
		if (text == null) {
			return "";
		}
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				throw new IllegalStateException(e);
			}
			if (pinyins != null && pinyins.length > 0) {
				// A character with several readings contributes only the first one pinyin4j lists;
				// with the v setting ü comes out as v, so 女 gives nv3.
				result.append(firstLetters ? pinyins[0].substring(0, 1) : pinyins[0]);
			} else if (c < 128 && Character.isLetterOrDigit(c)) {
				result.append(Character.toLowerCase(c));
			}
		}
		return result.toString();
	}
}
