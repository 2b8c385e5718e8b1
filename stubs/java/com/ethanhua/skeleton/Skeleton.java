// Stand-in for Skeleton (com.ethanhua.skeleton): entry point building skeleton screens for a view or a RecyclerView.
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
