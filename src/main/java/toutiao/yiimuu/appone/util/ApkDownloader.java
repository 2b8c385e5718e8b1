/*
 * Downloads an APK from a URL through the ThinDownloadManager queue and reports start, progress,
 * success and failure to a caller-supplied listener. download checks its inputs, picks a
 * destination file (app-private storage from API 24, the public Downloads folder before that),
 * deletes any old copy, then queues one high-priority request whose status callbacks forward to
 * DownloadListener. A 416 failure re-queues the same request once, tracked by a flag shared with
 * the callback object.
 */
package toutiao.yiimuu.appone.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.quadario.common.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 使用 [DownloadManager] 下载 apk
 */
public final class ApkDownloader {

    /**
     * Shared instance; the constructor is private and download is static, so callers reach
     * download directly on the class.
     */
    public static final ApkDownloader INSTANCE = new ApkDownloader();

    /**
     * Both the manager and the listener must be non-null or the Kotlin intrinsic check throws
     * before anything else runs; a null or collected context, or a null or empty url, is reported
     * as onFailure(-1, ...) with no request queued.
     */
    public static final void download(WeakReference<Context> weakReference, final String url, final String fileName, final com.thin.downloadmanager.ThinDownloadManager downloadTask, final DownloadListener downloadListener) {
        Intrinsics.checkParameterIsNotNull(downloadTask, "downloadManager");
        Intrinsics.checkParameterIsNotNull(downloadListener, "downloadListener");
        if ((weakReference != null ? (Context)weakReference.get() : null) == null || TextUtils.isEmpty((CharSequence)url)) {
            downloadListener.onFailure(-1, "Download Config Failed!");
            return;
        }
        // remembers whether a 416 failure has already been retried once
        final Ref.BooleanRef retried = new Ref.BooleanRef();
        retried.element = false;
        Uri uri = Uri.parse(url);
        // The context is read a second time here and could have been collected since the first
        // check, in which case throwNpe raises a NullPointerException.
        Object object = weakReference.get();
        if (object == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(object, "weakReference.get()!!");
        File filesDir = ((Context) object).getFilesDir();
        File downloadDir = new File(filesDir, "downloads");
        StringBuilder sb;
        File file;
        // Example: with fileName null the file is "download.apk", under filesDir/downloads on API
        // 24 and above and under the public Downloads directory below that.
        if (Build.VERSION.SDK_INT >= 24) {
            sb = new StringBuilder();
            sb.append(fileName != null ? fileName : "download");
            sb.append(".apk");
            file = new File(downloadDir, sb.toString());
        } else {
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            sb = new StringBuilder();
            sb.append(fileName != null ? fileName : "download");
            sb.append(".apk");
            file = new File(externalStoragePublicDirectory, sb.toString());
        }
        // The URI is parsed from a bare file path, so getPath below gives that same path back.
        Uri destinationUri = Uri.parse(String.valueOf(file.getPath()));
        File file2 = null;
        try {
            Intrinsics.checkExpressionValueIsNotNull(destinationUri, "destinationUri");
            String uriPath = destinationUri.getPath();
            file2 = new File(uriPath);
            // A leftover file from an earlier run is removed first so the new download starts from
            // an empty destination; a failure here is only printed and the download still
            // proceeds.
            if (file2.exists()) {
                file2.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Partial files are deleted on failure, so a failed destination never holds a truncated
        // APK.
        com.thin.downloadmanager.DownloadRequest request = new com.thin.downloadmanager.DownloadRequest(uri).setRetryPolicy((com.thin.downloadmanager.RetryPolicy) new com.thin.downloadmanager.DefaultRetryPolicy()).setDestinationURI(destinationUri).setDeleteDestinationFileOnFailure(true).setPriority(com.thin.downloadmanager.DownloadRequest.Priority.HIGH).setStatusListener((com.thin.downloadmanager.DownloadStatusListenerV1) new com.thin.downloadmanager.DownloadStatusListenerV1() {
            @Override
            public void onDownloadComplete(com.thin.downloadmanager.DownloadRequest request) {
                Uri uri;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(">>> ");

                stringBuilder.append(request != null ? Integer.valueOf(request.getDownloadId()) : null);

                LogUtil.e(stringBuilder.toString());
                DownloadListener callback = downloadListener;
                String path = null;
                if (request != null) {
                    if ((uri = request.getDestinationURI()) != null) {
                        path = uri.getPath();
                    }

                }
                // The path comes from the request's destination URI and is null only when the
                // callback gets no request or no destination.
                callback.onSuccess(path);
            }

            @Override
            public void onDownloadFailed(com.thin.downloadmanager.DownloadRequest request, int errorCode, String errorMessage) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(">>> ");
                stringBuilder.append(request != null ? Integer.valueOf(request.getDownloadId()) : null);
                stringBuilder.append("  >>> ");
                stringBuilder.append(errorCode);
                stringBuilder.append("  >>> ");
                stringBuilder.append(errorMessage);


                LogUtil.e(stringBuilder.toString());
                // The listener always hears about the failure, even when the request is then
                // retried, so a later onSuccess can follow an onFailure for the same download.
                downloadListener.onFailure(errorCode, errorMessage);
                // Only HTTP 416 gets one extra attempt; the shared flag is set after re-queuing so
                // a second 416 is passed on without another retry.
                if (errorCode == 416 && !retried.element) {
                    downloadTask.add(request);
                    retried.element = true;
                }
            }

            @Override
            public void onProgress(com.thin.downloadmanager.DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(">>> ");
                stringBuilder.append(request != null ? Integer.valueOf(request.getDownloadId()) : null);
                stringBuilder.append(" >>> ");
                stringBuilder.append(totalBytes);
                stringBuilder.append(" >>> ");
                stringBuilder.append(downloadedBytes);
                stringBuilder.append(" >>> ");
                stringBuilder.append(progress);
                LogUtil.e(stringBuilder.toString());
                downloadListener.onProgress(totalBytes, downloadedBytes, progress);
            }
        });
        downloadTask.add(request);
        // onStart is called only after the request has been handed to the manager.
        downloadListener.onStart();
    }

    /**
     * Callbacks for one download; path in onSuccess may be null, and code -1 in onFailure means
     * the inputs were rejected before queuing.
     */
    public interface DownloadListener {

        public void onStart();

        public void onSuccess(String path);

        public void onFailure(int code, String message);

        public void onProgress(long totalBytes, long downloadedBytes, int progress);
    }

    private ApkDownloader() {
    }
}
