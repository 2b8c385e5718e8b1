/*
 * Wraps the standard linear layout manager so that an IllegalArgumentException raised during
 * adjacent prefetch is logged instead of crashing the RecyclerView. The three constructors forward
 * to the superclass unchanged, and only the prefetch path behaves differently.
 */
package toutiao.yiimuu.appone.extension;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * LinearLayoutManager that swallows the IllegalArgumentException thrown while collecting adjacent prefetch positions.
 */
public final class CatchLinearLayoutManager extends LinearLayoutManager
{
    public CatchLinearLayoutManager(Context context)
    {
        super(context);
    }

    public CatchLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    public CatchLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry)
    {
      // Prefetch only warms up upcoming views ahead of time. Skipping one pass when the superclass
      // throws leaves layout and scrolling intact, and those positions are then bound on demand.
      try
      {
          super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
      }catch (IllegalArgumentException e)
      {
          // The exception is printed and not rethrown. Nothing is registered for this pass, and
          // the next scroll triggers a fresh prefetch attempt.
          e.printStackTrace();
      }

    }
}
