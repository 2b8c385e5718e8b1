/*
 * Fills WelcomeActivity's four view fields from the source view and clears them on unbind. Each
 * lookup is optional, so a layout without one of these ids leaves that field null instead of
 * failing, which is why the activity null-checks them.
 */
package toutiao.yiimuu.appone.main.loading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import toutiao.yiimuu.appone.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.splash_container = Utils.findOptionalViewAsType(source, R.id.splash_container, "field 'splash_container'", ViewGroup.class);
    target.skip_view = Utils.findOptionalViewAsType(source, R.id.skip_view, "field 'skip_view'", TextView.class);
    target.load_image = Utils.findOptionalViewAsType(source, R.id.load_image, "field 'load_image'", ImageView.class);
    target.view_ad = Utils.findOptionalViewAsType(source, R.id.view_ad, "field 'view_ad'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled after the first unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splash_container = null;
    target.skip_view = null;
    target.load_image = null;
    target.view_ad = null;

    this.target = null;
  }
}
