/*
 * Lets the user write a short post, attach screenshots picked from the gallery, upload them and
 * publish the post through the presenter. initView builds the title bar and the first image slot
 * and asks for storage permission. Tapping a slot opens the gallery, and the result comes back
 * through onActivityResult into handleImagePicked, which shows the thumbnail and may add another
 * slot. Publishing asks the presenter for upload info. onUploadUrlsReady then uploads each path on
 * a background thread through the shared ImageUploader, and onImageUploaded counts the replies
 * before publishing the collected URLs. imagePaths, uploadedUrls, uploadCount and loadingDialog
 * are shared across these callbacks.
 */
package toutiao.yiimuu.appone.main.personal.withBask.baskIssue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.extension.DialogExtKt;
import toutiao.yiimuu.appone.main.personal.withBask.ImagePreviewDialog;
import toutiao.yiimuu.appone.util.DensityUtil;
import toutiao.yiimuu.appone.utils.PhotoUtil;
import toutiao.yiimuu.appone.util.upload.ImageUploader;
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog;

public final class BaskIssueActivity extends TopNewActivity implements BaskIssueView, ImageUploader.UploadCallback {

    /**
     * Slot position that launched the gallery, so the picked image lands in that slot's view.
     */
    private int selectedIndex;
    /**
     * True on API 19 and up; chooses both how the gallery is opened and how the picked Uri is
     * turned into a file path.
     */
    private final boolean supportsMediaStoreUri = android.os.Build.VERSION.SDK_INT >= 19;
    private final ArrayList<String> imagePaths = new ArrayList();
    private final int maxImageCount = 11;
    private final int gridSpacing = 16;
    private final int bufferSize = 256;
    /**
     * Position to give the next slot created; createImageItemView sets it to its position plus
     * one.
     */
    private int nextImageIndex;
    private String currentImagePath;
    private LoadingDialog loadingDialog;
    /**
     * URLs returned by successful uploads; it is not cleared between attempts, and
     * onUploadUrlsReady relies on that to skip re-uploading.
     */
    private final ArrayList<String> uploadedUrls = new ArrayList();
    /**
     * Number of upload callbacks received so far, successful or not, compared against
     * imagePaths.size() to know when every upload has answered.
     */
    private int uploadCount;

    public final void setLoadingDialog(LoadingDialog dialog) {
        this.loadingDialog = dialog;
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_bask_issue;
    }


    @Override
    protected BaskIssuePresenter createPresenter() {
        return new BaskIssuePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        ((TextView) decorView.findViewById(R.id.title)).setVisibility(View.GONE);
        findCachedView(R.id.back_fan).setVisibility(View.GONE);
        findCachedView(R.id.titleorimge_left).setVisibility(View.VISIBLE);

        TextView textView = (TextView) findCachedView(R.id.titleorimge_left);
        textView.setText("取消");

        findCachedView(R.id.titleorimge_left).setOnClickListener(v -> onBackPressed());
        findCachedView(R.id.titleorimge_right).setVisibility(View.VISIBLE);

        TextView textView2 = (TextView) findCachedView(R.id.titleorimge_right);
        textView2.setText("发布");
        ((TextView) this.findCachedView(R.id.titleorimge_right)).setTextColor(this.getResources().getColor(R.color.color_00BB77_50));

        // Publish only starts once at least one image is chosen; the loading dialog stays up until
        // a publish, upload or error callback dismisses it.
        findCachedView(R.id.titleorimge_right).setOnClickListener(v -> {
            if (imagePaths.size() > 0) {
                setLoadingDialog(LoadingDialog.showLoading(this));
                ((BaskIssuePresenter) mPresenter).loadUploadInfo(this, imagePaths.size());
            } else ToastUtil.showShort(BaskIssueActivity.this, "请先上传截图！");

        });
        // An optional "title" extra replaces the text box hint, and getIssueText falls back to
        // that hint when the user types nothing.
        String title = this.getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty((CharSequence) title)) {
            EditText editText = (EditText) this.findCachedView(R.id.issue_text);
            editText.setHint(title);
        }

        // Registers this activity for upload results on the shared uploader; onDestroy releases
        // it.
        ImageUploader.getInstance().setCallback(this);

        LinearLayout linearLayout = (LinearLayout) this.findCachedView(R.id.issue_image);
        linearLayout.addView(this.createImageItemView(this.nextImageIndex));
        requestStoragePermission();
    }

    public final View createImageItemView(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.sub_issue_item, null);
        // Each slot is an 80dp square with a 10dp right margin, converted to pixels for the
        // current density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px((Context) this, 80.0F), DensityUtil.dp2px((Context) this, 80.0F));

        TextView textView = (TextView) view.findViewById(R.id.issue_sub_text);
        textView.setVisibility(View.VISIBLE);

        params.rightMargin = DensityUtil.dp2px((Context) this, 10.0F);
        view.setLayoutParams((ViewGroup.LayoutParams) params);
        ((TextView) view.findViewById(R.id.issue_sub_text)).setOnClickListener(v -> {
                selectedIndex = position;
                openGallery();
        });
        this.nextImageIndex = position + 1;
        return view;
    }

    private final void requestStoragePermission() {
        AndPermission.with((Context) this).permission("android.permission.WRITE_EXTERNAL_STORAGE").rationale(this.permissionListener).start();
    }

    private final void openGallery() {
        if (supportsMediaStoreUri && isActive()) {
            PhotoUtil.openAlbum(this, requestCode);
        } else {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            this.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A null Intent, such as when the pick is cancelled, leaves everything unchanged.
     */
    private final void handleImagePicked(Intent data) {
        if (data != null) {

            if (supportsMediaStoreUri) {
                this.currentImagePath = PhotoUtil.getPath(this.getApplicationContext(), data.getData());
            } else {
                // Older platforms: resolve the file path through the media provider's _data column
                Cursor cursor = this.managedQuery(data.getData(), new String[]{"_data"}, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                this.currentImagePath = cursor.getString(column_index);
            }

            LogUtil.d("开始选择图片2：" + this.currentImagePath);
            // An empty path adds no image and changes no slot.
            if (!TextUtils.isEmpty((CharSequence) this.currentImagePath)) {
                this.imagePaths.add(this.currentImagePath);
                int index = this.selectedIndex;
                LinearLayout linearLayout = (LinearLayout) this.findCachedView(R.id.issue_image);
                // Guards against a selectedIndex that has no matching child in the slot row.
                if (index < linearLayout.getChildCount()) {
                    View view = ((LinearLayout) this.findCachedView(R.id.issue_image)).getChildAt(this.selectedIndex);
                    ((ImageView) view.findViewById(R.id.issue_sub_image)).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.issue_sub_image)).setImageURI(Uri.fromFile(new File(currentImagePath)));
                    TextView subText = (TextView) view.findViewById(R.id.issue_sub_text);
                    subText.setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.issue_sub_image)).setTag(R.id.item_tag, this.imagePaths.size() - 1);

                    ((ImageView) view.findViewById(R.id.issue_sub_image)).setOnClickListener(v -> {
                        if (v.getTag(R.id.item_tag) != null) {
                            int inde = Integer.parseInt(v.getTag(R.id.item_tag).toString());
                            if (inde < imagePaths.size()) {
                                new ImagePreviewDialog((Context) this, this.imagePaths.get(inde)).show();
                            }
                        }
                    });
                    // Adds a new empty slot while there are fewer than three. Example: after slot
                    // 0 is filled nextImageIndex is 1, so 2 <= 3 and slot 1 is added; after slot 2
                    // is filled it is 3, so 4 > 3 and no slot is added.
                    if (nextImageIndex + 1 <= 3) {
                        LinearLayout issueImage = (LinearLayout) this.findCachedView(R.id.issue_image);
                        issueImage.addView(this.createImageItemView(this.nextImageIndex));
                    }
                }
            }
        }
    }

    @Override
    public void onImageSetFailed(String path, int position) {
        LoadingDialog loadingdialog = loadingDialog;
        if (loadingdialog != null) {
            DialogExtKt.safeDismiss(loadingdialog);
        }

        // position is zero-based, so the message shows position + 1.
        ToastUtil.showShort(this, "第" + (position + 1) + "张，图像设置失败");
    }

    @Override
    public void onUploadUrlsReady(List<UploadInfo> list) {
        // The first branch runs only before any URL is uploaded; if uploadedUrls already holds
        // URLs from an earlier attempt, the post is published with them and no image is uploaded
        // again.
        if (imagePaths.size() > 0 && uploadedUrls.size() == 0) {

            // Needs at least one upload info per image. With 2 images, a list of 3 starts two
            // uploads, while a list of 1 (or null) shows the failure toast.
            if (imagePaths.size() <= (list != null ? list.size() : 0)) {
                // Reset so onImageUploaded can count this round's callbacks from zero.
                uploadCount = 0;
                (new Thread((Runnable) (new Runnable() {
                    public final void run() {
                        int i = 0;

                        for (int size = imagePaths.size(); i < size; ++i) {
                            // Path i is paired with upload info i, and i is passed through so
                            // failures report the right image.
                            ImageUploader.getInstance().upload(imagePaths.get(i), list.get(i), (Context) BaskIssueActivity.this, i);
                        }

                    }
                }))).start();
            } else {
                DialogExtKt.safeDismiss(loadingDialog);
                ToastUtil.showShort(this, "上传失败！请重试");
            }

        } else ((BaskIssuePresenter) mPresenter).publish(this, getIssueText((EditText) findCachedView(R.id.issue_text)), GsonUtil.GsonString(uploadedUrls));
    }

    /**
     * Uses the typed text if any, otherwise the hint, which may be the title passed in the Intent.
     */
    public final String getIssueText(EditText editText) {
        return TextUtils.isEmpty((CharSequence) editText.getText()) ? editText.getHint().toString() : editText.getText().toString();
    }

    @Override
    public void onError(String msg) {
        LoadingDialog loadingdialog = this.loadingDialog;
        if (loadingdialog != null) {
            DialogExtKt.safeDismiss(loadingdialog);
        }
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void onPublishSuccess() {
        LoadingDialog loadingdialog = loadingDialog;
        if (loadingdialog != null) {
            DialogExtKt.safeDismiss(loadingdialog);
        }

        ToastUtil.showShort(this, "晒单已发布，等待审核");
        // Result code 20 tells the launching screen the post was published before this screen
        // closes.
        setResult(20);
        onBackPressed();

    }

    @Override
    public void onPublishFailed(String msg) {
        LoadingDialog loadingdialog = this.loadingDialog;
        if (loadingdialog != null) {
            DialogExtKt.safeDismiss(loadingdialog);
        }

        ToastUtil.showShort(this, msg);
    }

    @Override
    public void loadDataSuccess(Object data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The same requestCode field is used to start the gallery, so only that result is handled
        // here.
        if (requestCode == this.requestCode) {
            handleImagePicked(data);
            LogUtil.i("相册图片地址：" + this.currentImagePath);
        }

    }

    @Override
    public boolean isActive() {


        return ActivityExtKt.actived(this);
    }

    @Override
    public void onImageUploaded(String msg, int index) {

        // The upload reply is parsed as JSON; a usable non-empty "url" entry counts as success.
        Map map = GsonUtil.jsonToMap(msg, String.class);
        // Counted before the check so failed uploads still move the total toward
        // imagePaths.size().
        ++uploadCount;


        if (!TextUtils.isEmpty((CharSequence) msg) && map.get("url") != null && !TextUtils.isEmpty((CharSequence) String.valueOf(map.get("url")))) {
            uploadedUrls.add(String.valueOf(map.get("url")));
        } else {
            ToastUtil.showShort(this, (CharSequence) ("第" + (index + 1) + "张上传失败！请重新上传"));
        }

        // Once every image has answered, publishes if any URL came back. Example: with 3 images
        // and 2 successes, the third callback sees uploadCount 3 and publishes the 2 URLs; with 0
        // successes the dialog is dismissed and an error is shown.
        if (uploadCount == imagePaths.size() && uploadedUrls.size() > 0) {
            BaskIssuePresenter presenter = (BaskIssuePresenter) mPresenter;

            presenter.publish(this, getIssueText((EditText) findCachedView(R.id.issue_text)), GsonUtil.GsonString(uploadedUrls));
        } else if (uploadCount == imagePaths.size() && uploadedUrls.size() == 0) {
            LoadingDialog loadingdialog = loadingDialog;
            if (loadingdialog != null) {
                loadingdialog.dismiss();
            }

            ToastUtil.showShort(this, "图像上传失败！请重新发布");
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared uploader that initView registered this activity with.
        ImageUploader.getInstance().release();
        super.onDestroy();
    }

    private int requestCode;


    /**
     * Rationale for the storage permission request: the positive button continues the request and
     * the negative button cancels it.
     */
    private final Rationale<List<String>> permissionListener = new Rationale<List<String>>() {


        @Override
        public final void showRationale(Context context, List<String> permissions, final RequestExecutor callback) {
            AlertDialog.Builder builder = (new AlertDialog.Builder((Context) BaskIssueActivity.this)).setTitle("授权提醒").setMessage("请我们读取相册权限,获取更好的体验").setPositiveButton("好，给你", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    RequestExecutor executor = callback;
                    if (executor != null) {
                        executor.execute();
                    }

                }
            })).setNegativeButton("我拒绝", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    RequestExecutor executor = callback;
                    if (executor != null) {
                        executor.cancel();
                    }

                }
            }));
            builder.show();
        }
    };
    /**
     * Lazily created cache of views keyed by id, filled by findCachedView.
     */
    private HashMap viewCache;

    // Finds a view by id once and keeps it for later lookups.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null result is stored as well, but it reads the same as a missing entry, so an id that
        // is not found is looked up again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
