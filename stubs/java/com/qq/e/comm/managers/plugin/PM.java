// Stand-in for the Tencent GDT ad SDK (com.qq.e): the plugin holder; its factory is local, no plugin is downloaded.
package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.pi.POFactory;

public class PM {
    private final POFactory poFactory;

    public PM(Context context, String appId) {
        this.poFactory = new POFactory(context, appId);
    }

    public POFactory getPOFactory() {
        return poFactory;
    }
}
