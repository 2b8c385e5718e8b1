// Stand-in for ThinDownloadManager (com.thin.downloadmanager): one download: source URI, destination file, retry
// policy, priority and listener.
package com.thin.downloadmanager;

import android.net.Uri;

/**
 * The library's request also takes custom headers, a download context and resumable downloads;
 * this stub has none of them, so only the URI, destination, retry policy, priority and listener
 * reach the manager.
 */
public class DownloadRequest implements Comparable<DownloadRequest> {

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private final Uri uri;
    private Uri destinationURI;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private boolean deleteDestinationFileOnFailure = true;
    private Priority priority = Priority.NORMAL;
    private DownloadStatusListenerV1 statusListener;
    private int downloadId;
    private volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException();
        }
        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        this.destinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setDeleteDestinationFileOnFailure(boolean deleteOnFailure) {
        this.deleteDestinationFileOnFailure = deleteOnFailure;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        this.statusListener = listener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Uri getDestinationURI() {
        return destinationURI;
    }

    Uri getUri() {
        return uri;
    }

    RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    boolean getDeleteDestinationFileOnFailure() {
        return deleteDestinationFileOnFailure;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return statusListener;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    @Override
    public int compareTo(DownloadRequest other) {
        // higher priority first, then in the order added
        return priority == other.priority ? downloadId - other.downloadId : other.priority.ordinal() - priority.ordinal();
    }
}
