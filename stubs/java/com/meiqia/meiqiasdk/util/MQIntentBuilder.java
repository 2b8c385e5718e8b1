// Stand-in for the Meiqia customer-service chat SDK (com.meiqia.meiqiasdk): builds the Intent that opens the
// chat screen (the stand-in MQConversationActivity) with the client info given.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Context context;
    private HashMap<String, String> clientInfo;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, MQConversationActivity.class);
        if (clientInfo != null) {
            intent.putExtra(MQConversationActivity.CLIENT_INFO, new HashMap<>(clientInfo));
        }
        return intent;
    }
}
