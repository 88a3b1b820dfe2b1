/*
 * The constructor reads every phone row from the contacts, ordered by display name, into two
 * parallel lists, where entry i of names belongs to entry i of phones. A contact with several
 * numbers appears once per number. A failure leaves the lists with whatever was read before it.
 */
package com.norsalia.gm.client.main.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * 内容摘要：读取手机通讯录，姓名与号码一一对应
 */
public class PhoneBookUtil {

	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> phones = new ArrayList<String>();

	public PhoneBookUtil(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				// A null number is skipped in both lists together, which keeps them aligned.
				if (number == null) {
					continue;
				}
				names.add(cursor.getString(0));
				// "138 0013-8000" is stored as "13800138000".
				phones.add(number.replace(" ", "").replace("-", ""));
			}
		} catch (Exception e) {
			// 没有通讯录权限时为空列表
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public ArrayList<String> getName() {
		// Returns the internal list itself, so changes to it change this object.
		return names;
	}

	public ArrayList<String> getPhoneNumber() {
		return phones;
	}

	/**
	 * 所有号码，以逗号分隔
	 */
	public String getPhoneNumberToString() {
		StringBuilder sb = new StringBuilder();
		for (String phone : phones) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(phone);
		}
		return sb.toString();
	}
}
