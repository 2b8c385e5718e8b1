/*
 * Shows plain strings as rows of a multitype RecyclerView list. onCreateViewHolder inflates the
 * help-item layout, and onBindViewHolder puts each string into that row's label.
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

final public class StringViewBinder extends ItemViewBinder<String, StringViewBinder.StringViewHolder> {


  public static final class StringViewHolder extends RecyclerView.ViewHolder {

    public StringViewHolder(View itemView) {
      super(itemView);
    }

    public final void bind(String desc) {
      View itemView = this.itemView;
      TextView labelText = (TextView) itemView.findViewById(R.id.label_desc);
      // The label is looked up on every bind. If the layout has no view with that id, the row
      // stays blank instead of crashing.
      if (labelText != null) {
        labelText.setText(desc);
      }
    }
  }

  @NonNull @Override
  protected StringViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_super_click_help, parent,false);
    return new StringViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull StringViewHolder holder, @NonNull String item) {
    holder.bind(item);
  }
}
