/*
 * Converts each character to its first pinyin reading, in lowercase with no tone marks and ü
 * written as v, and keeps every other character unchanged. One shared instance holds the output
 * format, which is set once in the private constructor.
 */
package com.norsalia.gm.client.main.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 内容摘要：汉字转拼音（小写、无声调），非汉字原样保留
 */
public class CharacterParser {

	private static CharacterParser instance = new CharacterParser();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 把一段文字转成拼音，如 "张三a" 得到 "zhangsana"
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// null gives an empty string, never null.
		if (chs == null) {
			return "";
		}
		for (char c : chs.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For a character with several readings only the first one is used. Characters with no
			// reading, such as letters or digits, give null and fall through to be appended as
			// they are.
			if (py != null && py.length > 0) {
				sb.append(py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
