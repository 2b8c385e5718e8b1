/*
 * Multitype binder for PlaceholderItem rows. It only inflates the static item_detail_loading
 * layout, so binding sets nothing and the holder keeps no view references.
 */
package toutiao.yiimuu.appone.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;

/**
 * The "loading" row shown for a PlaceholderItem while a detail list is still being fetched.
 */
public final class LoadingBinder extends ItemViewBinder<PlaceholderItem, LoadingBinder.LoadingHolder> {

    @NonNull
    @Override
    protected LoadingHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LoadingHolder(inflater.inflate(R.layout.item_detail_loading, parent, false));
    }

    /**
     * Left empty because a placeholder item carries no data to show. Any holder serves any
     * placeholder unchanged.
     */
    @Override
    protected void onBindViewHolder(@NonNull LoadingHolder holder, @NonNull PlaceholderItem item) {
    }

    static final class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
