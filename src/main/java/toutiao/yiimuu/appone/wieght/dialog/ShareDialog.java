/*
 * A bottom sheet built from the dialog_share layout. The constructor pins the window to the bottom
 * at full width, routes every id in SHARE_ITEM_IDS to this dialog's onClick, and makes
 * share_cancel only close it. onClick passes the tapped view to the listener set with
 * setOnShareClickListener and then dismisses, so callers tell buttons apart by view id, for
 * example through shareType. The getters look the views up again on each call.
 */
package toutiao.yiimuu.appone.wieght.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import toutiao.yiimuu.appone.R;

/**
 * 底部分享面板：上方举报行、中间各平台行、下方操作行；点击的 View 交给监听者按 id 区分
 * （平台按钮 id：share_twentyOne 微信、share_twentyTwo 朋友圈、share_twentyThree QQ空间、share_twentyFive QQ）
 */
public class ShareDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Every id here must exist in dialog_share, because the constructor calls setOnClickListener
     * on the findViewById result and throws for a missing id. Cancel is left out so it only
     * dismisses.
     */
    private static final int[] SHARE_ITEM_IDS = {
            R.id.fp_linear_share_right,
            R.id.share_twentyOne,
            R.id.share_twentyTwo,
            R.id.share_twentyThree,
            R.id.share_twentyFive,
            R.id.fp_linear_share_Paste
    };

    /**
     * Receives the clicked view for every id in SHARE_ITEM_IDS; when null, taps only close the
     * sheet.
     */
    private View.OnClickListener shareClickListener;

    public ShareDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width plus bottom gravity make the dialog a sheet. If the window is null, the
            // default placement is kept.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        for (int id : SHARE_ITEM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The share type of a button of this sheet: 1 moments, 2 WeChat, 3 QQ, 4 QQ zone, any other (report, copy) 0. */
    public static int shareType(View button) {
        int id = button.getId();
        // Example: a tap on share_twentyOne gives 2, and one on fp_linear_share_Paste gives 0.
        return id == R.id.share_twentyOne ? 2 : id == R.id.share_twentyTwo ? 1 : id == R.id.share_twentyFive ? 3
                : id == R.id.share_twentyThree ? 4 : 0;
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        this.shareClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (shareClickListener != null) {
            shareClickListener.onClick(v);
        }
        // The listener runs before dismiss, while the dialog is still showing. Dismiss happens
        // even when no listener is set.
        dismiss();
    }

    public LinearLayout getTopLayout() {
        return findViewById(R.id.share_top_layout);
    }

    public LinearLayout getBottomLayout() {
        return findViewById(R.id.share_bottom_layout);
    }

    /**
     * These getters expect the platform ids to be LinearLayouts in the layout; otherwise the
     * generic findViewById result fails its cast at the call.
     */
    public LinearLayout getWechatLayout() {
        return findViewById(R.id.share_twentyOne);
    }

    public LinearLayout getWeixinCircleLayout() {
        return findViewById(R.id.share_twentyTwo);
    }

    public LinearLayout getQqLayout() {
        return findViewById(R.id.share_twentyFive);
    }

    public LinearLayout getQzoneLayout() {
        return findViewById(R.id.share_twentyThree);
    }

    /** 释放监听，避免对话框持有页面 */
    public void release() {
        shareClickListener = null;
    }
}
