/*
 * Butter Knife binding for InvitationCodeActivity. The constructor fills the title, tvStrmoney and
 * editText fields from the layout and routes clicks on cancel, submit and skip to
 * target.setOnClick. unbind reverses every step. The findRequired lookups throw if an id is absent
 * from the inflated layout.
 */
package toutiao.yiimuu.appone.main.personal.invitation.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import toutiao.yiimuu.appone.R;

public class InvitationCodeActivity_ViewBinding<T extends InvitationCodeActivity> implements Unbinder {
    /**
     * Set to null by unbind, and that null is what marks the binding as already cleared.
     */
    protected T target;

    private View viewCancel;
    private View viewDoLogin;
    private View viewJump;

    @UiThread
    public InvitationCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string is used only in the error message when the view cannot be found.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvStrmoney = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.tv_strmoney, "field 'tvStrmoney'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.editText, "field 'editText'", EditText.class);

        viewCancel = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.tv_cancel, "method 'setOnClick'");
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on
        // submit does not send the code twice.
        viewCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View click) {
                target.setOnClick(click);
            }
        });
        viewDoLogin = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.tv_doLogin, "method 'setOnClick'");
        viewDoLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View click) {
                target.setOnClick(click);
            }
        });
        viewJump = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.tv_jum, "method 'setOnClick'");
        viewJump.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View click) {
                target.setOnClick(click);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.tvStrmoney = null;
        target.editText = null;

        // Listeners are removed so the views no longer hold the anonymous classes that reference
        // the activity.
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        viewDoLogin.setOnClickListener(null);
        viewDoLogin = null;

        viewJump.setOnClickListener(null);
        viewJump = null;

        this.target = null;
    }
}
