/*
 * Handles JPush broadcasts. printBundle turns each broadcast's extras into a log string, and while
 * doing so it scans the JSON extra data and sets the shared static openWeb flag and WebUrl.
 * onReceive then branches on the action. A custom message is passed on by processCustomMessage. An
 * opened notification starts WebViewActivity when the scan found both the OpenWeb action and a URL
 * accepted by StringManage.IsWeb. Other actions are only logged. The scan runs inside the log
 * call, so that call must stay before the branch that reads the flag.
 */
package com.norsalia.gm.client.main.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.WebViewActivity;
import com.norsalia.gm.client.main.utils.JpushUtil;
import com.norsalia.gm.client.main.utils.StringManage;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush broadcasts. The static fields hold the OpenWeb flag and URL that printBundle
 * reads from a broadcast's extras; onReceive clears them first, so each broadcast's own extras
 * decide.
 */
public class MyReceiver extends BroadcastReceiver {
	static String WebUrl="";
	/**
	 * Context of the latest broadcast, kept so the opened-notification branch can start
	 * WebViewActivity with it.
	 */
	static Context mContext;
	static boolean openWeb;
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext=context;
		openWeb=false;
		WebUrl="";
		Bundle bundle = intent.getExtras();
		// The open report is sent for every action with the message id from the extras, not only
		// when a notification is opened.
		JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
		// printBundle also runs here for its side effects, since the string argument is built
		// whatever the log level. Dropping this call would leave openWeb false and WebUrl empty,
		// so no notification would open a page.
		Log.e("dtgmzx", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("dtgmzx", "[MyReceiver] 接收Registration Id : " + regId);
					
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("dtgmzx", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("dtgmzx", "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("dtgmzx", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("dtgmzx", "[MyReceiver] 用户点击打开了通知");
			Log.e("g.tab","url"+WebUrl);
			// Both checks are needed: extras with a valid Url but an Act other than OpenWeb leave
			// openWeb false, and no page opens.
			if(openWeb  && StringManage.IsWeb(WebUrl))
			{
	 		Intent i = new Intent(mContext, WebViewActivity.class);
			i.putExtra("WebViewURL",WebUrl);
			// The push extras are copied in too, so WebViewActivity sees them next to WebViewURL.
			i.putExtras(bundle);
			// NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP
			// finishes activities above an existing WebViewActivity in that task.
			i.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("dtgmzx", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("dtgmzx", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d("dtgmzx", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	// 打印所有的 intent extra 数据，同时从 extra 中取出 OpenWeb 标志和 Url
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// These two extras are stored as int and boolean, so they are read with typed getters;
			// other keys go through the generic get.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty or absent extra-data string adds nothing to the log and leaves openWeb
				// and WebUrl cleared.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.e("dtgmzx", "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next();
						String myVal = json.optString(myKey);
						try {
							// Values are URL-decoded before matching, so Open%57eb matches OpenWeb
							// below; a plus sign also becomes a space.
							myVal = URLDecoder.decode(myVal);
						} catch (IllegalArgumentException e) {
							// a % that is no escape: the value is taken as it is
						}
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + myVal + "]");
						// The match is exact and case-sensitive, so openweb does not set the flag.
						if(myKey.equals("Act")&&myVal.equals("OpenWeb"))
						{
							openWeb=true;
						}
						// A Url value that fails IsWeb is ignored.
						if(myKey.equals("Url")&&StringManage.IsWeb(myVal))
						{
							WebUrl=myVal;
						}
					}
				} catch (JSONException e) {
					// Malformed JSON fails before any key is read, so neither openWeb nor WebUrl
					// is set for this broadcast.
					Log.e("dtgmzx", "Get message extra JSON error!");
				}
			
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	// broadcast the custom message while HomeActivity is in the foreground
	private void processCustomMessage(Context context, Bundle bundle) {
		// While HomeActivity is not in the foreground, the custom message is dropped, not queued.
		if (HomeActivity.isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			if (!JpushUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					// An empty object such as {} is left out, as is text that is not JSON, so
					// extras go out only when they hold at least one key.
					if (extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {
					// extras is not JSON: send the message without it
				}
				
			}
			// sendBroadcast delivers to any receiver registered for this action, not just to
			// HomeActivity.
			context.sendBroadcast(msgIntent);
		}
	}
}
