/*
 * A bottom dialog that hosts the SharePanel menu. getPanelView builds the menu with a wrapper
 * listener that dismisses and then forwards the tapped position. showPanel sets a view as content,
 * pins the window full width at the bottom and shows it. showPanel accepts any view, but only one
 * from getPanelView dismisses on item taps.
 */
package toutiao.yiimuu.appone.wieght.share.panel;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出的分享菜单：点击一项后关闭并回调
 */
public class SharePanelDialog extends AppCompatDialog {

    private final SharePanel.OnMenuItemClickListener listener;

    public SharePanelDialog(Context context, SharePanel.OnMenuItemClickListener listener) {
        super(context);
        this.listener = listener;
        // Requested before any content is set, which window features require.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each call builds a new menu view, bound to this dialog's dismiss and stored listener.
     */
    public View getPanelView() {
        return SharePanel.createPanelView(getContext(), new SharePanel.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, View view) {
                dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(position, view);
                }
            }
        });
    }

    public void showPanel(View panelView) {
        // The window layout is applied after setContentView and before show, so the sheet opens at
        // the bottom at full width.
        setContentView(panelView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }
}
