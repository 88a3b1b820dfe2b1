/*
 * Checks that the addresses carrying passwords, codes and tokens use https, and that a request's
 * URL suffix includes a key=value pair for each field, whether or not it is set.
 */
package com.norsalia.gm.client.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsalia.gm.client.main.api.URLs;
import com.norsalia.gm.client.main.request.BindScoreCardRequest;
import com.norsalia.gm.client.main.request.ChangePwdRequest;
import com.norsalia.gm.client.main.request.LoginRequest;
import com.norsalia.gm.client.main.request.RegisterRequest;
import com.norsalia.gm.client.main.request.TransferAccountsRequest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The request addresses the screens send: credentials go over TLS; the URL suffix of a request. */
public class ApiUrlManageTest {

	@Test
	public void passwordsCodesAndTokensGoOverHttps() {
		List<String> urls = Arrays.asList(
				ApiUrlManage.getLoginUrl(new LoginRequest()),
				ApiUrlManage.getRegUrl(new RegisterRequest()),
				ApiUrlManage.getChangePwdUrl(new ChangePwdRequest()),
				ApiUrlManage.getTransferAccountsUrl(new TransferAccountsRequest()),
				URLs.login, URLs.loginCode, URLs.regUrl, URLs.changePassword);
		// Passing the url as the message names the failing address.
		for (String url : urls) assertTrue(url, url.startsWith("https://"));
	}

	@Test
	public void theUrlSuffixNamesEveryGetterAlsoWhenItIsUnset() {
		BindScoreCardRequest r = new BindScoreCardRequest();
		r.ScoreCardNum = "8100000001";
		String suffix = ApiUrlManage.createUrlSuffix(r);
		// Only ScoreCardNum is set, yet six pairs are expected, so unset fields still appear.
		assertEquals(6, suffix.split("&").length);
		// Wrapping the suffix in & lets the pair match whole, wherever it sits.
		assertTrue(suffix, ("&" + suffix + "&").contains("&ScoreCardNum=8100000001&"));
	}
}
