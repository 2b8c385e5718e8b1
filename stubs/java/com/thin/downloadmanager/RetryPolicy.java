// Stand-in for ThinDownloadManager (com.thin.downloadmanager): how often and how late a failed download is tried again.
package com.thin.downloadmanager;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** counts one more attempt; throws when none is left */
    void retry() throws RetryError;

    class RetryError extends Exception {
        public RetryError() {
            super("Maximum retry exceeded");
        }
    }
}
