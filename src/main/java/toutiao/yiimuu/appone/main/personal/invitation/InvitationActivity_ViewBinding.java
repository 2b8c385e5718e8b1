/*
 * Looks up the activity's view fields in the inflated layout, sends clicks on five views to its
 * setOnClick, and undoes all of it in unbind. The constructor fills the fields that initView and
 * the view callbacks read, so it has to run before them; unbind nulls those same fields, which is
 * why the activity null-checks marqueeView in onStart and onStop. Each view given a listener is
 * kept in a field of its own so that unbind can detach that listener.
 */
package toutiao.yiimuu.appone.main.personal.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import toutiao.yiimuu.appone.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class InvitationActivity_ViewBinding<T extends InvitationActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; held until unbind clears it.
   */
  protected T target;

  private View viewInvitationCode;

  private View viewBack;

  private View viewImageWhat;

  private View viewInvitationRule;

  private View viewInvitationShare;

  /**
   * Must run on the main thread, as the annotation declares. A missing id makes findRequiredView
   * throw, and the quoted field and method names appear in that error.
   */
  @UiThread
  public InvitationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // tv_invitation_code is both a bound field and a click source, so it is fetched once as a View
    // and then cast to TextView.
    view = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.tv_invitation_code, "field 'tvInvitationCode' and method 'setOnClick'");
    target.tvInvitationCode = Utils.castView(view, toutiao.yiimuu.appone.R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    viewInvitationCode = view;
    // DebouncingOnClickListener drops rapid repeated clicks; each click that gets through calls
    // target.setOnClick with the tapped view, whose id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.marqueeView = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.tv_shou, "field 'tvShow'", TextView.class);
    target.ll_show = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.ll_show, "field 'll_show'", LinearLayout.class);
    target.emptyview = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.rl_empty, "field 'emptyview'", RelativeLayout.class);
    target.image_null = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.image_null, "field 'image_null'", ImageView.class);
    target.tv_txt_null = Utils.findRequiredViewAsType(source, toutiao.yiimuu.appone.R.id.tv_txt_null, "field 'tv_txt_null'", TextView.class);
    // These views have no field in the activity; only their click listeners are attached.
    view = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.back, "method 'setOnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.image_what, "method 'setOnClick'");
    viewImageWhat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.btn_invitation_rule, "method 'setOnClick'");
    viewInvitationRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, toutiao.yiimuu.appone.R.id.btn_invitation_share, "method 'setOnClick'");
    viewInvitationShare = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.scrollView = null;
    target.title = null;
    target.tvInvitationCode = null;
    target.marqueeView = null;
    target.tabLayout = null;
    target.mRecyclerView = null;
    target.tvShow = null;
    target.ll_show = null;
    target.emptyview = null;
    target.image_null = null;
    target.tv_txt_null = null;

    // The anonymous listeners capture target, so detaching them releases their hold on the
    // activity before the view references are dropped.
    viewInvitationCode.setOnClickListener(null);
    viewInvitationCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewImageWhat.setOnClickListener(null);
    viewImageWhat = null;
    viewInvitationRule.setOnClickListener(null);
    viewInvitationRule = null;
    viewInvitationShare.setOnClickListener(null);
    viewInvitationShare = null;

    // Clearing target last makes a second unbind throw at the null check above.
    this.target = null;
  }
}
