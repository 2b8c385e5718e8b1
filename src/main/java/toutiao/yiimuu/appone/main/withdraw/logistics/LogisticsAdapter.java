/*
 * Shows tracking records as a vertical timeline. setItems replaces the rows and calls
 * notifyDataSetChanged. onCreateViewHolder and onBindViewHolder forward to createItemHolder and
 * bindItem, which inflate item_logistics and let LogisticsViewHolder.bind fill one row. Styling
 * depends on position: row 0 gets the highlight colour, a state icon chosen by its text and no top
 * connector. The last row, judged by getItemCount at bind time, hides its bottom connector.
 */
package toutiao.yiimuu.appone.main.withdraw.logistics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.util.TimeUtils;

/**
 * 物流列表适配器
 */
public final class LogisticsAdapter extends RecyclerView.Adapter {
   /**
    * The adapter owns this list; setItems copies the entries in, so later changes to the caller's
    * list do not reach it.
    */
   private final ArrayList<LogisticsBean.TrackRecord> items;

   public LogisticsAdapter.LogisticsViewHolder createItemHolder(ViewGroup parent, int viewType) {
      // The row is inflated with attachToRoot false, because RecyclerView adds the row to the
      // parent itself.
      View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_logistics, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…logistics, parent, false)");
      return new LogisticsViewHolder(view);
   }

   public void bindItem(LogisticsAdapter.LogisticsViewHolder holder, int position) {
      if (holder != null) {
         // position comes from RecyclerView and must be below items.size(), which getItemCount
         // reports.
         Object item = this.items.get(position);
         Intrinsics.checkExpressionValueIsNotNull(item, "logisticsBean[position]");
         holder.bind((LogisticsBean.TrackRecord) item, position);
      }

   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public final void setItems(List<LogisticsBean.TrackRecord> logisticsBean) {
      Intrinsics.checkParameterIsNotNull(logisticsBean, "logisticsBean");
      // Clear-then-add followed by notifyDataSetChanged rebinds every visible row, so first and
      // last row styling is recomputed when the list changes length.
      this.items.clear();
      this.items.addAll((Collection) logisticsBean);
      this.notifyDataSetChanged();
   }

   public LogisticsAdapter() {
      this.items = new ArrayList<>();
   }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createItemHolder(parent, viewType);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because createItemHolder is the only source of holders and always builds a
      // LogisticsViewHolder.
      this.bindItem((LogisticsAdapter.LogisticsViewHolder) holder, position);
   }

   public final class LogisticsViewHolder extends RecyclerView.ViewHolder {
      /**
       * Holders are reused across positions, so every branch below sets visibility, colour and
       * icon explicitly; otherwise a row recycled from position 0 would keep its highlight.
       */
      public final void bind(LogisticsBean.TrackRecord logistics, int position) {
         Intrinsics.checkParameterIsNotNull(logistics, "logistics");
         View view = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
         TextView textView = (TextView) view.findViewById(R.id.logistics_yyyy);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.logistics_yyyy");
         // The same timestamp feeds both text views, split by getDatePart with selectors 1 and 2.
         textView.setText((CharSequence) TimeUtils.getDatePart(logistics.getTime(), 1));
         view = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
         textView = (TextView) view.findViewById(R.id.logistics_time);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.logistics_time");
         textView.setText((CharSequence) TimeUtils.getDatePart(logistics.getTime(), 2));
         view = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
         textView = (TextView) view.findViewById(R.id.logistics_content);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.logistics_content");
         textView.setText((CharSequence) logistics.getContext());
         view = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
         ImageView stateImage;
         // The icon is chosen in this order. Row 0 whose text contains the literal "已签收"
         // (ignoreCase false) gets me_logistics3. Any other row 0 gets me_logistics2. Every later
         // row gets me_logistics1. Example: in a two-row list whose first text lacks that
         // substring, the rows show me_logistics2 and then me_logistics1.
         if (position == 0 && StringsKt.contains((CharSequence) logistics.getContext(), "已签收", false)) {
            stateImage = (ImageView) view.findViewById(R.id.logistics_img_state);
            stateImage.setImageResource(R.drawable.me_logistics3);
         } else if (position == 0) {
            stateImage = (ImageView) view.findViewById(R.id.logistics_img_state);
            stateImage.setImageResource(R.drawable.me_logistics2);
         } else {
            stateImage = (ImageView) view.findViewById(R.id.logistics_img_state);
            stateImage.setImageResource(R.drawable.me_logistics1);
         }

         View holderView;
         Context context;
         // Row 0 hides the top connector and colours all three texts color_00BB77. Every other row
         // shows the connector and uses color_888888.
         if (position == 0) {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            view = view.findViewById(R.id.logistics_linear_top);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.logistics_linear_top");
            view.setVisibility(8);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView) view.findViewById(R.id.logistics_yyyy);
            holderView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(holderView, "itemView");
            context = holderView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            textView.setTextColor(context.getResources().getColor(R.color.color_00BB77));
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView) view.findViewById(R.id.logistics_time);
            holderView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(holderView, "itemView");
            context = holderView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            textView.setTextColor(context.getResources().getColor(R.color.color_00BB77));
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView) view.findViewById(R.id.logistics_content);
            holderView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(holderView, "itemView");
            context = holderView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            textView.setTextColor(context.getResources().getColor(R.color.color_00BB77));
         } else {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            view = view.findViewById(R.id.logistics_linear_top);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.logistics_linear_top");
            view.setVisibility(0);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView) view.findViewById(R.id.logistics_yyyy);
            holderView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(holderView, "itemView");
            context = holderView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            textView.setTextColor(context.getResources().getColor(R.color.color_888888));
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView) view.findViewById(R.id.logistics_time);
            holderView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(holderView, "itemView");
            context = holderView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            textView.setTextColor(context.getResources().getColor(R.color.color_888888));
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView) view.findViewById(R.id.logistics_content);
            holderView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(holderView, "itemView");
            context = holderView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            textView.setTextColor(context.getResources().getColor(R.color.color_888888));
         }

         // The last row hides its bottom connector. With a single record, position 0 is both first
         // and last, so both connectors are hidden.
         if (position == LogisticsAdapter.this.getItemCount() - 1) {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            view = view.findViewById(R.id.logistics_linear_bottom);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.logistics_linear_bottom");
            view.setVisibility(8);
         } else {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            view = view.findViewById(R.id.logistics_linear_bottom);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.logistics_linear_bottom");
            view.setVisibility(0);
         }

      }

      /**
       * The null check on itemView runs after super has already stored it.
       */
      public LogisticsViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      }
   }
}
