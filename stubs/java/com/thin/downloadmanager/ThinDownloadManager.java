// Stand-in for ThinDownloadManager (com.thin.downloadmanager): downloads requests over HTTP(S) to their destination
// file on background threads (highest priority first) and reports progress, completion or failure on the main thread.
package com.thin.downloadmanager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library's manager also offers cancel(id), cancelAll() and query(id); here only add and
 * release exist, so a single queued download cannot be cancelled or looked up by its id.
 */
public class ThinDownloadManager {

    /** error codes besides HTTP status codes */
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_TOO_MANY_REDIRECTS = 1005;
    public static final int ERROR_DOWNLOAD_CANCELLED = 1008;

    private static final int MAX_REDIRECTS = 5;
    private static final int BUFFER_SIZE = 4096;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger sequence = new AtomicInteger();
    private final Set<DownloadRequest> requests = new HashSet<>();
    private final ThreadPoolExecutor executor;

    public ThinDownloadManager() {
        int threads = Math.max(1, Math.min(3, Runtime.getRuntime().availableProcessors()));
        executor = new ThreadPoolExecutor(threads, threads, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    /** queues the request; returns its download id */
    public int add(final DownloadRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        request.setDownloadId(sequence.incrementAndGet());
        synchronized (requests) {
            requests.add(request);
        }
        executor.execute(new Task(request));
        return request.getDownloadId();
    }

    /** cancels all downloads and stops the threads; the manager takes no more requests */
    public void release() {
        synchronized (requests) {
            for (DownloadRequest request : requests) {
                request.cancel();
            }
            requests.clear();
        }
        executor.shutdownNow();
    }

    private final class Task implements Runnable, Comparable<Task> {

        private final DownloadRequest request;

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            return request.compareTo(other.request);
        }

        @Override
        public void run() {
            try {
                download();
            } finally {
                synchronized (requests) {
                    requests.remove(request);
                }
            }
        }

        private void download() {
            URL url;
            try {
                url = new URL(request.getUri().toString());
            } catch (IOException e) {
                // A URL that cannot be parsed is reported here as ERROR_UNHANDLED_HTTP_CODE,
                // whereas the library reports such a URI as ERROR_MALFORMED_URI (1007), a constant
                // this stub does not define.
                failed(ERROR_UNHANDLED_HTTP_CODE, "Bad url " + request.getUri());
                return;
            }
            int redirects = 0;
            while (!request.isCancelled()) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setInstanceFollowRedirects(false);
                    int timeout = request.getRetryPolicy().getCurrentTimeout();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                        transfer(connection);
                        return;
                    }
                    if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                            || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307) {
                        String location = connection.getHeaderField("Location");
                        if (location == null || ++redirects > MAX_REDIRECTS) {
                            failed(ERROR_TOO_MANY_REDIRECTS, "Too many redirects");
                            return;
                        }
                        url = new URL(url, location);
                        continue;
                    }
                    failed(code, "Unhandled HTTP response:" + code + " message:" + connection.getResponseMessage());
                    return;
                } catch (SocketTimeoutException e) {
                    try {
                        request.getRetryPolicy().retry();
                    } catch (RetryPolicy.RetryError retryError) {
                        failed(ERROR_HTTP_DATA_ERROR, "Connection time out after maximum retires attempted");
                        return;
                    }
                } catch (IOException e) {
                    failed(ERROR_HTTP_DATA_ERROR, "Trouble with low-level sockets: " + e.getMessage());
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            failed(ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
        }

        private void transfer(HttpURLConnection connection) throws IOException {
            Uri destination = request.getDestinationURI();
            File file = new File(destination != null && destination.getPath() != null ? destination.getPath()
                    : String.valueOf(destination));
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                failed(ERROR_FILE_ERROR, "Cannot create the destination directory " + parent);
                return;
            }
            long total = connection.getContentLength();
            long downloaded = 0;
            int lastProgress = -1;
            InputStream in = connection.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                failed(ERROR_FILE_ERROR, "Error in creating destination file " + file);
                return;
            }
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (request.isCancelled()) {
                        out.close();
                        deleteOnFailure(file);
                        failed(ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
                        return;
                    }
                    out.write(buffer, 0, read);
                    downloaded += read;
                    int progress = total > 0 ? (int) (downloaded * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        progress(total, downloaded, progress);
                    }
                }
            } catch (IOException e) {
                out.close();
                deleteOnFailure(file);
                failed(ERROR_HTTP_DATA_ERROR, "IOException when reading download response: " + e.getMessage());
                return;
            } finally {
                in.close();
            }
            out.close();
            complete();
        }

        private void deleteOnFailure(File file) {
            if (request.getDeleteDestinationFileOnFailure() && file.exists()) {
                file.delete();
            }
        }

        private void complete() {
            final DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete(request);
                    }
                });
            }
        }

        private void failed(final int errorCode, final String message) {
            final DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed(request, errorCode, message);
                    }
                });
            }
        }

        private void progress(final long total, final long downloaded, final int progress) {
            final DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(request, total, downloaded, progress);
                    }
                });
            }
        }
    }
}
