/*
 * Orders by sort letters with "#" placed after everything else. Other values use String.compareTo,
 * so uppercase letters sort before lowercase ones.
 */
package com.norsalia.gm.client.main.utils;

import com.norsalia.gm.client.main.bean.SortModel;

import java.util.Comparator;

/**
 * 内容摘要：按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if ("#".equals(l1) && "#".equals(l2)) {
			return 0;
		} else if ("#".equals(l1)) {
			return 1;
		} else if ("#".equals(l2)) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
