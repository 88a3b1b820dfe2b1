// Stand-in for the Huanxin (Easemob) chat screen ChatActivity: a plain screen, built in code, that
// shows whom the user writes to from the extras its callers pass (friendName, friendHxCount,
// friendId); there is no chat service behind it here.
package com.huanxin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("friendName");
        String account = getIntent().getStringExtra("friendHxCount");
        String id = getIntent().getStringExtra("friendId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(24, 24, 24, 24);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText("与 " + (name != null ? name : account) + " 聊天");
        root.addView(title);
        TextView detail = new TextView(this);
        detail.setText("账号：" + account + (id != null ? "\nID：" + id : ""));
        root.addView(detail);
        setContentView(root);
    }
}
