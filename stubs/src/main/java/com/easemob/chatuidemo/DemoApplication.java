// Stand-in for the chat SDK's demo UI: holds the signed-in chat user name and password (a plain singleton).
package com.easemob.chatuidemo;

public class DemoApplication {
    private static DemoApplication instance;
    private String userName;
    private String password;

    public static synchronized DemoApplication getInstance_2() {
        if (instance == null) {
            instance = new DemoApplication();
        }
        return instance;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
