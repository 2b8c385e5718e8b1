/*
 * Wires ChannelActivity's views. The constructor looks up the required RecyclerView into the
 * target's field and routes clicks on the close image through a debouncing listener to setOnClick.
 * closeButton keeps that view so unbind can detach its listener; unbind clears every reference and
 * throws if called a second time.
 */
package toutiao.yiimuu.appone.main.home.moreChannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import toutiao.yiimuu.appone.R;

public class ChannelActivity_ViewBinding<T extends ChannelActivity> implements Unbinder {
  protected T target;

  private View closeButton;

  @UiThread
  public ChannelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_cloce, "method 'setOnClick'");
    closeButton = view;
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
    // target is set to null at the end of unbind, so a repeated call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
