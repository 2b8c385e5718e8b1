package toutiao.yiimuu.appone.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdTracker;
import toutiao.yiimuu.appone.ad3.AdItem;

/**
 * Binds an AdItem row (type 3) to one API ad loaded through AdTracker, drawn in the text-with-image ad
 * layout. The row's view is kept in the shared view cache under its position.
 */
public final class AdSingleViewBinder extends ItemViewBinder<AdItem, AdItemViewBinder.AdViewHolder> {
    private final SparseArray<View> viewCache;

    public AdSingleViewBinder(SparseArray<View> viewCache) {
        this.viewCache = viewCache;
    }

    public SparseArray<View> getViewCache() {
        return viewCache;
    }

    @Override
    protected AdItemViewBinder.AdViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_ad_text_with_image, parent, false);
        return new AdItemViewBinder.AdViewHolder(view, null, viewCache, AdTracker.AdPosition.INDEX);
    }

    @Override
    protected void onBindViewHolder(AdItemViewBinder.AdViewHolder holder, AdItem item) {
        holder.bindAd(getPosition(holder), item);
    }
}
