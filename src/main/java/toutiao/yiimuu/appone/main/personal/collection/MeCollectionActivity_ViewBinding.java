/*
 * Connects MeCollectionActivity's annotated view fields and its back-button click handler to views
 * found under a given root view, and undoes that wiring in unbind. Each lookup is required, so a
 * missing id or wrong view type fails in the constructor instead of leaving a null field. unbind
 * is meant to be called once after construction; a second call throws.
 */
package toutiao.yiimuu.appone.main.personal.collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import toutiao.yiimuu.appone.R;

public class MeCollectionActivity_ViewBinding<T extends MeCollectionActivity> implements Unbinder {
  protected T target;

  /**
   * The back view is kept here so that unbind can remove its listener later.
   */
  private View view2131690462;

  @UiThread
  public MeCollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.tb_title, "field 'tbTitle'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.back, "method 'setOnClick'");
    view2131690462 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls setOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tbTitle = null;
    target.viewpager = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    view2131690462.setOnClickListener(null);
    view2131690462 = null;

    this.target = null;
  }
}
