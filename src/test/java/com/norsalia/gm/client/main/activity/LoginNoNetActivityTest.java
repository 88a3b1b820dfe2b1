/*
 * Checks that a request made with no active network starts the no-network screen from the calling
 * activity. Its retry button must refuse while still offline and finish the screen once the
 * network is back. The listener is left empty because only the screen launch is checked.
 */
package com.norsalia.gm.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norsalia.gm.client.main.AppTest;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseRequestEntity;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 7: offline, a request opens the no-network screen; it stays until the network is back. */
public class LoginNoNetActivityTest extends AppTest {

	@Test
	public void offlineRequestsOpenIt() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored later in the test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network info stands for being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		BaseRequestEntity request = new BaseRequestEntity();
		request.apiUrl = "http://api.shop.example/api/UserInfo.ashx";
		LoginActivity host = Robolectric.setupActivity(LoginActivity.class);
		HttpUtil.getInstance().doGet(host, request, BaseResponseEntity.class, new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity entity) {
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity entity) {
			}
		});
		assertEquals(LoginNoNetActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		LoginNoNetActivity a = Robolectric.setupActivity(LoginNoNetActivity.class);
		a.findViewById(R.id.btn_retry).performClick();
		// Still offline, so retry shows the connect-failure string and the screen stays open.
		assertEquals(a.getString(R.string.net_connect_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		shadowOf(cm).setActiveNetworkInfo(online);
		a.findViewById(R.id.btn_retry).performClick();
		assertTrue(a.isFinishing());
	}
}
