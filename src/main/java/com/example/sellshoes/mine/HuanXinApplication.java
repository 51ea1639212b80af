/*
 * Initializes the chat SDK when the application is created, passing the application itself as its
 * context.
 */
package com.example.sellshoes.mine;

import android.app.Application;

import com.easemob.chat.EMChat;

public class HuanXinApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		EMChat.getInstance().init(this);
		
	}
	
}
