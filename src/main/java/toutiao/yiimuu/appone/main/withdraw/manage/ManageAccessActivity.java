/*
 * Screen for entering or changing a payout account and the name bound to it, in one of two modes
 * picked by the intent's type extra: 1 for the account mode, anything else for a mobile-number
 * mode. initView sets the title, hints and tips for the mode, pre-fills both fields from the
 * intent's accounts bundle, and wires the save button. Saving runs validateInput, then submitForm
 * reads the trimmed fields into account and realName and hands them to ManageAccessPresenter. When
 * exflag is 1, a confirmation dialog stands between the button and submitForm. On the presenter's
 * success callback the screen returns result code 101 with the new values and finishes.
 */
package toutiao.yiimuu.appone.main.withdraw.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.ToastUtil;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.util.DensityUtil;

/**
 * 账号管理
 */
public final class ManageAccessActivity extends TopNewActivity implements ManageAccessView {

    /**
     * Lazy id-to-view map used by _$_findCachedViewById, created on the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * Mode switch: 1 selects the account mode and any other value the mobile-number mode; initView
     * overwrites it from the intent.
     */
    private int type = 1;
    /**
     * Values the screen was opened with. When both are non-empty they pre-fill the fields, and
     * validateInput refuses to save them unchanged.
     */
    private String originalAccount = "";
    private String originalName = "";
    /**
     * Trimmed field values captured by submitForm. They stay null until the first submit and are
     * sent back in the result intent on success.
     */
    private String account;
    private String realName;
    /**
     * When 1, the save button asks for confirmation first. It is set from the intent, and set to 1
     * after a successful save.
     */
    private int exflag;

    public BasePresenter getPresenter() {
        return this.createPresenter();
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    @Override
    public void loadDataSuccess(Object data) {
        //修改账户管理成功
        ToastUtil.showShort(this, "保存成功！");
        exflag = 1;

        Intent intent = new Intent();
        intent.putExtra("access", account);
        intent.putExtra("name", realName);
        // Result code 101 carries the new values under access and name, so a caller reading the
        // result must check for 101 rather than RESULT_OK (-1).
        setResult(101, intent);
        finish();
    }

    protected ManageAccessPresenter createPresenter() {
        return new ManageAccessPresenter(this);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_manage_access;
    }

    @Override
    protected void initView(Bundle bundle) {
        // A missing type extra defaults to 1, the account mode.
        type = getIntent().getIntExtra("type", 1);

        // A missing exflag defaults to 0, so saving submits without a confirmation dialog.
        exflag = getIntent().getIntExtra("exflag", 0);
        ((LinearLayout) getWindow().getDecorView().findViewById(R.id.back)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ManageAccessActivity.this.onBackPressed();
            }
        }));
        // In both modes manage_name takes the account or phone number and manage_acc takes the
        // bound name; only the title, hints and tip text change.
        if (this.type == 1) {
            TextView txsmTv = (TextView) getWindow().getDecorView().findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(txsmTv, "window.decorView.title");
            txsmTv.setText("管理支付宝");
            EditText manageName = (EditText) this._$_findCachedViewById(R.id.manage_name);
            Intrinsics.checkExpressionValueIsNotNull(manageName, "manage_name");
            manageName.setHint("请输入支付宝账户");
            EditText manageAcc = (EditText) this._$_findCachedViewById(R.id.manage_acc);
            Intrinsics.checkExpressionValueIsNotNull(manageAcc, "manage_acc");
            manageAcc.setHint("请输入绑定支付宝的姓名");
            TextView manageTips = (TextView) this._$_findCachedViewById(R.id.manage_access_txsm);
            Intrinsics.checkExpressionValueIsNotNull(manageTips, "manage_access_txsm");
            manageTips.setText((CharSequence) Html.fromHtml("1、请确保支付宝已实名认证，并填写<font color='#EE4444'>真实姓名(请不要写昵称)</font><br/>2、为了保证顺利提现，<font color='#EE4444'>30天内</font>不要更换其他账号，否则会导致提现不通过<br/>3、我们承诺不会向任何人透漏您的个人信息"));
        } else {
            TextView txsmTv = (TextView) getWindow().getDecorView().findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(txsmTv, "window.decorView.title");
            txsmTv.setText("管理手机号");
            EditText manageName = (EditText) this._$_findCachedViewById(R.id.manage_name);
            Intrinsics.checkExpressionValueIsNotNull(manageName, "manage_name");
            manageName.setHint("请输入手机号码");
            EditText manageAcc = (EditText) this._$_findCachedViewById(R.id.manage_acc);
            Intrinsics.checkExpressionValueIsNotNull(manageAcc, "manage_acc");
            manageAcc.setHint("请输入手机号绑定姓名");
            TextView manageTips = (TextView) this._$_findCachedViewById(R.id.manage_access_txsm);
            Intrinsics.checkExpressionValueIsNotNull(manageTips, "manage_access_txsm");
            manageTips.setText((CharSequence) Html.fromHtml("1、请确保手机号已实名认证，并填写<font color='#EE4444'>真实姓名(请不要写昵称)</font><br/>2、为了保证顺利提现，<font color='#EE4444'>30天内</font>不要更换其他手机号，否则会导致提现不通过<br/>3、我们承诺不会向任何人透漏您的个人信息"));
        }

        // Requires the intent to carry an accounts bundle; missing keys inside it default to empty
        // strings.
        Bundle bundle1 = this.getIntent().getBundleExtra("accounts");
        String string1 = bundle1.getString("account", "");
        Intrinsics.checkExpressionValueIsNotNull(string1, "bundle.getString(\"account\", \"\")");
        this.originalAccount = string1;
        String string2 = bundle1.getString("name", "");
        Intrinsics.checkExpressionValueIsNotNull(string2, "bundle.getString(\"name\", \"\")");
        this.originalName = string2;
        // Fields are pre-filled only when both stored values are present, so a half-filled record
        // opens with empty inputs.
        if (!TextUtils.isEmpty((CharSequence) this.originalAccount) && !TextUtils.isEmpty((CharSequence) this.originalName)) {
            ((EditText) this._$_findCachedViewById(R.id.manage_name)).setText((CharSequence) this.originalAccount);
            ((EditText) this._$_findCachedViewById(R.id.manage_acc)).setText((CharSequence) this.originalName);
        }

        ((TextView) this._$_findCachedViewById(R.id.manage_but)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // With exflag 1 the dialog's confirm button calls submitForm; the empty content
                // keeps the layout's default text.
                if (exflag == 1) {
                    showDialog("");
                } else {
                    submitForm();
                }

            }
        }));
    }

    /**
     * Validates first: on failure validateInput has already shown a toast and nothing is sent. The
     * trimmed values are kept in fields so that loadDataSuccess can return them later.
     */
    private final void submitForm() {
        if (this.validateInput()) {
            EditText manageName = (EditText) this._$_findCachedViewById(R.id.manage_name);
            Intrinsics.checkExpressionValueIsNotNull(manageName, "manage_name");
            // trim() drops leading and trailing characters <= ' '
            this.account = manageName.getText().toString().trim();
            EditText manageAcc = (EditText) this._$_findCachedViewById(R.id.manage_acc);
            Intrinsics.checkExpressionValueIsNotNull(manageAcc, "manage_acc");
            this.realName = manageAcc.getText().toString().trim();
            // The cast relies on createPresenter having supplied a ManageAccessPresenter.
            ManageAccessPresenter presenter = (ManageAccessPresenter) this.mPresenter;
            Activity activity = (Activity) this;
            int accountType = this.type;
            String accountValue = this.account;
            // trim() never yields null, so these checks only keep the non-null contract of
            // submitAccount.
            if (accountValue == null) {
                Intrinsics.throwNpe();
            }

            String nameValue = this.realName;
            if (nameValue == null) {
                Intrinsics.throwNpe();
            }

            presenter.submitAccount(activity, accountType, accountValue, nameValue);
        }

    }

    /**
     * Returns true only when the inputs may be sent, and shows exactly one toast on any rejection.
     * The checks run in this order: empty account, then unchanged pair, then the mode-specific
     * format, then empty name.
     */
    private final boolean validateInput() {
        boolean valid = true;
        EditText input = (EditText) this._$_findCachedViewById(R.id.manage_name);
        Intrinsics.checkExpressionValueIsNotNull(input, "manage_name");
        String message;
        String trimmedAccount = input.getText().toString().trim();
        if (!TextUtils.isEmpty((CharSequence) trimmedAccount)) {
            // The unchanged check applies only when the screen opened with both values stored.
            if (!TextUtils.isEmpty((CharSequence) this.originalAccount) && !TextUtils.isEmpty((CharSequence) this.originalName)) {
                boolean unchanged = true;
                message = this.originalAccount;
                input = (EditText) this._$_findCachedViewById(R.id.manage_name);
                Intrinsics.checkExpressionValueIsNotNull(input, "manage_name");
                if (!Intrinsics.areEqual((Object) message, (Object) input.getText().toString().trim())) {
                    unchanged = false;
                }

                // Rejected only when both account and name equal the originals after trimming, so
                // changing either one is enough to save. Example: with original 13812345678 and
                // name A, re-entering " 13812345678 " and "A" is refused.
                if (unchanged) {
                    message = this.originalName;
                    input = (EditText) this._$_findCachedViewById(R.id.manage_acc);
                    Intrinsics.checkExpressionValueIsNotNull(input, "manage_acc");
                    if (Intrinsics.areEqual((Object) message, (Object) input.getText().toString().trim())) {
                        String tip;
                        if (this.type == 1) {
                            tip = "请更改支付宝账号或姓名";
                        } else {
                            tip = "请输入手机号码或姓名";
                        }

                        ToastUtil.showShort(this, (CharSequence) tip);
                        return false;
                    }
                }
            }

            // Mobile-number mode checks the number format before the name, while account mode only
            // checks that the account is non-empty.
            if (this.type != 1) {
                input = (EditText) this._$_findCachedViewById(R.id.manage_name);
                Intrinsics.checkExpressionValueIsNotNull(input, "manage_name");
                String phone = input.getText().toString().trim();

                // Whole-string match: 11 digits, starting with 1, second digit 3 to 9.
                // "13812345678" and "16612345678" pass. "1381234567" (10 digits) fails.
                if (!(new Regex("[1][3-9]\\d{9}")).matches(phone)) {
                    ToastUtil.showShort(this, "请输入正确的手机号码");
                    return false;
                } else {
                    input = (EditText) this._$_findCachedViewById(R.id.manage_acc);
                    Intrinsics.checkExpressionValueIsNotNull(input, "manage_acc");
                    String boundName = input.getText().toString().trim();
                    // An empty name sets valid to false instead of returning, which ends the same
                    // way because nothing runs after this branch.
                    if (TextUtils.isEmpty((CharSequence) boundName)) {
                        ToastUtil.showShort(this, "请输入绑定者姓名");
                        valid = false;
                    }
                }
            } else {
                input = (EditText) this._$_findCachedViewById(R.id.manage_name);
                Intrinsics.checkExpressionValueIsNotNull(input, "manage_name");
                String alipayAccount = input.getText().toString().trim();
                if (TextUtils.isEmpty((CharSequence) alipayAccount)) {
                    ToastUtil.showShort(this, "请输入支付宝账号");
                    return false;
                } else {
                    input = (EditText) this._$_findCachedViewById(R.id.manage_acc);
                    Intrinsics.checkExpressionValueIsNotNull(input, "manage_acc");
                    String boundName = input.getText().toString().trim();
                    if (TextUtils.isEmpty((CharSequence) boundName)) {
                        ToastUtil.showShort(this, "请输入绑定者姓名");
                        valid = false;
                    }
                }
            }
        } else {
            // The account is empty after trimming, so the message follows the mode; for example,
            // type 2 asks for a mobile number.
            if (this.type == 1) {
                message = "请输入支付宝账号";
            } else {
                message = "请输入手机号码";
            }

            ToastUtil.showShort(this, (CharSequence) message);
            valid = false;
        }

        return valid;
    }


    /**
     * Builds a custom confirmation dialog. content replaces the layout text only when non-empty,
     * and the only caller passes an empty string.
     */
    private final void showDialog(String content) {
        final AlertDialog dialog = (new AlertDialog.Builder((Context) this)).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_manage_acount, (ViewGroup) null);
        if (!TextUtils.isEmpty((CharSequence) content)) {
            TextView manageTxsm = (TextView) view.findViewById(R.id.dialog_manage_content);
            Intrinsics.checkExpressionValueIsNotNull(manageTxsm, "v.dialog_manage_content");
            manageTxsm.setText((CharSequence) content);
        }

        // show() must run before setContentView on the window, because showing installs the
        // AlertDialog's own layout, which would otherwise replace the custom view.
        dialog.show();
        Window window1 = dialog.getWindow();
        if (window1 == null) {
            Intrinsics.throwNpe();
        }

        // A fixed width of 265 dp is converted to pixels for the screen density; -2 is
        // WRAP_CONTENT for the height.
        window1.setLayout(DensityUtil.dp2px((Context) this, 265.0F), -2);
        Window window2 = dialog.getWindow();
        if (window2 == null) {
            Intrinsics.throwNpe();
        }

        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        window2.setBackgroundDrawable((Drawable) (new ColorDrawable(0)));
        Window window3 = dialog.getWindow();
        if (window3 == null) {
            Intrinsics.throwNpe();
        }

        window3.setContentView(view);
        view.findViewById(R.id.dialog_manage_cancel).setOnClickListener((View.OnClickListener) (new CancelListener(dialog)));
        view.findViewById(R.id.dialog_manage_confirm).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Submits before cancelling. If validation fails the toast still shows and the
                // dialog closes anyway, so the user must tap save again.
                ManageAccessActivity.this.submitForm();
                dialog.cancel();
            }
        }));

    }

    /**
     * Looks up each id with findViewById once and serves later calls from the map. A null result
     * is stored too but reads as a miss, so a missing id is searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
