// Stand-in for the Easemob chat SDK's EMChatManager: a chat sign-in service. With no chat server
// here it refuses every login, unless a test's own call gave the account (setAccount).
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private static final Map<String, String> ACCOUNTS = new HashMap<String, String>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** For tests: an account the stand-in accepts. */
    public static synchronized void setAccount(String username, String password) {
        ACCOUNTS.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        boolean ok;
        synchronized (EMChatManager.class) {
            ok = password != null && password.equals(ACCOUNTS.get(username));
        }
        // Calls back before login returns; the Easemob SDK answers later on its own thread.
        if (ok) {
            currentUser = username;
            callback.onSuccess();
        } else {
            callback.onError(-1005, "invalid user or password");
        }
    }

    /** Only a signed-in user has a nick to update. */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public void loadAllConversations() {
    }

    public void logout() {
        currentUser = null;
    }
}
