/*
 * Shows a sheet anchored to the bottom of the screen with three actions for choosing a new avatar:
 * photo, album or cancel. The photo action builds a file path named from the current time and
 * starts the camera with an output Uri for that file. It keeps the file name and directory in
 * fields readable through getters. The album action starts an image picker. Both results return to
 * the hosting CompileActivity's onActivityResult under the request codes held here, not to this
 * dialog.
 */
package toutiao.yiimuu.appone.main.personal.compile.address;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.extension.DialogExt;
import toutiao.yiimuu.appone.main.personal.compile.CompileActivity;
import toutiao.yiimuu.appone.util.MediaFileUtil;
import toutiao.yiimuu.appone.util.SystemUtils;

/**
 * 修改头像时选择拍照或相册的Dialog
 */
public final class HeadDialog extends AppCompatDialog {

    /**
     * Stays null until the photo action runs, which sets it together with directory.
     */
    private String fileName;
    private String directory;
    private final CompileActivity activity;
    /**
     * The activity's result handling has to match these values: 101 for the album and 1 for the
     * camera.
     */
    private final int albumRequestCode;
    private final int cameraRequestCode;
    /**
     * Fixed at construction as true on API 19 and above; it selects which album intent is used.
     */
    private final boolean kitKat;

    public static final CompileActivity getActivity(HeadDialog dialog) {
        return dialog.activity;
    }

    public final int getAlbumRequestCode() {
        return this.albumRequestCode;
    }

    public final int getCameraRequestCode() {
        return this.cameraRequestCode;
    }

    public final boolean isKitKat() {
        return this.kitKat;
    }

    public final void setDirectory(String directory) {
        this.directory = directory;
    }

    public final String getDirectory() {
        return this.directory;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public HeadDialog(CompileActivity context) {
        super((Context) context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.activity = context;
        this.albumRequestCode = 101;
        this.cameraRequestCode = 1;
        this.kitKat = Build.VERSION.SDK_INT >= 19;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_compile_head);
        this.getWindow().setBackgroundDrawableResource(17170445);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.setupButtons();
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        // The window is re-read and null-checked before each use; a null window throws a
        // NullPointerException.
        if (window == null) {
            Intrinsics.throwNpe();
        }

        // These layout params are applied after super.show() has set up the window. They make the
        // sheet full width (-1) and as tall as its content (-2), anchored at the bottom. The decor
        // padding is also cleared so the sheet reaches the screen edges.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = -1;
        attributes.height = -2;
        window = this.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        window.getDecorView().setPadding(0, 0, 0, 0);
        window = this.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        window.setAttributes(attributes);
    }

    private final void setupButtons() {
        TextView photograph = (TextView) this.findViewById(R.id.compile_head_photo);
        photograph.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The name comes from the current time in milliseconds, so each shot gets a new
                // file unless two are started within the same millisecond.
                HeadDialog.this.setFileName(System.currentTimeMillis()+".png");
                HeadDialog.this.setDirectory(SystemUtils.EXTERNAL_STORAGE_PATH);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri uri = null;
                File file = new File(HeadDialog.this.getDirectory(), HeadDialog.this.getFileName());
                // From API 24 a file Uri can no longer be handed to another app. On those versions
                // the path is inserted into the media store under the _data column and the
                // returned content Uri is used. Older versions pass the file Uri directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    ContentValues values = new ContentValues(1);
                    values.put("_data", file.getAbsolutePath());
                    uri = HeadDialog.getActivity(HeadDialog.this).getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    uri = Uri.fromFile(file);
                }

                intent.putExtra("orientation", 0);
                // The "output" extra tells the camera app where to write the full image; the
                // result then reaches the activity under cameraRequestCode.
                intent.putExtra("output", (Parcelable) uri);
                HeadDialog.getActivity(HeadDialog.this).startActivityForResult(intent, HeadDialog.this.getCameraRequestCode());
            }
        }));
        TextView album = (TextView) this.findViewById(R.id.compile_head_album);
        album.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HeadDialog.this.openAlbumIntent();
            }
        }));
        TextView cancel = (TextView) this.findViewById(R.id.compile_head_cancel);
        cancel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DialogExt.dismissSafely((AppCompatDialog) HeadDialog.this);
            }
        }));
    }

    private final void openAlbumIntent() {
        // On API 19 and above, the picker comes from MediaFileUtil. Older versions use a
        // GET_CONTENT intent for any image type. Either way, the result goes to the activity under
        // albumRequestCode.
        if (this.kitKat) {
            MediaFileUtil.openImagePicker((Activity) this.activity, this.albumRequestCode);
        } else {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            this.activity.startActivityForResult(intent, this.albumRequestCode);
        }

    }
}
