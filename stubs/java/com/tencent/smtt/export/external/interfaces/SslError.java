// Stand-in for the Tencent X5 web engine (com.tencent.smtt): an SSL error of a page load.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
