package com.norsalia.gm.client.main.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取手机通讯录
 *
 */
public class ConstactUtil {

    /**
     * Maps display name to the first phone number; names are keys, so contacts sharing a name keep
     * only the last one read, and contacts without a number map to null. Needs READ_CONTACTS.
     */
    public static Map<String, String> getAllCallRecords(Context context) {

        Map<String, String> valueMap = new HashMap<>();

        ContentResolver cr = context.getContentResolver();

        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null,
                ContactsContract.Contacts.DISPLAY_NAME +
                        " COLLATE LOCALIZED ASC");
        // An empty contact list returns an empty map.
        if (cursor.moveToFirst()) {

            do {
                // 取得联系人姓名
                int nameFieldColumnIndex = cursor.
                        getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                String contactId = cursor.getString(cursor.
                        getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(nameFieldColumnIndex);

                String phoneNumber = null;
                if (cursor.getInt(
                        cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null, null);
                    // Only the first number is kept when a contact has several.
                    if (phones.moveToFirst()) {
                        phoneNumber = phones.getString(
                                phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }

                    phones.close();
                }
                // 取得电话号码顺着这个循环取得所有联系人
                valueMap.put(name, phoneNumber);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return valueMap;

    }

}
