/*
 * Builds the invite share menu in code. The result is a padded vertical LinearLayout of rows, each
 * a weighted horizontal row holding up to COLUMNS equal-width text items taken from MENU_LABELS in
 * order. Each item reports its 1-based position and its view to the listener, and nothing is kept
 * between calls.
 */
package toutiao.yiimuu.appone.wieght.share.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import toutiao.yiimuu.appone.R;

/**
 * 邀请分享菜单：位置 1 微信好友、2 朋友圈、3 QQ好友、4 群发短信、5 QQ空间、6 复制链接、7 邀请码，每行四项
 */
public class SharePanel {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, View view);
    }

    private static final int COLUMNS = 4;

    private static final int[] MENU_LABELS = {
            R.string.appbase_share_wechat,
            R.string.appbase_share_circle,
            R.string.appbase_share_qq,
            R.string.appbase_share_sms,
            R.string.appbase_share_qzone,
            R.string.appbase_share_copy,
            R.string.appbase_share_invite_code
    };

    /** 生成菜单视图，点击第 i 项（从 1 起）回调 listener */
    public static View createPanelView(Context context, final OnMenuItemClickListener listener) {
        // 12dp is used for the panel padding and for each item's vertical padding, for example
        // 36px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        LinearLayout row = null;
        for (int i = 0; i < MENU_LABELS.length; i++) {
            // New rows start at indexes 0 and 4, so the seven labels fill one row of four and one
            // of three. weightSum stays at 4, so the three items in the last row keep quarter
            // width instead of stretching.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(COLUMNS);
                panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Copied into a final local for each item so each click listener keeps its own 1-based
            // position; for example, index 6 reports 7.
            final int position = i + 1;
            TextView item = new TextView(context);
            item.setText(MENU_LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the items do nothing when tapped.
                    if (listener != null) {
                        listener.onMenuItemClick(position, v);
                    }
                }
            });
            // row is never null here, because index 0 always starts a row.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return panel;
    }
}
