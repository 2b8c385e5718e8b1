package toutiao.yiimuu.appone.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoSdk;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.wieght.BaseViewHolder;

/**
 * Binds an AdItem row (type 8) reserved for the Xiaomi Mimo feed ad. The row's view is kept in the shared
 * view cache under its position; while the Mimo SDK is not ready the row takes no space.
 */
public final class MiAdBinder extends ItemViewBinder<AdItem, BaseViewHolder> {
    private final SparseArray<View> cachedViews;
    private final HashMap<Integer, Object> adObjects;

    public MiAdBinder(SparseArray<View> cachedViews, HashMap<Integer, Object> adObjects) {
        this.cachedViews = cachedViews;
        this.adObjects = adObjects;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new BaseViewHolder(inflater.inflate(R.layout.item_express_ad_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, AdItem item) {
        int position = getPosition(holder);
        cachedViews.put(position, holder.itemView);
        if (MimoSdk.isSdkReady() && adObjects.get(position) != null) {
            holder.showAdView();
        } else {
            holder.showPlaceholder();
        }
    }
}
