/*
 * Butter Knife binding for WithdrawalsLogActivity: the constructor fills six view fields from
 * source and routes clicks on the back view to setOncClick through a debouncing listener; unbind
 * clears them all.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.withdrawalsLog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import toutiao.yiimuu.appone.R;
import com.andview.refreshview.XRefreshView;

public class WithdrawalsLogActivity_ViewBinding<T extends WithdrawalsLogActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View clickTarget;

    @UiThread
    public WithdrawalsLogActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups fail with an exception naming the field when the id is missing or the
        // view has another type.
        target.title = Utils.findRequiredViewAsType(source,R.id.title, "field 'title'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.xrefreshview = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
        target.emptyview = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.emptyview, "field 'emptyview'", ViewGroup.class);
        target.image_null = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.image_null, "field 'image_null'", ImageView.class);
        target.tv_txt_null = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.tv_txt_null, "field 'tv_txt_null'", TextView.class);
        clickTarget = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.back, "method 'setOncClick'");
        // DebouncingOnClickListener drops clicks that come right after one it has just handled.
        clickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setOncClick(view);

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.mRecyclerView = null;
        target.xrefreshview = null;
        target.emptyview = null;
        target.image_null = null;
        target.tv_txt_null = null;

        clickTarget.setOnClickListener(null);
        clickTarget = null;

        // Clearing target is what marks this binding as unbound.
        this.target = null;
    }
}
