/*
 * Looks up three views by id in the source view, stores them in fields of the target activity, and
 * routes clicks on the gift frame to the target's setOnClick through a debouncing listener. unbind
 * clears the fields and the listener, so it can run only once per binding: a second call finds
 * target null and throws IllegalStateException.
 */
package toutiao.yiimuu.appone.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadario.common.weight.TabLayoutView;

import toutiao.yiimuu.appone.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  private View giftClickView;

  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tabLayoutView = Utils.findRequiredViewAsType(source, R.id.tabview, "field 'tabLayoutView'", TabLayoutView.class);
    target.ll_serach_gift = Utils.findRequiredViewAsType(source, R.id.ll_serach_gift, "field 'll_serach_gift'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.ll_gift_click, "field 'll_gift_click' and method 'setOnClick'");
    target.ll_gift_click = Utils.castView(view, R.id.ll_gift_click, "field 'll_gift_click'", FrameLayout.class);
    // Kept so unbind can still detach the click listener from this view after the target's own
    // field has been nulled.
    giftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayoutView = null;
    target.ll_serach_gift = null;
    target.ll_gift_click = null;

    giftClickView.setOnClickListener(null);
    giftClickView = null;

    this.target = null;
  }
}
