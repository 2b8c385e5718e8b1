/*
 * Starts the gallery picker and turns the picked image Uri back into a file path. getPath branches
 * on the kind of Uri, and every content query goes through queryData, which reads the media DATA
 * column from the first row.
 */
package toutiao.yiimuu.appone.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册选图，并把返回的 Uri 解析成文件路径
 */
public class PhotoUtil {

    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** file:// 直接取路径；content:// 查媒体库；文档 Uri 先换成媒体库 Uri；解析不了返回 null */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris are checked before the plain content branch, because they also use the
        // content scheme and their id must be mapped first.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has a type prefix and a colon, so the last piece is the row
                // id, looked up by _ID in the external images table.
                String[] parts = documentId.split(":");
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{parts[parts.length - 1]});
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                long id;
                try {
                    // A Downloads document id must be numeric; any other form returns null.
                    id = Long.parseLong(documentId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
                return queryData(context, contentUri, null, null);
            }
            // Documents from any other provider are not resolved.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the DATA column is requested; a null cursor means the query could not run and gives
        // null.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // No matching row gives null; the finally block closes the cursor on every path,
            // including when getColumnIndexOrThrow throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
