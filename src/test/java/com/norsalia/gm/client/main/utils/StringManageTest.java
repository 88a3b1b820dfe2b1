/*
 * Checks the input rules for phone numbers, login and pay passwords, amounts, plain numbers,
 * blanks and web addresses, each with accepted and refused samples.
 */
package com.norsalia.gm.client.main.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The sign-in, registration, wallet and settings screens refuse input through these checks. */
public class StringManageTest {

	@Test
	public void phoneNumbersAndPasswords() {
		assertTrue(StringManage.IsPhoneNumber("13912345678"));
		// Ten digits, one short.
		assertFalse(StringManage.IsPhoneNumber("1391234567"));
		// A phone number must start with 1.
		assertFalse(StringManage.IsPhoneNumber("23912345678"));
		assertFalse(StringManage.IsPhoneNumber(null));

		assertTrue(StringManage.IsPwd("abc123"));
		// All digits is refused as a login password.
		assertFalse(StringManage.IsPwd("123456"));
		// Four characters is too short; the 17 characters below are too long.
		assertFalse(StringManage.IsPwd("ab12"));
		assertFalse(StringManage.IsPwd("abc 123"));
		assertFalse(StringManage.IsPwd("a1234567890123456"));

		assertTrue(StringManage.IsPayPwd("123456"));
		// A pay password must be all digits.
		assertFalse(StringManage.IsPayPwd("12345a"));
	}

	@Test
	public void amountsNumbersAndBlanks() {
		assertTrue(StringManage.IsMoney("10.5"));
		// Only two decimals are allowed.
		assertFalse(StringManage.IsMoney("10.555"));
		assertFalse(StringManage.IsMoney("-1"));
		assertTrue(StringManage.IsNumber("300"));
		// The exponent form is refused.
		assertFalse(StringManage.IsNumber("3e2"));
		// Whitespace alone counts as empty.
		assertFalse(StringManage.IsNotNullAndEmty("  "));
		assertTrue(StringManage.IsWeb("https://m.shop.example/a.html"));
		// A file address is not a web address.
		assertFalse(StringManage.IsWeb("file:///data/a.html"));
	}
}
