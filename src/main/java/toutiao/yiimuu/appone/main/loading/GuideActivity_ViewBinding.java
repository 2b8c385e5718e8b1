/*
 * Wires the pager view into GuideActivity and clears it again. The constructor finds
 * R.id.viewpager under source as a ViewPager and fails if it is absent. unbind nulls the field and
 * the target, so a second unbind throws.
 */
package toutiao.yiimuu.appone.main.loading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import toutiao.yiimuu.appone.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPage = null;

    this.target = null;
  }
}
