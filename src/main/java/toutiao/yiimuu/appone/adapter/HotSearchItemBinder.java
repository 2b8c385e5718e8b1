/*
 * Binds hot-search entries into a multitype RecyclerView list, showing each title and handling
 * taps. The binder inflates the row layout and passes its optional click callback to the holder on
 * every bind. The holder sets the title and installs a click listener. That listener briefly
 * disables the row, then either calls the callback or opens the entry in the in-app web activity.
 */
package toutiao.yiimuu.appone.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.utils.UIHandler;

import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.home.search2.HotSearch;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;

public final class HotSearchItemBinder extends ItemViewBinder<HotSearch.HotSearchItem, HotSearchItemBinder.HotSearchViewHolder> {

  /**
   * Null when the no-argument constructor is used, which switches taps to the built-in web page
   * fallback.
   */
  private final ItemClickCallback clickCallback;

  public interface ItemClickCallback {
    void onItemClick(View view, HotSearch.HotSearchItem item);
  }


  public static final class HotSearchViewHolder extends RecyclerView.ViewHolder {


    public HotSearchViewHolder(View itemView) {
      super(itemView);
    }

    public final void bind(final HotSearch.HotSearchItem item, final ItemClickCallback callback) {

      if (itemView != null) {
        TextView textView = itemView.findViewById(R.id.hot_text);
        textView.setText(item.getTitle());
        // A new listener is set on every bind because recycled holders show different items; the
        // closure captures the current item.
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public final void onClick(final View it) {
            // block repeated clicks for a short while
            it.setEnabled(false);
            // Re-enabling 800 ms later on the UI handler ignores taps in that window, so a quick
            // double tap opens only one page.
            UIHandler.get().postDelayed(new Runnable() {
              @Override public final void run() {
                it.setEnabled(true);
              }
            }, 800);
            if( callback != null ){
              callback.onItemClick(it, item);
            } else {
              // The fallback appends the item's url to a fixed site prefix, so getUrl must hold a
              // path rather than a full url.
              String url = "https://yz.m.sm.cn/" + item.getUrl();
              TBwebActivity.openUrl(itemView.getContext(), url);
            }
          }
        });

      }

    }
  }

  public HotSearchItemBinder(){
    this(null);
  }

  public HotSearchItemBinder(@Nullable ItemClickCallback clickCallback){
    this.clickCallback = clickCallback;
  }


  @NonNull @Override
  protected HotSearchViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_sm_hot_search, parent, false);
    return new HotSearchViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull HotSearchViewHolder holder, @NonNull HotSearch.HotSearchItem item) {
    holder.bind(item, clickCallback);
  }
}
