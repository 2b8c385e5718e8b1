/*
 * Adapts a list of exchange records to the refreshable RecyclerView. replaceItems, appendItems and
 * clearItems change the backing list, and replaceItems and a non-null appendItems also notify the
 * view. inflateHolder picks a row layout by view type. bindHolder fills a withdrawal row with
 * account, name, type styling, time, amount and a status badge, and failed records open a dialog
 * that shows the reason.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.withdrawalsLog;

import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;

public class LogAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter {
        /**
         * Backing list: positions given to bindHolder index into it and getAdapterItemCount
         * reports its size.
         */
        List<LogRecords.Record> items = new ArrayList<>();

        /**
         * View-type codes compared in inflateHolder; getAdapterItemViewType returns 1, which
         * matches typeWithdraw.
         */
        final int typeWithdraw = 1;
        final int typeMall = 2;

        @Override
        public RecyclerView.ViewHolder getViewHolder(View itemView) {
            // Builds a holder with the boolean flag false, so none of its view fields are looked
            // up and all stay null.
            return createHolder( itemView );
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            return inflateHolder(parent,viewType, isItem);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
            bindHolder( (LogViewHolder) holder, position, isItem);
        }

        /**
         * Holds views for either row kind; the two constructors fill disjoint field sets, so a
         * holder only has the fields of the layout it was built for.
         */
        public class LogViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView realnameView;
            TextView accountView;
            TextView typeView;
            TextView dateView;
            TextView amountView;
            TextView statusView;
            ConstraintLayout containerView;
            /**
             * Field initialisers run after super(itemView), so itemView is already set here.
             */
            Resources resources = itemView.getResources();

            TextView mallTitleView;
            TextView mallPriceView;
            TextView mallCountView;
            TextView mallStatusView;
            TextView mallNameView;
            ImageView mallImageView;

            ImageView mallBadgeImage;
            LinearLayout mallContainer;
            TextView mallTimeView;
            TextView mallNoteView;

            /**
             * Mall constructor: inflateHolder passes the view type, 2 for mall rows, so any
             * positive value looks up the mall views.
             */
            public LogViewHolder(View itemView, int isItem) {
                super(itemView);
                if (isItem>0) {
                    mallTitleView = itemView.findViewById(R.id.mall_title);
                    mallPriceView = itemView.findViewById(R.id.price);
                    mallCountView = itemView.findViewById(R.id.count);
                    mallStatusView = itemView.findViewById(R.id.mall_status);
                    mallNameView = itemView.findViewById(R.id.name);
                    mallImageView = itemView.findViewById(R.id.picture);
                    mallBadgeImage = itemView.findViewById(R.id.image_badge);
                    mallContainer = itemView.findViewById(R.id.mall_container);
                    mallTimeView = itemView.findViewById(R.id.sent_time);
                    mallNoteView = itemView.findViewById(R.id.note);
                }

            }

            /**
             * Withdrawal constructor: only a true flag looks up the withdrawal views that
             * bindHolder uses.
             */
            public LogViewHolder(View itemView, boolean b) {
                super(itemView);
                if (b) {
                    amountView = itemView.findViewById(R.id.amount);
                    dateView = itemView.findViewById(R.id.date);
                    typeView = itemView.findViewById(R.id.type);
                    statusView = itemView.findViewById(R.id.status);
                    realnameView = itemView.findViewById(R.id.realname);
                    accountView = itemView.findViewById(R.id.account);
                    iconView = itemView.findViewById(R.id.picture);
                    containerView = itemView.findViewById(R.id.container);
                }
            }

        }

        public  LogViewHolder createHolder(View itemView) {
            return new LogViewHolder(itemView, false);
        }

        @Override
        public int getAdapterItemViewType(int where) {
            // Every position gets type 1, whatever where is.
            return 1;
        }

        @Override
        public int getAdapterItemCount() {
            return items.size();
        }

        /**
         * Clears first, so the list ends up holding exactly newItems; newItems must not be null,
         * as ArrayList.addAll would throw.
         */
        public void replaceItems(List<LogRecords.Record> newItems) {
            clearItems();
            items.addAll( newItems );
            // 数据刷新
            notifyDataSetChanged();
        }

        public void appendItems(List<LogRecords.Record> newItems) {
            // A null page is ignored and no refresh is signalled.
            if (newItems != null) {
                items.addAll( newItems );
                // 数据追加
                notifyDataSetChanged();
            }
        }


        public void clearItems() {
            // Delegates to the base adapter's clear with the backing list; no notify happens here,
            // replaceItems does that afterwards.
            clear(items);
        }

        public LogViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
            // Withdrawal rows pass the boolean isItem, mall rows pass the int view type; any other
            // type returns null.
            if(viewType==typeWithdraw) {
                // 获得ItemHolder
                View rootLayout = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.layout_mewithdrawals_log, parent, false);

                return new LogViewHolder(rootLayout, isItem);
            }else if(viewType==typeMall){
                View rootLayout = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.layout_mall_log, parent, false);
                return new LogViewHolder(rootLayout, viewType);
            }
            return null;
        }


        public void bindHolder(LogViewHolder holder, int position, boolean isItem) {
            // Assumes a holder built by the withdrawal constructor with true, since every view
            // written below comes from that set.
            LogRecords.Record record = items.get(position);

                holder.accountView.setText(record.getAccount());
                holder.realnameView.setText(record.getRealname());

                // Type 1 gets one label, colour, icon and background; any other value gets the
                // other set. Both branches set all four, so a recycled row never keeps the
                // previous record's style.
                if (record.getType() == 1) {
                    holder.typeView.setText("支付宝");
                    holder.typeView.setTextColor( holder.resources.getColor(R.color.color_01ADF3) );
                    holder.iconView.setImageDrawable(holder.resources.getDrawable(R.drawable.me_money_alipay2));
                    holder.containerView.setBackground(holder.resources.getDrawable(R.drawable.shape_withdrawals_zfb_bg));
                } else {
						holder.containerView.setBackground(holder.resources.getDrawable(R.drawable.shape_withdrawals_hf_bg));
                    holder.iconView.setImageDrawable(holder.resources.getDrawable(R.drawable.me_money_mobile2));
                    holder.typeView.setTextColor( holder.resources.getColor(R.color.color_00BB77) );
                    holder.typeView.setText("话费");

                }

                // date_time goes through DateUtils with a full date-and-time pattern.
                holder.dateView.setText(DateUtils.formatTime(record.getDate_time(), "yyyy-MM-dd HH:mm:ss"));
                // The money value is formatted with %d into the amount label.
                holder.amountView.setText(String.format("提现%d元", record.getMoney()));
                // recycled holders must not keep the failure dialog of another record
                holder.itemView.setOnClickListener(null);
                // Status 0, 1 and 2 each set text, colour and background; any other status leaves
                // the badge as it was.
                switch (record.getStatus()) {
                    case 0:
                        holder.statusView.setText("提现中");
                        holder.statusView.setTextColor(holder.resources.getColor(R.color.color_ee4444));
                        holder.statusView.setBackground(holder.resources.getDrawable(R.drawable.shape_drawslog_status_0));
                        break;

                    case 1:
                        holder.statusView.setText("提现成功");
                        holder.statusView.setTextColor(holder.resources.getColor(R.color.color_00bb77));
                        holder.statusView.setBackground(holder.resources.getDrawable(R.drawable.shape_drawslog_status_1));
                        break;

                    case 2:
                        holder.statusView.setText("提现失败");
                        holder.statusView.setTextColor(holder.resources.getColor(R.color.color_999999));
                        holder.statusView.setBackground(holder.resources.getDrawable(R.drawable.shape_drawslog_status_2));
                        // Only failed records get a click listener; it captures this record so the
                        // dialog shows its own reason.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is built from the row's context and offers a single
                                // negative button that dismisses it.
                                AlertDialog.Builder dialog = new AlertDialog.Builder(holder.itemView.getContext());
                                dialog.setTitle("提现失败");
                                dialog.setMessage( record.getReason() );
                                dialog.setNegativeButton("关闭", (di, i) -> di.dismiss() );
                                dialog.create().show();
                            }
                        });
                        break;
                }
            }

}
