/*
 * Renders EmptyCommentItem entries as one fixed row inflated from item_empty_comment. The binder
 * only inflates the layout and null-checks its arguments, and the holder's bind sets nothing, so
 * every such row looks the same and carries no data.
 */
package toutiao.yiimuu.appone.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import toutiao.yiimuu.appone.R;

public final class EmptyCommentViewBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume this binder is registered only for EmptyCommentItem.
        bindItem((EmptyCommentViewHolder) holder, (EmptyCommentItem) item);
    }

    protected EmptyCommentViewBinder.EmptyCommentViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = inflater.inflate(R.layout.item_empty_comment, parent, false);
        // Throws if inflation returned null, so the holder never wraps a null view.
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…y_comment, parent, false)");
        return new EmptyCommentViewHolder(view);
    }

    protected void bindItem(EmptyCommentViewHolder holder, EmptyCommentItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.bind(item);
    }

    public static final class EmptyCommentViewHolder extends RecyclerView.ViewHolder {

        public EmptyCommentViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        public final void bind(EmptyCommentItem item) {
            // Only a null check; the layout is static, so there is nothing to fill in.
            Intrinsics.checkParameterIsNotNull(item, "item");
        }

    }
}
