// Stand-in for Skeleton (com.ethanhua.skeleton): show() puts the skeleton layout in the view's place in its parent
// (same index, same layout params), hide() puts the view back. With shimmer the skeleton shimmers (ShimmerLayout).
package com.ethanhua.skeleton;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ViewSkeletonScreen implements SkeletonScreen {

    private final View actualView;
    private final int layoutRes;
    private final boolean shimmer;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutRes = builder.layoutRes;
        shimmer = builder.shimmer;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || skeletonView != null) {
            return;
        }
        View skeleton = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        if (shimmer) {
            ShimmerLayout shimmerLayout = new ShimmerLayout(actualView.getContext());
            shimmerLayout.addView(skeleton);
            skeleton = shimmerLayout;
        }
        int index = parent.indexOfChild(actualView);
        parent.removeView(actualView);
        parent.addView(skeleton, index, actualView.getLayoutParams());
        if (skeleton instanceof ShimmerLayout) {
            ((ShimmerLayout) skeleton).startShimmerAnimation();
        }
        skeletonView = skeleton;
    }

    @Override
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (skeletonView instanceof ShimmerLayout) {
            ((ShimmerLayout) skeletonView).stopShimmerAnimation();
        }
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            parent.removeView(skeletonView);
            parent.addView(actualView, index, skeletonView.getLayoutParams());
        }
        skeletonView = null;
    }

    /**
     * The library's builder also takes a shimmer colour, angle and duration; this one has only
     * load() and shimmer().
     */
    public static class Builder {

        private final View view;
        private int layoutRes;
        private boolean shimmer = true;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(@LayoutRes int skeletonLayoutResID) {
            layoutRes = skeletonLayoutResID;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
