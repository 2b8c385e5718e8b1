package toutiao.yiimuu.appone.wieght;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表 ViewHolder 基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
