// Stand-in for the app's Easemob helper (a subclass of the Easemob demo applib's HXSDKHelper): the
// signed-in chat id, its password and the contact list, kept in memory.
package com.easemob.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

public class HongxinHXSDKHelper {
    private Map<String, User> contactList = new HashMap<String, User>();
    private String hxId;
    private String password;

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void logout(EMCallBack callback) {
        EMChatManager.getInstance().logout();
        hxId = null;
        password = null;
        contactList = new HashMap<String, User>();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
