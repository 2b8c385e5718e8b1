/*
 * A GridLayoutManager whose vertical scrolling can be turned off; canScrollVertically returns true
 * only when scrollEnabled is set and the base grid would scroll, and the flag starts as true in
 * the constructor.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public final class MyGridLayoutManager extends GridLayoutManager {
   private boolean scrollEnabled;

   public MyGridLayoutManager(Context context, int spanCount) {
      super(context, spanCount);
      this.scrollEnabled = true;
   }

   public final void setScrollEnabled(boolean scrollEnabled) {
      this.scrollEnabled = scrollEnabled;
   }

   @Override
   public boolean canScrollVertically() {
      boolean canScroll;
      if(this.scrollEnabled && super.canScrollVertically()) {
         canScroll = true;
      } else {
         canScroll = false;
      }

      return canScroll;
   }
}
