// Stand-in for the Meiqia customer-service chat SDK (com.meiqia.meiqiasdk): the image loader the chat
// screens use; the app supplies the implementation.
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public abstract class MQImageLoader {

    /** A path without a scheme is a local file: it becomes a file:// URI; anything else is kept. */
    protected String getPath(String path) {
        if (path == null) {
            return "";
        }
        if (path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    public abstract void displayImage(Activity activity, ImageView imageView, String path, int loadingResId,
                                      int failResId, int width, int height, MQDisplayImageListener listener);

    public abstract void downloadImage(Context context, String path, MQDownloadImageListener listener);

    public interface MQDisplayImageListener {
        void onSuccess(View view, String path);
    }

    public interface MQDownloadImageListener {
        void onSuccess(String path, Bitmap bitmap);

        void onFailed(String path);
    }
}
