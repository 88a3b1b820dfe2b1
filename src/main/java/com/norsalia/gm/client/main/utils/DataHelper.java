package com.norsalia.gm.client.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {
	/**
	 * commit writes synchronously and blocks the caller until the disk write ends.
	 */
	public static void writeStrToSharedPreferences(Context context,String fileName,String key,String value){
		SharedPreferences preferences=context.getSharedPreferences(fileName ,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Returns "" for a missing key; null only if the read throws, e.g. the key holds a non-string
	 * value.
	 */
	public static String GetStringWithKey(Context context,String Filename ,String key){
		try {
			SharedPreferences preferences = context.getSharedPreferences(Filename,
					context.MODE_PRIVATE);
			return preferences.getString(key, "");
		} catch (Exception e) {
			return null;
		}
	}


    /**
     * 将集合数据保存到SharedPreferences，不支持对象
     */
    public static void writeSPList( Context context, String KeyName, String key, List<String> arrData) {
        // A null or empty list writes nothing, so any previously stored list stays.
        if(arrData==null || arrData.size()<1){
            return;
        }
        int length = arrData.size();
        SharedPreferences sp = context.getSharedPreferences(KeyName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The count goes under key and items under key+index: key "h" with two items stores "h"=2,
        // "h0", "h1". Leftover higher indices are never read, since the count limits reads.
        editor.putInt(key, length);
        for (int i = 0; i < length; i ++) {
            editor.putString(key + i, arrData.get(i));
        }
        editor.commit();
    }

    /**
     * 读取SharedPreferences中保存的集合数据，不支持对象
     */
    public static List<String> readSPList( Context context, String KeyName, String key) {
        SharedPreferences sp = context.getSharedPreferences(KeyName, context.MODE_PRIVATE);
        List<String> arrData = new ArrayList<String>();
        // A missing count reads as 0, giving an empty list; a missing item reads as "".
        int length = sp.getInt(key, 0);
        if (length > 0) {
            for (int i = 0; i < length; i++){
                arrData.add(sp.getString(key + i, ""));
            }
        }
        return arrData;
    }
}
