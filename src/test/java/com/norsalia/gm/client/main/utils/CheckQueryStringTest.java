package com.norsalia.gm.client.main.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The bridge reads every page call's Act and arguments through CheckQueryString. */
public class CheckQueryStringTest {

	@Test
	public void readsSetsAndRemovesQueryValues() {
		String qs = "Act=ImgShare&imgUrl=http://m.shop.example/a.png&Click=1";
		assertEquals("ImgShare", CheckQueryString.GetValWithPara("Act", qs));
		assertEquals("1", CheckQueryString.GetValWithPara("Click", qs));
		// A missing key gives an empty string, not null.
		assertEquals("", CheckQueryString.GetValWithPara("Title", qs));
		// A lone pair with no & reads too.
		assertEquals("Shake", CheckQueryString.GetValWithPara("Act", "Act=Shake"));
		assertEquals("http://m.shop.example/a.html?x=1&from=android",
				CheckQueryString.SetKeyAndVal("http://m.shop.example/a.html?x=1", "from", "android"));
		assertEquals("http://m.shop.example/a.html?x=1",
				CheckQueryString.RemoveKeyAndVal("hideNav", "http://m.shop.example/a.html?x=1&hideNav=1"));
		// a full URL: its first key follows the path and the question mark
		assertEquals("9", CheckQueryString.GetValWithPara("id", "http://m.shop.example/goods.html?id=9&from=android"));
		// Removing the first key keeps the ? before the next pair.
		assertEquals("http://m.shop.example/goods.html?from=android",
				CheckQueryString.RemoveKeyAndVal("app_para", "http://m.shop.example/goods.html?app_para=t1&from=android"));
		// a URL that ends with its question mark
		String set = CheckQueryString.SetKeyAndVal("http://m.shop.example/a.html?", "from", "android");
		// Only the value is checked, not where the & or ? ends up.
		assertEquals("android", CheckQueryString.GetValWithPara("from", set));
	}
}
