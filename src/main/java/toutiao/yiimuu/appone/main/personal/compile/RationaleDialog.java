/*
 * Shows a fixed rationale dialog before the permission request proceeds, and routes each possible
 * user response to its own listener. Those listeners then continue or cancel the same executor.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 权限说明对话框，用户可继续或拒绝申请
 */
final class RationaleDialog<T> implements Rationale {

    public static final RationaleDialog INSTANCE = new RationaleDialog();

    RationaleDialog() {
    }


    @Override
    public void showRationale(Context context, Object data, RequestExecutor executor) {
        showRationale(context, (List<String>) data, executor);
    }

    public final void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        // The negative "继续" button resumes the request, while the positive "拒绝" button and
        // cancelling the dialog both cancel it.
        new AlertDialog.Builder(context).setTitle("权限申请")
                .setMessage("这些权限为必要权限，如果拒绝App将无法使用")
                .setNegativeButton("继续", new ProceedListener(executor))
                .setPositiveButton("拒绝", new RejectListener(executor))
                .setOnCancelListener(new CancelListener(executor)).create().show();
    }
}
