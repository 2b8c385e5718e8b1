package toutiao.yiimuu.appone.wieght;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表 ViewHolder 基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** No ad in this row (none loaded, failed or closed): the row takes no space. */
    public void showPlaceholder() {
        adjustHeight(0);
    }

    /** An ad was drawn into this row: the row takes the height of its content. */
    public void showAdView() {
        adjustHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Gives the row the height in pixels (or a LayoutParams size constant). */
    public void adjustHeight(int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        itemView.setLayoutParams(params);
    }
}
