/*
 * Shows a local image file full screen on a black, title-less theme and closes when the image is
 * tapped; path is a file-system path turned into a file Uri.
 */
package toutiao.yiimuu.appone.main.personal.withBask;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import toutiao.yiimuu.appone.R;

/**
 * 晒单图片大图预览，点图关闭。
 */
public class ImagePreviewDialog extends Dialog {

    public ImagePreviewDialog(Context context, String path) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_image_preview);
        ImageView image = findViewById(R.id.preview_image);
        // path must be non-null, since new File(null) throws.
        image.setImageURI(Uri.fromFile(new File(path)));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
