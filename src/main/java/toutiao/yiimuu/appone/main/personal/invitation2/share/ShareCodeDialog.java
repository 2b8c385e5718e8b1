/*
 * Shows the user's invite number over one of two backgrounds picked at random. When the button is
 * pressed, it renders the code image to a PNG, saves it and adds it to the device gallery.
 * initViews sets imageIndex, and captureView later reads it so the saved file name matches the
 * background shown. The save is posted to UIHandler, a toast reports success or failure, and then
 * the dialog closes; a failed capture closes it right away.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.share;

import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.utils.ToastUtil;
import com.quadario.common.utils.UIHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import toutiao.yiimuu.appone.R;

/**
 * 邀请码分享界面
 */
public final class ShareCodeDialog extends AppCompatDialog {
    private long inviteNum;
    /**
     * Holds 0 or 1. initViews sets it and captureView reads it to pick the file name.
     */
    private int imageIndex;
    private final String shareImageUrl1 ;
    private final String shareImageUrl2 ;

    /**
     * Save directory used when external storage is mounted.
     */
    private final String externalSaveDir ;

    /**
     * Appended to the app's files directory when external storage is not mounted.
     */
    private final String internalSaveDir ;

    public ShareCodeDialog(Context context,long inviteNum) {
        super(context);
        this.inviteNum=inviteNum;

         shareImageUrl1="http://cdn.example/share/me_code_share1.png";
         shareImageUrl2="http://cdn.example/share/me_code_share2.png";

         externalSaveDir="/sdcard/dskqxt/pic/";

         internalSaveDir="/dskqxt/pic/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_code);
        // A color drawable of 0 is fully transparent, so only the layout's own shapes show around
        // the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    private void initViews() {
        findViewById(R.id.dialog_code_close).setOnClickListener(view -> {
            cancel();
        });
        findViewById(R.id.dialog_code_btn).setOnClickListener(view -> {
            captureView(findViewById(R.id.dialog_code_image));
        });
        ((TextView)findViewById(R.id.dialog_code_invite_num)).setText(String.valueOf(inviteNum));
        // Math.random is below 1, so this is 0 or 1: a draw of 0.73 gives 1.46, which truncates to
        // 1.
        imageIndex = (int) (Math.random() * 2);
        if (imageIndex==0) {
            ((ImageView) findViewById(R.id.dialog_code_image_bg)).setBackground(getContext().getResources().getDrawable(R.drawable.me_code_share1));
        } else {
            ((ImageView) findViewById(R.id.dialog_code_image_bg)).setBackground(getContext().getResources().getDrawable(R.drawable.me_code_share2));
        }
    }

    private void captureView(View self) {
        // Measuring with UNSPECIFIED lets the view take its full natural size, and laying it out
        // at the origin fixes that size before the drawing cache is built.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        self.measure(w, h);
        self.layout(0, 0, self.getMeasuredWidth(), self.getMeasuredHeight());
        self.buildDrawingCache();
        Bitmap bitmap = self.getDrawingCache();
        // A null cache means nothing could be drawn, so the dialog reports failure and closes
        // without saving.
        if(bitmap == null){
            ToastUtil.showShort(getContext(), "保存失败！");
            cancel();
        } else {
            final Bitmap b = bitmap;
            final Ref.ObjectRef<String> fileName = new Ref.ObjectRef<>();
            fileName.element = "me_code_share1";
            if (imageIndex==1) {
                fileName.element="me_code_share2";
            }
            UIHandler.get().post(() -> {
                // saveBitmap returns null on failure, which isEmpty treats as an error; the dialog
                // closes after either toast.
                if (TextUtils.isEmpty(saveBitmap(getContext(),b,fileName.element))){
                    ToastUtil.showShort(getContext(), "保存失败！");
                }else{
                    ToastUtil.showShort(getContext(), "保存成功！");
                }
                cancel();

            });
        }
    }

    private String saveBitmap(Context appContext, Bitmap bm, String name) {
        String path;

        // When storage is mounted the external directory is used; otherwise the internal one is
        // appended to the files directory. The file is that path plus name plus .png, for example
        // me_code_share2.png.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            path = externalSaveDir;
        } else{
            path = appContext.getApplicationContext().getFilesDir().getAbsolutePath() + internalSaveDir;
        }

        File file = null;

        FileOutputStream fos = null;
        try
        {
            file = new File(path + name + ".png");
            // Missing parent directories are created first, because createNewFile fails without
            // them.
            if(!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            fos = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

            // The written file is registered with MediaStore under name, and a scan broadcast is
            // sent so the image shows up in the gallery.
            MediaStore.Images.Media.insertImage(appContext.getContentResolver(),
                    file.getAbsolutePath(), name, null);
            Uri uri = Uri.fromFile(file);
            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if(fos != null){
                    fos.close();
                }
            } catch(IOException e) {
                // sneakyThrow always throws, so a failure to close leaves this method as an
                // undeclared exception; the throw keyword only tells the compiler that this branch
                // ends.
                throw sneakyThrow(e);
            }
        }
        // Reached only after a successful write, so the caller gets a non-empty path.
        return file.getAbsolutePath();
    }

    /** Rethrows a checked throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
