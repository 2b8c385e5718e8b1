// Stand-in for Skeleton (com.ethanhua.skeleton): a placeholder ("skeleton") shown over a view until its data arrives.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
