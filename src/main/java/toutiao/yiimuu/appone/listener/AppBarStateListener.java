/*
 * Turns the raw vertical offsets that AppBarLayout reports into three states: expanded, collapsed
 * or in between. It remembers the last state so that subclasses are notified only when the state
 * changes, not on every scroll pixel.
 */
package toutiao.yiimuu.appone.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;

/**
 * 获取 AppBarLayout 当前状态
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so the first offset of 0 or of full collapse fires a callback, while a first
     * in-between offset does not.
     */
    @NonNull
    private State state = State.IDLE;

    /**
     * Called before the stored state is updated, so during the callback the field still holds the
     * previous state.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, @NonNull State state);

    @Override
    public void onOffsetChanged(@Nullable AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means fully expanded. Offsets grow negative as the bar collapses.
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= (null != appBarLayout ? appBarLayout.getTotalScrollRange() : -1)) {
            // With a total scroll range of 300, an offset of -300 counts as collapsed and -150
            // counts as idle. A null layout compares against -1, so any nonzero offset then counts
            // as collapsed.
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
