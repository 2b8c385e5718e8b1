// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk): an ad worker the app releases.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void recycle() throws Exception;
}
