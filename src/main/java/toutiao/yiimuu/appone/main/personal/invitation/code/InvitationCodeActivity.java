/*
 * A screen where the user enters an invitation code. The submit button rejects blank input, then
 * passes the trimmed code to InvitationPresenter. Skip and cancel leave the screen: if the
 * activity was opened with a data Uri it just finishes, otherwise it stores userType and opens
 * HomeActivity. On success the presenter calls loadDataSuccess, which shows a gold reward dialog
 * and, when "tips" is present and not "0", a pack dialog 1500 ms later. Each dialog is dismissed
 * 1500 ms after it is shown, and closing the gold dialog leaves the screen the same way skip does.
 */
package toutiao.yiimuu.appone.main.personal.invitation.code;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import toutiao.yiimuu.appone.R;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.SPUtil;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.utils.UIHandler;

import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.HomeActivity;

public class InvitationCodeActivity extends TopNewActivity implements InvitationView {

    @BindView(R.id.title)
    TextView title;
    /**
     * Non-null only when the launching Intent carries a data Uri. It decides whether leaving the
     * screen finishes the activity or goes to HomeActivity.
     */
    Uri launchUri = null;
    @BindView(toutiao.yiimuu.appone.R.id.tv_strmoney)
    TextView tvStrmoney;
    @BindView(toutiao.yiimuu.appone.R.id.editText)
    EditText editText;
    /**
     * Saved under "userType_kktt" and passed to HomeActivity.start2 whenever the screen is left
     * without a launch Uri.
     */
    private int userType;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getlayoutXml() {
        return toutiao.yiimuu.appone.R.layout.activity_invitation_code;
    }

    protected InvitationPresenter newPresenter() {
        return new InvitationPresenter(this);
    }

    @OnClick({toutiao.yiimuu.appone.R.id.tv_cancel, toutiao.yiimuu.appone.R.id.tv_doLogin,
            toutiao.yiimuu.appone.R.id.tv_jum})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case toutiao.yiimuu.appone.R.id.tv_doLogin:
                // Input is trimmed, so a code made only of spaces counts as not entered and
                // nothing is sent.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtil.showShort(this, "邀请码未输入");
                    break;
                }
                ((InvitationPresenter) mPresenter).submitInviteCode(this, editText.getText().toString().trim());
                break;
            // Skip falls through into cancel, so both take the same exit path.
            case toutiao.yiimuu.appone.R.id.tv_jum: // SKIP
            case toutiao.yiimuu.appone.R.id.tv_cancel:
                if (launchUri != null) {
                    finish();
                } else {
                    SPUtil.getInstance(this).putInt("userType_kktt", userType);
                    HomeActivity.start2(this, userType);
                }
                break;
            default:
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        launchUri = getIntent().getData();
        if (launchUri != null) {
            String ut = launchUri.getQueryParameter("userType");
            try {
                // A missing query parameter gives null, which Integer.valueOf rejects with
                // NumberFormatException, so the value falls back to 0.
                userType = Integer.valueOf(ut);
            } catch (NumberFormatException e) {
                userType = 0;
            }
        }
        title.setText("邀请码");
        // This runs after the Uri branch, so the Intent extra (0 when absent) is the value that
        // remains in userType.
        userType = getIntent().getIntExtra("userType", 0);
    }

    /**
     * Builds an explicit Intent with no data Uri, so a screen opened this way leaves through
     * HomeActivity rather than finish().
     */
    public static Intent newIntent(Activity activity, int userType) {
        Intent intent = new Intent();
        intent.setClass(activity, InvitationCodeActivity.class);
        intent.putExtra("userType", userType);
        return intent;
    }

    /**
     * A single dialog shared by both reward types; whether it is showing decides if
     * showRewardDialog builds a new one.
     */
    private Dialog rewardDialog = null;

    // The dialog is built when none is showing; calls while one shows just schedule its dismissal
    private void showRewardDialog(final int type, String text) {
        if (rewardDialog == null || !rewardDialog.isShowing()) {
            rewardDialog = new Dialog(this, toutiao.yiimuu.appone.R.style.customDialog);
            rewardDialog.setCancelable(false);
            rewardDialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(this).inflate(toutiao.yiimuu.appone.R.layout.dialog_reward, null, false);
            rewardDialog.setContentView(view);

            TextView rewardText = view.findViewById(toutiao.yiimuu.appone.R.id.tv_gold);
            // For type 2, text is the gold amount. Type 3 swaps the background image and sets the
            // pack count only when text is non-empty. Any other type shows the layout unchanged.
            if (type == 2) {
                String goldStr = String.format("奖励头条币 +%s", text);
                rewardText.setText(goldStr);
            } else if (type == 3) {
                ImageView imageView = view.findViewById(toutiao.yiimuu.appone.R.id.img_details_bg);
                imageView.setImageResource(toutiao.yiimuu.appone.R.drawable.icon_details_pack);
                if (!TextUtils.isEmpty(text)) {
                    String packStr = String.format("幸运锦囊 +%s个", text);
                    rewardText.setText(packStr);
                }
            }
            rewardDialog.show();
            // The listener is attached only to a newly built dialog, and it navigates away only
            // for type 2. Closing the pack dialog keeps the screen open.
            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (type == 2) {
                        if (launchUri != null) {
                            finish();
                        } else {
                            SPUtil.getInstance(InvitationCodeActivity.this).putInt("userType_kktt", userType);
                            HomeActivity.start2(InvitationCodeActivity.this, userType);
                        }
                    }
                }
            });
        }
        // This is posted on every call and dismisses whatever dialog rewardDialog refers to when
        // it fires, 1500 ms later.
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardDialog.dismiss();
            }
        }, 1500);
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before delivering a result, so callbacks that arrive while the
        // activity is finishing are dropped.
        return !isFinishing();
    }

    @Override
    public void loadDataSuccess(Object data) {
        // Expects a JsonObject that carries a "gold" string and a "tips" string.
        JsonObject jsonObject = (JsonObject) data;
        if (jsonObject != null) {
            if (!isFinishing()) {
                showRewardDialog(2, jsonObject.get("gold").getAsString());
            }
            // An empty "tips" value or "0" means no pack reward, so only the gold dialog appears.
            if (!TextUtils.isEmpty(jsonObject.get("tips").getAsString()) && !jsonObject.get("tips").getAsString().equals("0")) {
                // The delay equals the gold dialog's 1500 ms lifetime, so the pack dialog is
                // requested around the time the gold dialog is dismissed.
                UIHandler.get().postDelayed(() -> showRewardDialog(3, jsonObject.get("tips").getAsString()), 1500);
            }
        }
    }

}
