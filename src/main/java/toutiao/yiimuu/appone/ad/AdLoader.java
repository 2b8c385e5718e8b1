/*
 * Tries ad sources one at a time until one delivers an ad. load builds a visiting order that
 * starts at pageIndex and follows the pool. loadFrom then walks that order, skips ids with no
 * registered or enabled source, and asks the first usable source for an ad. A failure resumes the
 * walk at the next id. A success, or running out of ids, ends the walk with one callback posted to
 * the main thread.
 */
package toutiao.yiimuu.appone.ad;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import toutiao.yiimuu.appone.ad3.AdEntity;
import toutiao.yiimuu.appone.base.TopNewApplication;

/**
 * Loads one ad for a slot. It starts with the source the slot asks for (pageIndex) and, while a
 * source is missing, disabled or fails, goes on to the next id of the pool (one round at most).
 * The result reaches the callback on the main thread.
 */
public final class AdLoader {
    private final Context context;
    private final int pageIndex;
    private final AdTracker.AdPosition position;
    private final ArrayList<Integer> pool;
    private final AdTracker.AdLoadCallback callback;
    private final SparseArray<AdProvider> sources;
    private final ArrayList<Integer> order = new ArrayList<>();

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.pageIndex = builder.pageIndex;
        this.position = builder.position;
        // A null pool is treated as empty, which leaves pageIndex as the only id to try.
        this.pool = builder.pool != null ? builder.pool : new ArrayList<Integer>();
        this.callback = builder.callback;
        this.sources = builder.sources;
    }

    private void load() {
        int current = pageIndex;
        order.add(current);
        // Takes pool.size() steps from pageIndex through AdTracker.INSTANCE.nextPoolValue and
        // drops repeats, so each id appears once. If pageIndex is 4 and the steps return 11, 19
        // and 4, the order is [4, 11, 19].
        for (int i = 0; i < pool.size(); i++) {
            current = AdTracker.INSTANCE.nextPoolValue(current, pool);
            if (!order.contains(current)) {
                order.add(current);
            }
        }
        loadFrom(0);
    }

    private void loadFrom(int index) {
        for (int i = index; i < order.size(); i++) {
            final int sourceId = order.get(i);
            AdProvider source = sources.get(sourceId);
            // Ids with no registered source, or with a disabled source, are passed over without a
            // request.
            if (source == null || !source.isEnabled()) {
                continue;
            }
            final int next = i + 1;
            source.loadAd(context, position, new AdCallback() {
                @Override
                public void onSuccess(final AdEntity ad) {
                    TopNewApplication.APP_EXECUTORS.mainThread().execute(() -> {
                        if (callback != null) {
                            callback.onLoadSuccess(ad, true, sourceId);
                        }
                    });
                }

                @Override
                public void onFail() {
                    // Resuming at next, not at 0, keeps sources that already failed from being
                    // asked again. This call runs on whatever thread the source reports its
                    // failure on.
                    loadFrom(next);
                }
            });
            return;
        }
        // Reached when no id from index onward has a usable source, including after the last
        // source in the order fails.
        TopNewApplication.APP_EXECUTORS.mainThread().execute(() -> {
            if (callback != null) {
                callback.onLoadFailed();
            }
        });
    }

    public static final class Builder {
        private Context context;
        private int pageIndex;
        private AdTracker.AdPosition position;
        private ArrayList<Integer> pool;
        private AdTracker.AdLoadCallback callback;
        private final SparseArray<AdProvider> sources = new SparseArray<>();

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder pageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public Builder position(AdTracker.AdPosition position) {
            this.position = position;
            return this;
        }

        public Builder pool(ArrayList<Integer> pool) {
            this.pool = pool;
            return this;
        }

        public Builder callback(AdTracker.AdLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder addSource(int id, AdProvider source) {
            sources.put(id, source);
            return this;
        }

        /** Starts the load. */
        public AdLoader build() {
            // The load begins before build returns, so every source must be added to the builder
            // first.
            AdLoader loader = new AdLoader(this);
            loader.load();
            return loader;
        }
    }
}
