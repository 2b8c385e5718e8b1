/*
 * Saves bitmaps to storage and the gallery, renders a view into a bitmap, and turns image-picker
 * URIs into file paths. saveBitmap writes a JPEG on the UIHandler and reports through a callback;
 * captureView can supply its bitmap. openImagePicker starts the system document picker, and
 * getPath maps the URI it returns to a path by provider authority, querying the _data column
 * through getDataColumn where a content query is needed.
 */
package toutiao.yiimuu.appone.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import com.quadario.common.utils.UIHandler;

import java.io.File;
import java.io.FileOutputStream;

import toutiao.yiimuu.appone.main.personal.invitation2.mass.MassTextingActivity;

public final class MediaFileUtil {

    /**
     * Does nothing, not even a callback, when external storage is not mounted; otherwise the write
     * runs later on the UIHandler and the callback gets true only after the file is written, added
     * to MediaStore and announced to the media scanner.
     */
    public static final void saveBitmap(final Context context, final Bitmap bitmap, final String path, final String fileName, final MassTextingActivity.SaveCallback callback) {
        if (!isSdCardMounted()) {
            return;
        }
        UIHandler uiHandler = UIHandler.get();

        uiHandler.post(() -> {
            FileOutputStream fos = null;
            File file = new File(path, fileName);
            try {
                fos = new FileOutputStream(file);
                // A null bitmap or a failed compress reports false and returns, and the finally
                // block still closes the stream.
                if (null == bitmap || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    callback.onResult(false);

                    return;
                }
                fos.flush();
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, "description");
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));

                context.sendBroadcast(intent);
                callback.onResult(true);
            } catch (Exception e) {
                // On any exception the partly written file is removed before reporting false.
                file.delete();
                e.printStackTrace();
                callback.onResult(false);
            } finally {
                try {
                    fos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    public static final boolean isSdCardMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Draws the view at its current size onto a white background; RGB_565 keeps no alpha, and a
     * view with zero width or height makes createBitmap throw.
     */
    public static final Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(-1);
        // Laying the view out at the origin makes it draw from the bitmap's top-left corner
        // whatever its position in its parent.
        view.layout(0, 0, width, height);
        view.draw(canvas);

        return bitmap;
    }

    @TargetApi(value=19)
    public static final void openImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    @TargetApi(value=19)
    public static final String getPath(Context context, Uri uri) {
        String uriString = null;
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            if (MediaFileUtil.isExternalStorageDocument(uri)) {
                // Example: id "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", giving
                // the external storage directory plus "/DCIM/a.jpg".
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String docId = split[0];
                if ("primary".equalsIgnoreCase(docId)) {
                    uriString = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else {
                if (MediaFileUtil.isDownloadsDocument(uri)) {

                    String id = DocumentsContract.getDocumentId(uri);
                    String uri1 = "content://downloads/public_downloads";

                    // A document id that does not parse as a long gives null.
                    try {
                        uri = ContentUris.withAppendedId(Uri.parse(uri1), Long.valueOf(id).longValue());
                    } catch (NumberFormatException e) {
                        return null;
                    }


                    uriString = getDataColumn(context, uri, null, null);

                } else if (MediaFileUtil.isMediaDocument(uri)) {
                    // Example: id "image:42" selects the images table and queries the row with _id
                    // 42.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];

                    // An unknown type leaves contentUri null and gives null.
                    switch (type) {
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        default:
                    }

                    if (contentUri != null) {
                        uriString = MediaFileUtil.getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    }
                }
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // For the Google Photos provider the last path segment is returned as is, with no
                // query.
                uriString = MediaFileUtil.isGooglePhotosUri(uri) ? uri.getLastPathSegment() : MediaFileUtil.getDataColumn(context, uri, null, null);

            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                uriString = uri.getPath();

            }
        }
        return uriString;
    }

    /**
     * Reads the _data column of the first matching row, giving null when the query returns no
     * cursor or no rows; the cursor is closed in every case, and a result without a _data column
     * throws from getColumnIndexOrThrow.
     */
    public static final String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String s;
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                s = cursor.getString(columnIndex);

            } else {
                s = null;

            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return s;
    }

    public static final boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static final boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static final boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static final boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
