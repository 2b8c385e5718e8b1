// Stand-in for the Tencent X5 web engine (com.tencent.smtt): the answer to an SSL error (proceed or cancel).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
