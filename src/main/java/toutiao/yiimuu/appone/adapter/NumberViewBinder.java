/*
 * Binds a Number item to the super_click_countdown text. The holder turns the millisecond value
 * into whole seconds and formats it as hours, minutes and seconds. It looks the text view up on
 * every bind.
 */
package toutiao.yiimuu.appone.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

import toutiao.yiimuu.appone.R;

/**
 * Shows a Number item (the super click countdown, in milliseconds) as the time left until the next round.
 */
final public class NumberViewBinder extends ItemViewBinder<Number, NumberViewBinder.NumberViewHolder> {

  public static final class NumberViewHolder extends RecyclerView.ViewHolder {

    public NumberViewHolder(View itemView) {
      super(itemView);
    }

    public final void bind(Number millis) {
      // Integer division drops the part under a second. For example, 3723500 ms gives 3723 s, and
      // any value below 1000 ms gives 0.
      long seconds = millis.longValue() / 1000;
      TextView countdownText = (TextView) itemView.findViewById(R.id.super_click_countdown);
      // Zero seconds clears the text; otherwise 3723 s prints 下一轮 01:02:03. Hours are not wrapped
      // at 24, so 90000 s shows 25:00:00.
      countdownText.setText(seconds == 0 ? "" : String.format(Locale.CHINA, "下一轮 %02d:%02d:%02d",
          seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
  }

  @NonNull @Override
  protected NumberViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new NumberViewHolder(inflater.inflate(R.layout.item_super_click_countdown, parent, false));
  }

  @Override
  protected void onBindViewHolder(@NonNull NumberViewHolder holder, @NonNull Number item) {
    holder.bind(item);
  }
}
