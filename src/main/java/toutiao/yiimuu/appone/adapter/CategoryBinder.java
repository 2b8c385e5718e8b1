/*
 * Multitype binder that inflates the item_detail_category row and writes the DetailCategoryItem's
 * title into its tv_category_title view. The holder finds that view once, so each bind only sets
 * text.
 */
package toutiao.yiimuu.appone.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;
import toutiao.yiimuu.appone.R;

/**
 * Section header row ("相关推荐", "最新评论") of the detail lists: shows the item's title.
 */
public final class CategoryBinder extends ItemViewBinder<DetailCategoryItem, CategoryBinder.CategoryHolder> {

    @NonNull
    @Override
    protected CategoryHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; inflating against parent
        // still applies the layout's params.
        return new CategoryHolder(inflater.inflate(R.layout.item_detail_category, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CategoryHolder holder, @NonNull DetailCategoryItem item) {
        holder.title.setText(item.getTitle());
    }

    static final class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView title;

        CategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_category_title);
        }
    }
}
