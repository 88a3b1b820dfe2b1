// Stand-in for the Easemob demo applib's UserDao: saves the chat contacts (username, nick, header)
// in SharedPreferences.
package com.easemob.applib.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class UserDao {
    private final SharedPreferences prefs;

    public UserDao(Context context) {
        // Contacts go to SharedPreferences, not the SQLite table the Easemob demo's UserDao uses.
        prefs = context.getSharedPreferences("easemob_contacts", Context.MODE_PRIVATE);
    }

    public void saveContactList(List<User> contacts) {
        SharedPreferences.Editor e = prefs.edit();
        for (User u : contacts) {
            e.putString(u.getUsername(), (u.getNick() == null ? "" : u.getNick()) + "\n"
                    + (u.getHeader() == null ? "" : u.getHeader()));
        }
        e.apply();
    }
}
