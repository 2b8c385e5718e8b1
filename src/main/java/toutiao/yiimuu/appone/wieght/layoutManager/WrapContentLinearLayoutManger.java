/*
 * A LinearLayoutManager whose layout pass catches any exception thrown by the base
 * onLayoutChildren and prints its stack trace instead of passing it on to the RecyclerView. Each
 * constructor hands its arguments to the matching base constructor and then rejects a null
 * context, and null attrs, through Kotlin's Intrinsics checks.
 */
package toutiao.yiimuu.appone.wieght.layoutManager;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;


public final class WrapContentLinearLayoutManger extends LinearLayoutManager {
    public WrapContentLinearLayoutManger(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public WrapContentLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public WrapContentLinearLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A failure here is only printed, so the caller carries on as though this layout pass had
        // completed.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
