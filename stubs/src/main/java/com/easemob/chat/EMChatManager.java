// Stand-in for the chat SDK: sign-in and account service; login and account creation always succeed.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private volatile String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Signs in and answers onSuccess at once (on the calling thread). */
    public void login(String user, String password, EMCallBack callback) {
        currentUser = user;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Creates a chat account; always succeeds. */
    public void createAccountOnServer(String user, String password) throws EaseMobException {
        // Nothing to do: the stand-in keeps no accounts.
    }

    public void logout() {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
