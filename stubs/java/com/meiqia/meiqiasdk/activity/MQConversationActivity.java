// Stand-in for the Meiqia customer-service chat SDK (com.meiqia.meiqiasdk): the chat screen. There is no
// chat service; the screen shows the client info it was given, under a title bar in MQConfig.ui's colour.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQConfig;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class MQConversationActivity extends Activity {
    public static final String CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("Customer service");
        if (MQConfig.ui.titleBackgroundResId != 0) {
            title.setBackgroundResource(MQConfig.ui.titleBackgroundResId);
        }
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The client info is only listed on screen here, sorted by key. The real SDK passes it to
        // the service for its agents.
        TextView info = new TextView(this);
        StringBuilder text = new StringBuilder();
        Serializable extra = getIntent().getSerializableExtra(CLIENT_INFO);
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> entry : new TreeMap<>((Map<?, ?>) extra).entrySet()) {
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        info.setText(text);
        root.addView(info, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
