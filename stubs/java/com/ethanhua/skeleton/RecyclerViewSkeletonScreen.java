// Stand-in for Skeleton (com.ethanhua.skeleton): show() gives the RecyclerView an adapter of `count` skeleton rows,
// hide() gives it back its real adapter.
package com.ethanhua.skeleton;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final SkeletonAdapter skeletonAdapter;

    /**
     * The library's builder also takes a shimmer colour, angle and duration. This stub has none of
     * these and uses ShimmerLayout's defaults.
     */
    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter;
        skeletonAdapter = new SkeletonAdapter(builder.layoutRes, builder.count, builder.shimmer);
    }

    @Override
    public void show() {
        // Unlike the library, this stub only swaps the adapter. By default the library also
        // freezes the RecyclerView's layout while the skeleton shows.
        recyclerView.setAdapter(skeletonAdapter);
    }

    @Override
    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int layoutRes;
        private final int count;
        private final boolean shimmer;

        SkeletonAdapter(int layoutRes, int count, boolean shimmer) {
            this.layoutRes = layoutRes;
            this.count = count;
            this.shimmer = shimmer;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            if (shimmer) {
                ShimmerLayout shimmerLayout = new ShimmerLayout(parent.getContext());
                shimmerLayout.setLayoutParams(row.getLayoutParams());
                shimmerLayout.addView(row);
                row = shimmerLayout;
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.itemView instanceof ShimmerLayout) {
                ((ShimmerLayout) holder.itemView).startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    public static class Builder {

        private final RecyclerView recyclerView;
        private RecyclerView.Adapter actualAdapter;
        private int count = 10;
        /**
         * There is no default layout here, so a builder without load() inflates resource 0. The
         * library falls back to its own default row layout.
         */
        private int layoutRes;
        private boolean shimmer = true;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.actualAdapter = recyclerView.getAdapter();
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            actualAdapter = adapter;
            return this;
        }

        public Builder count(int itemCount) {
            count = itemCount;
            return this;
        }

        public Builder load(@LayoutRes int skeletonLayoutResID) {
            layoutRes = skeletonLayoutResID;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
