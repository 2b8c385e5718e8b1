/*
 * Shows a list of Money2Bean.ItemInfo rows in a RecyclerView and reports button taps to an
 * OnItemClickListener. onCreateViewHolder inflates layout_money into an ItemViewHolder, and
 * onBindViewHolder goes through bindItem. bindItem first lets the holder fill the row and set the
 * state of the tv_glod button. Then, for status 0 items whose url is an ad link, it replaces that
 * button's listener and background according to the highlighted flag. Rows with a non-zero status
 * and a non-zero secondtime run a per-holder countdown that rewrites the title line on each tick
 * and makes the button clickable when it ends.
 */
package toutiao.yiimuu.appone.main.money2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.utils.StringUtils;
import com.quadario.common.utils.UIHandler;

import java.util.ArrayList;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.util.CountDownTimerHelper;
import toutiao.yiimuu.appone.util.TimeUtils;

public final class MoneyAdapter extends RecyclerView.Adapter {

    /**
     * Read only through isHighlighted, and it controls the ad-row button set up in bindItem. When
     * false, taps on that button do nothing and it gets shape_but_cb; when true, taps work and it
     * gets shape_but_red.
     */
    private boolean highlighted;
    /**
     * Backing list for getItemCount and bindItem; the positions passed to the listener are indexes
     * into it.
     */
    private ArrayList<Money2Bean.ItemInfo> items;
    /**
     * May stay null; each click path checks it before calling onItemClick.
     */
    private OnItemClickListener listener;


    public MoneyAdapter() {
        this.items = new ArrayList();
    }

    /**
     * Static accessor that the anonymous ad-row click handler calls with MoneyAdapter.this, so the
     * flag is read at click time rather than at bind time.
     */
    public static final boolean isHighlighted(MoneyAdapter adapter) {
        return adapter.highlighted;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ItemViewHolder; any other holder
        // type would throw ClassCastException here.
        this.bindItem((ItemViewHolder) holder, position);
    }

    /**
     * Returns the live list, not a copy. Additions or removals through it change getItemCount
     * directly, but the RecyclerView redraws only after the caller notifies the adapter.
     */
    public final ArrayList<Money2Bean.ItemInfo> getItems() {
        return this.items;
    }


    public final void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final OnItemClickListener getListener() {
        return this.listener;
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view itself; the parent's
        // context supplies the inflater.
        View inflate = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.layout_money, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou\u2026out_money, parent, false)");
        return new ItemViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Runs holder.bind first and the ad-row override only afterwards. For matching rows, the
     * override's listener and background therefore replace the ones bind set; rows that fail any
     * test keep what bind gave them.
     */
    public void bindItem(final ItemViewHolder holder, final int position) {

        //获取当前 item 条目
        Object itemObject = this.items.get(position);
        Intrinsics.checkExpressionValueIsNotNull(itemObject, "list[position]");
        final Money2Bean.ItemInfo item = (Money2Bean.ItemInfo) itemObject;

        if (holder != null) {
            holder.bind(item, position, this.listener);
        }

        String url = item.getUrl();
        // Only rows with status 0 and a non-empty url are tested for an ad link. Rows with any
        // other status keep the disabled or countdown state that bind gave them.
        if (!TextUtils.isEmpty(url) && item.getStatus() == 0) {
            Uri uri = Uri.parse(url);
            Intrinsics.checkExpressionValueIsNotNull(uri, "uri");

            //判断如果是广告条目则添加点击事件，并且修改条目状态
            if (Intrinsics.areEqual((Object) "kktt", (Object) uri.getHost())) {

                String scheme = uri.getScheme();
                Intrinsics.checkExpressionValueIsNotNull((Object) scheme, "uri.scheme");

                // ignoreCase is false, so a scheme written AD does not match and the row keeps
                // bind's listener.
                if (StringsKt.equals("ad", scheme, false)) {


                    if (holder != null) {
                        View itemView = holder.itemView;
                        TextView button = (TextView) (itemView != null ? itemView.findViewById(R.id.tv_glod) : null);

                        if (button != null) {
                            // A view holds only one click listener, so this replaces the
                            // ButtonClickListener that bind attached. The handler captures the
                            // position and item from this bind call.
                            button.setOnClickListener((
                                    new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            // With highlighted false the tap is dropped entirely:
                                            // the button stays enabled and the listener is not
                                            // called.
                                            if (isHighlighted(MoneyAdapter.this)) {

                                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                                it.setEnabled(false);
                                                //点击后短暂禁用，800 毫秒后恢复
                                                UIHandler.get().postDelayed((Runnable) (new ClickEnableRunnable(it)), 800L);

                                                OnItemClickListener itemListener = getListener();
                                                if (itemListener != null) {   //传递创建的本地对象条目
                                                    itemListener.onItemClick(position, item);
                                                }
                                            }

                                        }
                                    })
                            );
                        }

                    }


                    //设置背景按钮颜色
                    if (holder != null) {
                        View itemView = holder.itemView;
                        TextView button = (TextView) (itemView != null ? itemView.findViewById(R.id.tv_glod) : null);
                        if (button != null) {
                            // Overrides the shape_but_red background that bind gives every status
                            // 0 row.
                            button.setBackgroundResource(highlighted ? R.drawable.shape_but_red : R.drawable.shape_but_cb);
                        }

                    }
                }
            }
        }

    }

    /**
     * Called with the adapter position and the row's item by ButtonClickListener, the ad-row
     * handler and the post-countdown handler, each time after the button has been disabled.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, Money2Bean.ItemInfo item);
    }

    /**
     * Row holder that fills layout_money views from an item. A RecyclerView reuses holders for
     * other positions, so the countdown this holder owns has to be cancelled on every rebind.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        /**
         * Remaining countdown time from the latest tick, in the same unit as millisUntilFinished.
         */
        private long secondTime;
        /**
         * The countdown for the currently bound item, or null while none has been started on this
         * holder.
         */
        private CountDownTimerHelper countDownTimer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
        }

        public final Context getContext() {
            return this.context;
        }

        public final void setSecondTime(long secondTime) {
            this.secondTime = secondTime;
        }

        /**
         * Fills the icon, content and title, then sets tv_glod by item status. Status 0 gets the
         * first button name, a red background and a ButtonClickListener. Any other status gets the
         * second name, shape_but_cb and no listener, plus a countdown when secondtime is non-zero.
         */
        public final void bind(final Money2Bean.ItemInfo itemInfo, final int position, final OnItemClickListener listener) {
            Intrinsics.checkParameterIsNotNull(itemInfo, "itemInfo");
            // Stops a countdown left over from the previously bound item; otherwise its ticks and
            // finish would keep rewriting this reused row's title and button.
            if(this.countDownTimer != null)
                this.countDownTimer.cancel();
            Context context = this.context;
            String icon = itemInfo.getIcon();
            View imageRoot = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(imageRoot, "itemView");
            GlideMassage.loadImageView(context, icon, (ImageView) imageRoot.findViewById(R.id.image_flag));
            View contentRoot = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contentRoot, "itemView");
            TextView contentView = (TextView) contentRoot.findViewById(R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(contentView, "itemView.tv_content");
            // The content is shown with the item's keywords colored color_ee4444 by
            // StringUtils.matcherSearchTitle.
            contentView.setText((CharSequence) StringUtils.matcherSearchTitle(ContextCompat.getColor(context, R.color.color_ee4444), itemInfo.getContent(), itemInfo.getKeywords()));
            // buttonName must be JSON array text such as ["A","B"]. parse throws for text that is
            // not JSON, and getAsJsonArray throws for any other JSON value.
            JsonElement element = (new JsonParser()).parse(itemInfo.getButtonName());

            Intrinsics.checkExpressionValueIsNotNull(element, "JsonParser().parse(itemInfo.buttonName)");
            final JsonArray buttonNameJsonArray = element.getAsJsonArray();
            View flagRoot = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(flagRoot, "itemView");
            TextView flagView = (TextView) flagRoot.findViewById(R.id.tv_flag);
            Intrinsics.checkExpressionValueIsNotNull(flagView, "itemView.tv_flag");
            flagView.setText((CharSequence) itemInfo.getTitle());
            // The listener attached here stays only on status 0 rows; the else branch below clears
            // it again.
            View buttonRoot = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(buttonRoot, "itemView");
            ((TextView) buttonRoot.findViewById(R.id.tv_glod)).setOnClickListener((new ButtonClickListener(listener, position, itemInfo)));
            //判断此条目状态
            if (itemInfo.getStatus() == 0) {
                // Status 0 rows use element 0 as the label; an empty array would make get(0)
                // throw.
                View nameRoot = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(nameRoot, "itemView");
                TextView nameButton = (TextView) nameRoot.findViewById(R.id.tv_glod);
                Intrinsics.checkExpressionValueIsNotNull(nameButton, "itemView.tv_glod");
                JsonElement firstName = buttonNameJsonArray.get(0);
                Intrinsics.checkExpressionValueIsNotNull(firstName, "buttonNameJsonArray[0]");
                nameButton.setText((CharSequence) firstName.getAsString());
                View backgroundRoot = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(backgroundRoot, "itemView");
                ((TextView) backgroundRoot.findViewById(R.id.tv_glod)).setBackgroundResource(R.drawable.shape_but_red);


            } else {
                // Rows with a non-zero status are not clickable until their countdown, if they
                // have one, finishes.
                View listenerRoot = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(listenerRoot, "itemView");
                ((TextView) listenerRoot.findViewById(R.id.tv_glod)).setOnClickListener((android.view.View.OnClickListener) null);
                //读取第二个按钮文字，不存在时使用第一个
                try {
                    View nameRoot = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(nameRoot, "itemView");
                    TextView nameButton = (TextView) nameRoot.findViewById(R.id.tv_glod);
                    Intrinsics.checkExpressionValueIsNotNull(nameButton, "itemView.tv_glod");
                    // For a one-element array such as ["A"], get(1) throws, and the catch falls
                    // back to element 0, so the label becomes A.
                    JsonElement secondName = buttonNameJsonArray.get(1);
                    Intrinsics.checkExpressionValueIsNotNull(secondName, "buttonNameJsonArray[1]");
                    nameButton.setText((CharSequence) secondName.getAsString());
                } catch (Exception e) {
                    View nameRoot = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(nameRoot, "itemView");
                    TextView nameButton = (TextView) nameRoot.findViewById(R.id.tv_glod);
                    Intrinsics.checkExpressionValueIsNotNull(nameButton, "itemView.tv_glod");
                    JsonElement firstName = buttonNameJsonArray.get(0);
                    Intrinsics.checkExpressionValueIsNotNull(firstName, "buttonNameJsonArray[0]");
                    nameButton.setText((CharSequence) firstName.getAsString());
                }
                View backgroundRoot = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(backgroundRoot, "itemView");
                ((TextView) backgroundRoot.findViewById(R.id.tv_glod)).setBackgroundResource(R.drawable.shape_but_cb);
                //判断是否有倒计时
                if(itemInfo.getSecondtime() != 0){
                    // secondtime is passed in as the countdown length, and each tick writes
                    // millisUntilFinished back into it, so it is handled as milliseconds.
                    this.secondTime = itemInfo.getSecondtime();


                    if(this.countDownTimer != null)
                        this.countDownTimer.cancel();
                    // The tick and finish callbacks write into this holder's itemView, so they act
                    // on whatever item the row shows at that moment. The cancel at the start of
                    // bind keeps them tied to the item bound here.
                    this.countDownTimer = new CountDownTimerHelper(this.secondTime, 1000L) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // On finish the row takes the status 0 look: the first button name, a
                            // red background and a click listener. The item's status itself is not
                            // changed here.
                            View nameRoot = ItemViewHolder.this.itemView;
                            Intrinsics.checkExpressionValueIsNotNull(nameRoot, "itemView");
                            TextView nameButton = (TextView) nameRoot.findViewById(R.id.tv_glod);
                            Intrinsics.checkExpressionValueIsNotNull(nameButton, "itemView.tv_glod");
                            JsonElement firstName = buttonNameJsonArray.get(0);
                            Intrinsics.checkExpressionValueIsNotNull(firstName, "buttonNameJsonArray[0]");
                            nameButton.setText((CharSequence) firstName.getAsString());
                            View backgroundRoot = ItemViewHolder.this.itemView;
                            Intrinsics.checkExpressionValueIsNotNull(backgroundRoot, "itemView");
                            ((TextView) backgroundRoot.findViewById(R.id.tv_glod)).setBackgroundResource(R.drawable.shape_but_red);

                            //倒计时结束后添加事件
                            View listenerRoot = ItemViewHolder.this.itemView;
                            Intrinsics.checkExpressionValueIsNotNull(listenerRoot, "itemView");
                            ((TextView) listenerRoot.findViewById(R.id.tv_glod)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View it) {

                                    //点击后短暂禁用，800 毫秒后恢复
                                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                    // Disabling first means repeated taps are ignored until
                                    // DelayedEnableRunnable runs 800 ms later, so one tap gives
                                    // one onItemClick.
                                    it.setEnabled(false);
                                    UIHandler.get().postDelayed((Runnable) (new DelayedEnableRunnable(it)), 800L);
                                    OnItemClickListener itemListener = listener;
                                    if (itemListener != null) {
                                        itemListener.onItemClick(position, itemInfo);
                                    }

                                }
                            });
                            this.cancel();
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            super.onTick(millisUntilFinished);
                            // Keeps the remaining time from the latest tick in the holder and in
                            // the item, so a rebind counts on from it.
                            ItemViewHolder.this.setSecondTime(millisUntilFinished);
                            itemInfo.setSecondtime(millisUntilFinished);
                            View flagParent = ItemViewHolder.this.itemView;
                            Intrinsics.checkExpressionValueIsNotNull(flagParent, "itemView");
                            // tv_flag shows the countdown text in place of the item's title, with
                            // the formatted remaining time colored color_ee4444. onFinish does not
                            // restore the title; it returns only on the next bind.
                            TextView countdownView = (TextView) flagParent.findViewById(R.id.tv_flag);
                            Intrinsics.checkExpressionValueIsNotNull(countdownView, "itemView.tv_flag");
                            int color = ContextCompat.getColor(ItemViewHolder.this.getContext(), R.color.color_ee4444);
                            String countdownText = String.format("倒计时 %s", TimeUtils.formatDuration(Long.valueOf(millisUntilFinished)));
                            countdownView.setText((CharSequence) StringUtils.matcherSearchTitle(color, countdownText, TimeUtils.formatDuration(Long.valueOf(millisUntilFinished))));

                        }
                    };
                    if (this.countDownTimer != null) {
                        this.countDownTimer.start();
                    }
                }
            }
        }
    }
}
