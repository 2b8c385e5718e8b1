/*
 * Connects SearchActivity's annotated view fields and its click handler to views found under a
 * root view, and later undoes that wiring. The constructor fills the five view fields and routes
 * clicks on the clear and back views to setOnClick through debouncing listeners. unbind nulls
 * those fields and detaches both listeners. Because it also clears target, a second call throws.
 */
package toutiao.yiimuu.appone.main.home.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import toutiao.yiimuu.appone.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener set in the constructor. viewSearchBack serves the same
   * role for the back view.
   */
  private View viewEditClear;

  private View viewSearchBack;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, and
    // names the field in the message.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_serch_keyword, "field 'editText'", EditText.class);
    target.llHistor = Utils.findRequiredViewAsType(source, R.id.ll_histor, "field 'llHistor'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.resultRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mhRecyclerView = Utils.findRequiredViewAsType(source, R.id.mhRecyclerView, "field 'mhRecyclerView'", RecyclerView.class);
    target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.layout_search_results, "field 'searchResultLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_clear, "method 'setOnClick'");
    viewEditClear = view;
    // Debouncing ignores rapid repeat clicks. Both views call setOnClick, which branches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "method 'setOnClick'");
    viewSearchBack = view;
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
    // target is set to null at the end of this method, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.llHistor = null;
    target.mRecyclerView = null;
    target.mhRecyclerView = null;
    target.searchResultLayout = null;

    viewEditClear.setOnClickListener(null);
    viewEditClear = null;
    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;

    this.target = null;
  }
}
