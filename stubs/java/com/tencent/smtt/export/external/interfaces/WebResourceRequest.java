// Stand-in for the Tencent X5 web engine (com.tencent.smtt): a request the page made.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
