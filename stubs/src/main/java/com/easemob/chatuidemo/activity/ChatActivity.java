// Stand-in for the chat SDK's chat screen: a plain screen naming the peer ("userId", or "m_nickname" if given);
// no messages are exchanged.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String peer = getIntent().getStringExtra("m_nickname");
        if (peer == null || peer.isEmpty() || "null".equals(peer)) {
            peer = getIntent().getStringExtra("userId");
        }
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setText("与 " + (peer == null ? "" : peer) + " 聊天");
        setContentView(title);
    }
}
