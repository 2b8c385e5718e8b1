/*
 * Binds a row of up to two reward tasks in a multitype RecyclerView list. The binder inflates the
 * row and passes each TaskBatch to its holder, which splits the batch into at most two TaskItems
 * and binds each one into its own slot of views. A task with status 0 shows a skeleton placeholder
 * and asks AdTracker for an ad. When the ad arrives, the slot fills its title, icon, reward and
 * start button and reports impression tracking URLs; any other status shows the task as it is,
 * with a disabled button. Touches on the whole row are captured per slot and, when the ad result
 * asks for it, written into tracking and click URLs. Each slot keeps a bind counter, so ad
 * callbacks that arrive after the holder has been rebound leave the views alone.
 */
package toutiao.yiimuu.appone.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.quadario.common.utils.MobClickAgentUtil;
import com.quadario.common.utils.UIHandler;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import me.drakeet.multitype.ItemViewBinder;
import org.jetbrains.annotations.NotNull;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad.AdTracker;
import toutiao.yiimuu.appone.ad3.AdDoType;
import toutiao.yiimuu.appone.ad3.AdEntity;
import toutiao.yiimuu.appone.ad3.DownloadAdInfo;
import toutiao.yiimuu.appone.main.money2.superclick.SuperClickContract;

/**
 * Holds one ResultCallback and gives it to every holder it creates, so clicks from every row go to
 * the same listener.
 */
public final class DoubleTaskBinder extends ItemViewBinder<SuperClickContract.TaskBatch, DoubleTaskBinder.DoubleTaskViewHolder> {

    /**
     * Never null: the constructor checks it, and every holder shares it.
     */
    private final SuperClickContract.ResultCallback listener;

    public DoubleTaskBinder(@NotNull SuperClickContract.ResultCallback onSuperClickListener) {
        super();
        // Fails at construction when the callback is null, instead of later at the first button
        // click.
        Intrinsics.checkParameterIsNotNull(onSuperClickListener, "onSuperClickListener");
        this.listener = onSuperClickListener;
    }

    @NotNull
    @Override
    protected DoubleTaskViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing false leaves attaching to the RecyclerView, which adds item views itself. The
        // parent is still passed so the layout's root parameters are resolved against it.
        View view = inflater.inflate(R.layout.item_super_click_double_tasks, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026ble_tasks, parent, false)");
        // The holder keeps the binder's callback for all click results it reports.
        return new DoubleTaskViewHolder(view, this.listener);
    }

    @Override
    protected void onBindViewHolder(@NotNull DoubleTaskViewHolder holder, @NotNull SuperClickContract.TaskBatch item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Binding is left entirely to the holder. This runs again each time a recycled holder
        // receives another batch, which is why the holder counts binds per slot.
        holder.bind(item);
    }

    /**
     * Owns the views of one row and binds the left and right slots separately. Each slot has its
     * own skeleton, bind counter and touch listener, so their ad loads do not interfere.
     */
    public static final class DoubleTaskViewHolder extends RecyclerView.ViewHolder {
        private final SuperClickContract.ResultCallback clickListener;

        /**
         * Placeholder over a slot while its ad loads. Each bind hides the previous one, and the
         * new one is hidden again on load success, on load failure, or at once for a task whose
         * status is not 0.
         */
        private ViewSkeletonScreen task1Skeleton;
        private ViewSkeletonScreen task2Skeleton;

        /**
         * Incremented on every bind of the slot. Each ad request captures the value it got, and
         * its callback returns early if the field has moved on. Example: a bind gets 3 and the
         * holder is rebound to 4 before the ad arrives; the callback sees 3 != 4 and leaves the
         * views alone.
         */
        private int task1BindId;
        private int task2BindId;
        /**
         * Set only when the slot's ad has loaded. Until then a slot holds null or the previous
         * bind's listener, which writes only to that earlier bind's coordinate holders.
         */
        private View.OnTouchListener task1TouchListener;
        private View.OnTouchListener task2TouchListener;

        public DoubleTaskViewHolder(@NotNull View itemView, @NotNull SuperClickContract.ResultCallback onSuperClickListener) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            Intrinsics.checkParameterIsNotNull(onSuperClickListener, "onSuperClickListener");
            this.clickListener = onSuperClickListener;
            // One listener on the whole row, because a view holds a single OnTouchListener. It
            // passes each event to both slots, so recorded coordinates are relative to the row,
            // not to the tapped button.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View v, MotionEvent event) {
                    if (task1TouchListener != null) {
                        task1TouchListener.onTouch(v, event);
                    }
                    if (task2TouchListener != null) {
                        task2TouchListener.onTouch(v, event);
                    }
                    // False leaves the event unconsumed, so the row's children and normal click
                    // handling still receive it.
                    return false;
                }
            });
        }

        public final SuperClickContract.ResultCallback getClickListener() {
            return this.clickListener;
        }

        /**
         * Splits the batch and binds each slot. A missing task blanks its slot instead of failing
         * the whole bind.
         */
        public final void bind(@NotNull SuperClickContract.TaskBatch doubleTask) {
            Intrinsics.checkParameterIsNotNull(doubleTask, "doubleTask");
            // The raw List is cast per element below, so an element of another type also ends in
            // the catch blocks.
            List tasks = doubleTask.getTasks();

            SuperClickContract.TaskItem task1;
            SuperClickContract.TaskItem task2;
            // A null list, a list too short, or an element that is not a TaskItem all land in the
            // catch and give null. A batch with one task fills slot 1 and blanks slot 2; an empty
            // batch blanks both.
            try {
                task1 = (SuperClickContract.TaskItem) tasks.get(0);
            } catch (Exception e) {
                task1 = (SuperClickContract.TaskItem) null;
            }

            try {
                task2 = (SuperClickContract.TaskItem) tasks.get(1);
            } catch (Exception e) {
                task2 = (SuperClickContract.TaskItem) null;
            }

            // Both slots receive the batch's begin flag. It only matters for tasks whose status is
            // not 0, where it chooses the disabled button's text.
            this.bindTask1(task1, doubleTask.getBegin());
            this.bindTask2(task2, doubleTask.getBegin());
        }

        /**
         * Binds the left slot. A null task hides its views. Status 0 starts an ad load that fills
         * the slot asynchronously. Any other status shows the task's stored title, type, gold and
         * a disabled button straight away.
         */
        private void bindTask1(final SuperClickContract.TaskItem task, final boolean completed) {
            // Taking the new value before any async work lets the callbacks below compare against
            // it.
            final int bindId = ++task1BindId;
            // Clears the placeholder of an earlier bind, which may still be showing if its ad
            // never answered.
            if (task1Skeleton != null) {
                task1Skeleton.hide();
            }

            // -999 means no touch has been seen yet. The Ref wrappers let the anonymous listeners
            // below write to these locals. They are created fresh on each bind, so listeners from
            // earlier binds cannot change them.
            final Ref.IntRef downX = new Ref.IntRef();
            downX.element = -999;
            final Ref.IntRef downY = new Ref.IntRef();
            downY.element = -999;
            final Ref.IntRef upX = new Ref.IntRef();
            upX.element = -999;
            final Ref.IntRef upY = new Ref.IntRef();
            upY.element = -999;
            // Taken once per bind and used as the suffix of the tag passed to onResultText.
            // Example: channel 11 with startTime 123456 gives "11_123456".
            final long startTime = System.currentTimeMillis();

            // INVISIBLE rather than GONE keeps the empty slot's space in the layout. These lookups
            // skip missing views, but the later lookups with checkExpressionValueIsNotNull throw
            // when the view is missing.
            ImageView task1Icon = itemView.findViewById(R.id.task1_icon);
            if (task1Icon != null) {
                task1Icon.setVisibility(task == null ? View.INVISIBLE : View.VISIBLE);
            }
            TextView task1Label = itemView.findViewById(R.id.task1_label);
            if (task1Label != null) {
                task1Label.setVisibility(task == null ? View.INVISIBLE : View.VISIBLE);
            }

            TextView task1Reward = itemView.findViewById(R.id.task1_reward);
            if (task1Reward != null) {
                task1Reward.setVisibility(task == null ? View.INVISIBLE : View.VISIBLE);
            }

            Button task1RewardBtn = itemView.findViewById(R.id.task1_reward_btn);
            if (task1RewardBtn != null) {
                task1RewardBtn.setVisibility(task == null ? View.INVISIBLE : View.VISIBLE);
            }

            if (task != null) {
                // Skeleton.bind needs the slot's ConstraintLayout. The cast throws
                // ClassCastException if task1_layout is some other view type.
                ViewSkeletonScreen.Builder builder = Skeleton.bind((ConstraintLayout) itemView.findViewById(R.id.task1_layout));
                if (builder != null) {
                    builder.load(R.layout.item_super_click_task_skeleton);
                }
                // The placeholder shows immediately and stays until one of the branches below
                // hides it.
                task1Skeleton = builder != null ? builder.show() : null;

                // Only status 0 loads an ad. Every other status takes the static branch at the
                // end.
                if (task.getStatus() == 0) {
                    // The task's channel type is passed as the first ad type to try; requestAd
                    // adds the fallback types.
                    requestAd(task.getChannelType(), new AdTracker.AdLoadCallback() {
                        @Override
                        public void onLoadSuccess(final AdEntity apiAdEntity, final boolean withTouch, final int adChannel) {
                            Intrinsics.checkParameterIsNotNull(apiAdEntity, "apiAdEntity");
                            // All view updates for a loaded ad run inside a Runnable posted
                            // through UIHandler, not directly in the callback.
                            UIHandler.get().post(new Runnable() {
                                @Override
                                public final void run() {
                                    // Recorded before the stale check, so each successful load is
                                    // counted even when the slot has been rebound since.
                                    MobClickAgentUtil.recordADRequest(itemView.getContext(), String.valueOf(adChannel), 
                                        "super");
                                    // A newer bind owns the slot now, so this ad's result is
                                    // dropped without touching any views.
                                    if (bindId != task1BindId) {
                                        return;
                                    }
                                    if (task1Skeleton != null) {
                                        task1Skeleton.hide();
                                    }

                                    // With withTouch, the URLs go through adjustTrackUrls with the
                                    // touch coordinates and the row size. At this point all four
                                    // values are still -999, because this bind's touch listener is
                                    // installed further down. A null list or null result adds
                                    // nothing, so an empty list is reported.
                                    ArrayList<String> impressionList = new ArrayList<>();
                                    if (withTouch) {
                                        List<String> adjustedUrls = AdTracker.adjustTrackUrls(adChannel, apiAdEntity.getAdImpressionTrackUrls(), downX.element, downY.element, upX.element, upY.element, itemView.getWidth(), itemView.getHeight());
                                        impressionList.addAll(adjustedUrls != null ? adjustedUrls : new ArrayList<String>());
                                    } else {
                                        List<String> impressionUrls = apiAdEntity.getAdImpressionTrackUrls();
                                        impressionList.addAll(impressionUrls != null ? impressionUrls : new ArrayList<String>());
                                    }
                                    AdTracker.reportTrackUrls(impressionList);
                                    // A download ad makes the task type 1 with the
                                    // money_super_task1 icon. Any other kind makes it type 2 with
                                    // the money_super_task2 icon. The task object itself is
                                    // changed, not only the views.
                                    task.setTitle(apiAdEntity.getAdDoType() == AdDoType.DOWNLOAD ? "点击任务" + "" : "阅读任务" + "");
                                    task.setType(apiAdEntity.getAdDoType() == AdDoType.DOWNLOAD ? 1 : 2);
                                    TextView task1Label = itemView.findViewById(R.id.task1_label);
                                    // Throws if the row has no such view, unlike the null-guarded
                                    // lookups at the top of the method.
                                    Intrinsics.checkExpressionValueIsNotNull(task1Label, "itemView.task1_label");
                                    task1Label.setText(task.getTitle());
                                    ImageView icon = itemView.findViewById(R.id.task1_icon);
                                    if (icon != null) {
                                        icon.setImageResource(task.getType() == 2 ? R.drawable.money_super_task2 : R.drawable.money_super_task1);
                                    }

                                    TextView task1Reward = itemView.findViewById(R.id.task1_reward);
                                    Intrinsics.checkExpressionValueIsNotNull(task1Reward, "itemView.task1_reward");
                                    // The reward shows as a plus sign and the gold value, for
                                    // example gold 50 gives "+50".
                                    task1Reward.setText("+" + task.getGold());
                                    Button task1RewardBtn = itemView.findViewById(R.id.task1_reward_btn);
                                    Intrinsics.checkExpressionValueIsNotNull(task1RewardBtn, "itemView.task1_reward_btn");
                                    // The static branch may have disabled the button on an earlier
                                    // bind of this holder, so it is enabled again here.
                                    task1RewardBtn.setEnabled(true);
                                    Button task1RewardBtnTwo = itemView.findViewById(R.id.task1_reward_btn);
                                    Intrinsics.checkExpressionValueIsNotNull(task1RewardBtnTwo, "itemView.task1_reward_btn");
                                    task1RewardBtnTwo.setText("开始");
                                    // Remember touch down/up coordinates; they are passed along with the tracking URLs.
                                    task1TouchListener = new View.OnTouchListener() {
                                        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Moves,
                                        // cancels and null events leave the stored values alone.
                                        // Returning false leaves the event unconsumed, so normal
                                        // touch and click handling still run. The item view's
                                        // listener forwards every event to both slots.
                                        public final boolean onTouch(View v, MotionEvent event) {
                                            Integer action = event != null ? Integer.valueOf(event.getAction()) : null;
                                            if (action == null || action.intValue() != 0) {
                                                if (action != null && action.intValue() == 1) {
                                                    upX.element = (int) event.getX();
                                                    upY.element = (int) event.getY();
                                                }
                                            } else {
                                                downX.element = (int) event.getX();
                                                downY.element = (int) event.getY();
                                            }

                                            return false;
                                        }
                                    };
                                    // Replaces any click listener from an earlier bind, so only
                                    // the most recently loaded ad answers clicks on this button.
                                    Button task1RewardBtnThree = itemView.findViewById(R.id.task1_reward_btn);
                                    task1RewardBtnThree.setOnClickListener(new View.OnClickListener() {
                                        public final void onClick(View v) {
                                            // Download ads send a DownloadAdInfo through
                                            // onResultItem. Other ads send a click URL through
                                            // onResultText, but only when they have one.
                                            if (apiAdEntity.getAdDoType() == AdDoType.DOWNLOAD) {
                                                String adClickUrl = apiAdEntity.getAdClickUrl();
                                                List<String> downloadStartUrls = apiAdEntity.getAdDownloadStartTrackUrls();
                                                // Each null tracking list becomes an empty list, so
                                                // DownloadAdInfo always receives five non-null
                                                // lists.
                                                List adDownloadStartTrackUrls = downloadStartUrls != null ? downloadStartUrls : new ArrayList<String>();
                                                List<String> downloadSuccessUrls = apiAdEntity.getAdDownloadSuccessTrackUrls();
                                                List adDownloadSuccessTrackUrls = downloadSuccessUrls != null ? downloadSuccessUrls : new ArrayList<String>();
                                                List<String> installStartUrls = apiAdEntity.getAdInstallStartTrackUrls();
                                                List adInstallStartTrackUrls = installStartUrls != null ? installStartUrls : new ArrayList<String>();
                                                List<String> installSuccessUrls = apiAdEntity.getAdInstallSuccessTrackUrls();
                                                List adInstallSuccessTrackUrls = installSuccessUrls != null ? installSuccessUrls : new ArrayList<String>();
                                                List<String> activeUrls = apiAdEntity.getAdActiveTrackUrls();
                                                List adActiveTrackUrls = activeUrls != null ? activeUrls : new ArrayList<String>();
                                                // TextUtils.isEmpty is true for null, so adClickUrl
                                                // is non-null inside this block. The coordinates are
                                                // those of the last down and up events on the row
                                                // before this click, or -999 where none happened.
                                                if (withTouch && !TextUtils.isEmpty(adClickUrl)) {
                                                    if (adClickUrl == null) {
                                                        Intrinsics.throwNpe();
                                                    }

                                                    adClickUrl = AdTracker.adjustTrackUrls(adChannel, adClickUrl, downX.element, downY.element, upX.element, upY.element, itemView.getWidth(), itemView.getHeight());
                                                }

                                                // Its first argument is null. onResultItem gets the
                                                // channel as an int, not the "channel_time" tag used
                                                // by the text branch.
                                                DownloadAdInfo downloadInfo = new DownloadAdInfo(null, adClickUrl, adDownloadStartTrackUrls, adDownloadSuccessTrackUrls, adInstallStartTrackUrls, adInstallSuccessTrackUrls, adActiveTrackUrls);
                                                clickListener.onResultItem(downloadInfo, task.getPcid(), task.getGold(), adChannel);
                                            } else if (!TextUtils.isEmpty(apiAdEntity.getAdClickUrl())) {
                                                String adClickUrl = apiAdEntity.getAdClickUrl();
                                                if (withTouch) {
                                                    String rawClickUrl = apiAdEntity.getAdClickUrl();
                                                    if (rawClickUrl == null) {
                                                        Intrinsics.throwNpe();
                                                    }

                                                    adClickUrl = AdTracker.adjustTrackUrls(adChannel, rawClickUrl, downX.element, downY.element, upX.element, upY.element, itemView.getWidth(), itemView.getHeight());
                                                }

                                                SuperClickContract.ResultCallback callback = clickListener;
                                                // If adjustTrackUrls returned null for the click
                                                // URL, throwNpe raises a NullPointerException here,
                                                // before the callback and before click tracking.
                                                if (adClickUrl == null) {
                                                    Intrinsics.throwNpe();
                                                }

                                                // The tag joins the ad channel and this bind's start
                                                // time with an underscore.
                                                callback.onResultText(adClickUrl, task.getPcid(), task.getGold(), adChannel + "_" + startTime);
                                            }

                                            // Runs on every click, after either callback, so each
                                            // tap reports the click tracking URLs again. withTouch
                                            // chooses between adjusted and raw URLs, as for
                                            // impressions.
                                            ArrayList<String> clickList = new ArrayList<>();
                                            if (withTouch) {
                                                List<String> adjustedUrls = AdTracker.adjustTrackUrls(adChannel, apiAdEntity.getAdClickTrackUrls(), downX.element, downY.element, upX.element, upY.element, itemView.getWidth(), itemView.getHeight());
                                                clickList.addAll(adjustedUrls != null ? adjustedUrls : new ArrayList<String>());
                                            } else {
                                                List<String> clickUrls = apiAdEntity.getAdClickTrackUrls();
                                                clickList.addAll(clickUrls != null ? clickUrls : new ArrayList<String>());
                                            }
                                            AdTracker.reportTrackUrls(clickList);
                                        }
                                    });
                                }
                            });
                        }

                        // Runs in the callback itself without posting. The request is recorded
                        // under channel "5" before the stale check, so stale failures are counted
                        // too.
                        @Override
                        public void onLoadFailed() {
                            MobClickAgentUtil.recordADRequest(itemView.getContext(), "5",
                                "super");
                            if (bindId != task1BindId) {
                                return;
                            }
                            if (task1Skeleton != null) {
                                task1Skeleton.hide();
                            }
                            // A failed load falls back to a type 2 task with the money_super_task2
                            // icon, keeping the task's gold.
                            task.setTitle("阅读任务");
                            task.setType(2);
                            TextView task1Label = itemView.findViewById(R.id.task1_label);
                            Intrinsics.checkExpressionValueIsNotNull(task1Label, "itemView.task1_label");
                            task1Label.setText(task.getTitle());
                            ImageView task1Icon = itemView.findViewById(R.id.task1_icon);
                            // No null check here, so a row without this view throws a
                            // NullPointerException.
                            task1Icon.setImageResource(R.drawable.money_super_task2);
                            TextView task1Reward = itemView.findViewById(R.id.task1_reward);
                            Intrinsics.checkExpressionValueIsNotNull(task1Reward, "itemView.task1_reward");
                            task1Reward.setText("+" + task.getGold());
                            Button task1RewardBtn = itemView.findViewById(R.id.task1_reward_btn);
                            Intrinsics.checkExpressionValueIsNotNull(task1RewardBtn, "itemView.task1_reward_btn");
                            task1RewardBtn.setText("开始");
                            Button task1RewardBtnTwo = itemView.findViewById(R.id.task1_reward_btn);
                            Intrinsics.checkExpressionValueIsNotNull(task1RewardBtnTwo, "itemView.task1_reward_btn");
                            task1RewardBtnTwo.setEnabled(true);
                            Button task1RewardBtnThree = itemView.findViewById(R.id.task1_reward_btn);
                            // The fallback click sends AdConfigManager.adConfigUrl with a tag
                            // starting "5_" and reports no tracking URLs.
                            task1RewardBtnThree.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View v) {
                                    clickListener.onResultText(AdConfigManager.adConfigUrl, task.getPcid(), task.getGold(), "5_" + startTime);
                                }
                            });
                        }
                    });
                } else {
                    // Tasks with a status other than 0 request no ad. The skeleton just shown is
                    // hidden again, and the task's stored title, type and gold are displayed.
                    if (task1Skeleton != null) {
                        task1Skeleton.hide();
                    }
                    TextView label = itemView.findViewById(R.id.task1_label);
                    Intrinsics.checkExpressionValueIsNotNull(label, "itemView.task1_label");
                    label.setText(task.getTitle());
                    ImageView icon = itemView.findViewById(R.id.task1_icon);
                    if (icon != null) {
                        icon.setImageResource(task.getType() == 2 ? R.drawable.money_super_task2 : R.drawable.money_super_task1);
                    }

                    TextView reward = itemView.findViewById(R.id.task1_reward);
                    Intrinsics.checkExpressionValueIsNotNull(reward, "itemView.task1_reward");
                    reward.setText("+" + task.getGold());
                    Button rewardBtn = itemView.findViewById(R.id.task1_reward_btn);
                    Intrinsics.checkExpressionValueIsNotNull(rewardBtn, "itemView.task1_reward_btn");
                    // The button stays disabled. Its text shows "已完成" when the batch's begin flag
                    // is true and "未开始" otherwise.
                    rewardBtn.setEnabled(false);
                    Button rewardBtnTwo = itemView.findViewById(R.id.task1_reward_btn);
                    Intrinsics.checkExpressionValueIsNotNull(rewardBtnTwo, "itemView.task1_reward_btn");
                    rewardBtnTwo.setText(completed ? "已完成" : "未开始");
                }
            }
        }

        /**
         * Binds the right slot the same way as bindTask1 does the left, using the task2 views and
         * the slot 2 counter, skeleton and touch listener. The two slots' ad loads therefore run
         * and resolve independently.
         */
        private void bindTask2(final SuperClickContract.TaskItem task, final boolean completed) {
            // The slot 2 counter moves separately from slot 1, so a late callback for one slot
            // never blocks the other.
            final int bindId = ++task2BindId;
            if (task2Skeleton != null) {
                task2Skeleton.hide();
            }

            // Fresh -999 holders for this bind, written only by the slot 2 touch listener
            // installed after this slot's ad loads.
            final Ref.IntRef downX = new Ref.IntRef();
            downX.element = -999;
            final Ref.IntRef downY = new Ref.IntRef();
            downY.element = -999;
            final Ref.IntRef upX = new Ref.IntRef();
            upX.element = -999;
            final Ref.IntRef upY = new Ref.IntRef();
            upY.element = -999;
            // Suffix for this slot's onResultText tag, taken at bind time, not at click time.
            final long startTime = System.currentTimeMillis();

            // A missing task hides all four right-hand views but keeps their space.
            ImageView task2Icon = itemView.findViewById(R.id.task2_icon);
            if (task2Icon != null) {
                task2Icon.setVisibility(task == null ? View.INVISIBLE : View.VISIBLE);
            }
            TextView task2Label = itemView.findViewById(R.id.task2_label);
            if (task2Label != null) {
                task2Label.setVisibility(task == null ? View.INVISIBLE : View.VISIBLE);
            }
            TextView task2Reward = itemView.findViewById(R.id.task2_reward);
            if (task2Reward != null) {
                task2Reward.setVisibility(task == null ? View.INVISIBLE : View.VISIBLE);
            }

            Button task2RewardBtn = itemView.findViewById(R.id.task2_reward_btn);
            if (task2RewardBtn != null) {
                task2RewardBtn.setVisibility(task == null ? View.INVISIBLE : View.VISIBLE);
            }

            if (task != null) {
                // The same skeleton layout as slot 1, laid over task2_layout, which must be a
                // ConstraintLayout for the cast to succeed.
                ViewSkeletonScreen.Builder builder = Skeleton.bind((ConstraintLayout) itemView.findViewById(R.id.task2_layout));
                if (builder != null) {
                    builder.load(R.layout.item_super_click_task_skeleton);
                }

                task2Skeleton = builder != null ? builder.show() : null;
                // Status 0 requests an ad for this task's channel type. Other statuses skip to the
                // static display.
                if (task.getStatus() == 0) {
                    requestAd(task.getChannelType(), new AdTracker.AdLoadCallback() {
                        @Override
                        public void onLoadSuccess(final AdEntity apiAdEntity, final boolean withTouch, final int adChannel) {
                            Intrinsics.checkParameterIsNotNull(apiAdEntity, "apiAdEntity");
                            UIHandler.get().post(new Runnable() {
                                @Override
                                public final void run() {
                                    // Unlike slot 1, no ad request is recorded here. A result from
                                    // an older bind is dropped before it touches any view.
                                    if (bindId != task2BindId) {
                                        return;
                                    }
                                    if (task2Skeleton != null) {
                                        task2Skeleton.hide();
                                    }
                                    // The impression URLs are adjusted only when withTouch is
                                    // true, and then with all four coordinates still at -999.
                                    ArrayList<String> impressionList = new ArrayList<>();
                                    if (withTouch) {
                                        List<String> adjustedUrls = AdTracker.adjustTrackUrls(adChannel, apiAdEntity.getAdImpressionTrackUrls(), downX.element, downY.element, upX.element, upY.element, itemView.getWidth(), itemView.getHeight());
                                        impressionList.addAll(adjustedUrls != null ? adjustedUrls : new ArrayList<String>());
                                    } else {
                                        List<String> impressionUrls = apiAdEntity.getAdImpressionTrackUrls();
                                        impressionList.addAll(impressionUrls != null ? impressionUrls : new ArrayList<String>());
                                    }
                                    AdTracker.reportTrackUrls(impressionList);
                                    // Download ads become type 1 and other ads type 2; the icon
                                    // lookup below reads this value back.
                                    task.setTitle(apiAdEntity.getAdDoType() == AdDoType.DOWNLOAD ? "点击任务" + "" : "阅读任务" + "");
                                    task.setType(apiAdEntity.getAdDoType() == AdDoType.DOWNLOAD ? 1 : 2);
                                    TextView task2Label = itemView.findViewById(R.id.task2_label);
                                    Intrinsics.checkExpressionValueIsNotNull(task2Label, "itemView.task2_label");
                                    task2Label.setText(task.getTitle());
                                    ImageView icon = itemView.findViewById(R.id.task2_icon);
                                    if (icon != null) {
                                        icon.setImageResource(task.getType() == 2 ? R.drawable.money_super_task2 : R.drawable.money_super_task1);
                                    }

                                    TextView task2Reward = itemView.findViewById(R.id.task2_reward);
                                    Intrinsics.checkExpressionValueIsNotNull(task2Reward, "itemView.task2_reward");
                                    task2Reward.setText("+" + task.getGold());
                                    Button task2RewardBtn = itemView.findViewById(R.id.task2_reward_btn);
                                    Intrinsics.checkExpressionValueIsNotNull(task2RewardBtn, "itemView.task2_reward_btn");
                                    // Re-enabled because the static branch may have disabled this
                                    // button on an earlier bind of the holder.
                                    task2RewardBtn.setEnabled(true);
                                    Button task2RewardBtnTwo = itemView.findViewById(R.id.task2_reward_btn);
                                    Intrinsics.checkExpressionValueIsNotNull(task2RewardBtnTwo, "itemView.task2_reward_btn");
                                    task2RewardBtnTwo.setText("开始");
                                    // Remember touch down/up coordinates; they are passed along with the tracking URLs.
                                    task2TouchListener = new View.OnTouchListener() {
                                        // The item view's listener forwards every event to this
                                        // slot as well as slot 1. This slot's Ref values update
                                        // on down (0) and up (1) events. Returning false keeps
                                        // the event unconsumed.
                                        public final boolean onTouch(View v, MotionEvent event) {
                                            Integer action = event != null ? Integer.valueOf(event.getAction()) : null;
                                            if (action == null || action != 0) {
                                                if (action != null && action == 1) {
                                                    upX.element = (int) event.getX();
                                                    upY.element = (int) event.getY();
                                                }
                                            } else {
                                                downX.element = (int) event.getX();
                                                downY.element = (int) event.getY();
                                            }

                                            return false;
                                        }
                                    };
                                    // Overwrites the right button's previous click listener, so
                                    // clicks always use the ad loaded by the latest bind.
                                    Button task2RewardBtnThree = itemView.findViewById(R.id.task2_reward_btn);
                                    task2RewardBtnThree.setOnClickListener(new View.OnClickListener() {
                                        public final void onClick(View v) {
                                            if (apiAdEntity.getAdDoType() == AdDoType.DOWNLOAD) {
                                                String adClickUrl = apiAdEntity.getAdClickUrl();
                                                List<String> downloadStartUrls = apiAdEntity.getAdDownloadStartTrackUrls();
                                                // Null tracking lists are swapped for empty ones
                                                // before they go into DownloadAdInfo.
                                                List adDownloadStartTrackUrls = downloadStartUrls != null ? downloadStartUrls : new ArrayList<String>();
                                                List<String> downloadSuccessUrls = apiAdEntity.getAdDownloadSuccessTrackUrls();
                                                List adDownloadSuccessTrackUrls = downloadSuccessUrls != null ? downloadSuccessUrls : new ArrayList<String>();
                                                List<String> installStartUrls = apiAdEntity.getAdInstallStartTrackUrls();
                                                List adInstallStartTrackUrls = installStartUrls != null ? installStartUrls : new ArrayList<String>();
                                                List<String> installSuccessUrls = apiAdEntity.getAdInstallSuccessTrackUrls();
                                                List adInstallSuccessTrackUrls = installSuccessUrls != null ? installSuccessUrls : new ArrayList<String>();
                                                List<String> activeUrls = apiAdEntity.getAdActiveTrackUrls();
                                                List adActiveTrackUrls = activeUrls != null ? activeUrls : new ArrayList<String>();
                                                // The click URL is adjusted only when it is
                                                // non-empty and the ad asked for touch data.
                                                // Coordinates come from the latest down and up
                                                // events on the row.
                                                if (withTouch && !TextUtils.isEmpty(adClickUrl)) {
                                                    if (adClickUrl == null) {
                                                        Intrinsics.throwNpe();
                                                    }

                                                    adClickUrl = AdTracker.adjustTrackUrls(adChannel, adClickUrl, downX.element, downY.element, upX.element, upY.element, itemView.getWidth(), itemView.getHeight());
                                                }

                                                DownloadAdInfo downloadInfo = new DownloadAdInfo(null, adClickUrl, adDownloadStartTrackUrls, adDownloadSuccessTrackUrls, adInstallStartTrackUrls, adInstallSuccessTrackUrls, adActiveTrackUrls);
                                                clickListener.onResultItem(downloadInfo, task.getPcid(), task.getGold(), adChannel);
                                            } else if (!TextUtils.isEmpty(apiAdEntity.getAdClickUrl())) {
                                                String adClickUrl = apiAdEntity.getAdClickUrl();
                                                if (withTouch) {
                                                    String rawClickUrl = apiAdEntity.getAdClickUrl();
                                                    if (rawClickUrl == null) {
                                                        Intrinsics.throwNpe();
                                                    }

                                                    adClickUrl = AdTracker.adjustTrackUrls(adChannel, rawClickUrl, downX.element, downY.element, upX.element, upY.element, itemView.getWidth(), itemView.getHeight());
                                                }

                                                SuperClickContract.ResultCallback callback = clickListener;
                                                // A null from adjustTrackUrls throws here, so
                                                // neither the callback nor the click tracking runs
                                                // for that tap.
                                                if (adClickUrl == null) {
                                                    Intrinsics.throwNpe();
                                                }

                                                callback.onResultText(adClickUrl, task.getPcid(), task.getGold(), adChannel + "_" + startTime);
                                            }

                                            // Click tracking is reported on every tap, whichever
                                            // branch ran above.
                                            ArrayList<String> clickList = new ArrayList<>();
                                            if (withTouch) {
                                                List<String> adjustedUrls = AdTracker.adjustTrackUrls(adChannel, apiAdEntity.getAdClickTrackUrls(), downX.element, downY.element, upX.element, upY.element, itemView.getWidth(), itemView.getHeight());
                                                clickList.addAll(adjustedUrls != null ? adjustedUrls : new ArrayList<String>());
                                            } else {
                                                List<String> clickUrls = apiAdEntity.getAdClickTrackUrls();
                                                clickList.addAll(clickUrls != null ? clickUrls : new ArrayList<String>());
                                            }
                                            AdTracker.reportTrackUrls(clickList);
                                        }
                                    });
                                }
                            });
                        }

                        // Unlike slot 1, this failure is not recorded. It runs without posting and
                        // only checks that the bind is still current.
                        @Override
                        public void onLoadFailed() {
                            if (bindId != task2BindId) {
                                return;
                            }
                            if (task2Skeleton != null) {
                                task2Skeleton.hide();
                            }
                            // The fallback turns the task into a type 2 task, shown with the
                            // money_super_task2 icon.
                            task.setTitle("阅读任务");
                            task.setType(2);
                            TextView task2Label = itemView.findViewById(R.id.task2_label);
                            Intrinsics.checkExpressionValueIsNotNull(task2Label, "itemView.task2_label");
                            task2Label.setText(task.getTitle());
                            ImageView task2Icon = itemView.findViewById(R.id.task2_icon);
                            task2Icon.setImageResource(R.drawable.money_super_task2);
                            TextView task2Reward = itemView.findViewById(R.id.task2_reward);
                            Intrinsics.checkExpressionValueIsNotNull(task2Reward, "itemView.task2_reward");
                            task2Reward.setText("+" + task.getGold());

                            Button task2RewardBtn = itemView.findViewById(R.id.task2_reward_btn);
                            Intrinsics.checkExpressionValueIsNotNull(task2RewardBtn, "itemView.task2_reward_btn");
                            task2RewardBtn.setText("开始");
                            Button task2RewardBtnTwo = itemView.findViewById(R.id.task2_reward_btn);
                            Intrinsics.checkExpressionValueIsNotNull(task2RewardBtnTwo, "itemView.task2_reward_btn");
                            task2RewardBtnTwo.setEnabled(true);
                            Button task2RewardBtnThree = itemView.findViewById(R.id.task2_reward_btn);
                            // The fallback button sends the configured URL with a "5_" tag and
                            // reports no tracking.
                            task2RewardBtnThree.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View v) {
                                    clickListener.onResultText(AdConfigManager.adConfigUrl, task.getPcid(), task.getGold(), "5_" + startTime);
                                }
                            });
                        }
                    });
                } else {
                    // The static display: stored title, icon by type (2 gives money_super_task2),
                    // and gold. The button is disabled, with its text chosen by the begin flag.
                    if (task2Skeleton != null) {
                        task2Skeleton.hide();
                    }
                    TextView label = itemView.findViewById(R.id.task2_label);
                    Intrinsics.checkExpressionValueIsNotNull(label, "itemView.task2_label");
                    label.setText(task.getTitle());
                    ImageView icon = itemView.findViewById(R.id.task2_icon);
                    if (icon != null) {
                        icon.setImageResource(task.getType() == 2 ? R.drawable.money_super_task2 : R.drawable.money_super_task1);
                    }

                    TextView reward = itemView.findViewById(R.id.task2_reward);
                    Intrinsics.checkExpressionValueIsNotNull(reward, "itemView.task2_reward");
                    reward.setText("+" + task.getGold());
                    Button rewardBtn = itemView.findViewById(R.id.task2_reward_btn);
                    Intrinsics.checkExpressionValueIsNotNull(rewardBtn, "itemView.task2_reward_btn");
                    rewardBtn.setEnabled(false);
                    Button rewardBtnTwo = itemView.findViewById(R.id.task2_reward_btn);
                    Intrinsics.checkExpressionValueIsNotNull(rewardBtnTwo, "itemView.task2_reward_btn");
                    rewardBtnTwo.setText(completed ? "已完成" : "未开始");
                }
            }
        }

        /**
         * Builds the ordered list of ad types to try and starts the load. The position parameter
         * receives the task's channel type and goes first in the list, followed by either fixed
         * default types or the configured super-click types.
         */
        private void requestAd(int position, AdTracker.AdLoadCallback callback) {
            ArrayList<Integer> adTypes = new ArrayList<>();
            // The task's own type always leads the list, even when a later step adds it again.
            adTypes.add(position);
            // Without configured super-click types, fall back to the default ad channel types.
            if (AdConfigManager.getSuperClickTypes() == null) {
                // Each default is added only if missing. Example: channel 14 with no
                // recommendation of 19 gives [14, 11, 20]; channel 11 with 19 recommended gives
                // [11, 14, 19, 20].
                if (!adTypes.contains(11)) {
                    adTypes.add(11);
                }

                if (!adTypes.contains(14)) {
                    adTypes.add(14);
                }

                ArrayList<Integer> recommendTypes = AdConfigManager.getAdNetRecommendTypes();
                // Type 19 is tried only when the recommended types include it; a null
                // recommendation list skips it.
                if (recommendTypes != null && recommendTypes.contains(19) && !adTypes.contains(19)) {
                    adTypes.add(19);
                }

                if (!adTypes.contains(20)) {
                    adTypes.add(20);
                }
            } else {
                // The configured list is appended whole, without a duplicate check. Example:
                // channel 11 with configured [11, 14] gives [11, 11, 14].
                ArrayList<Integer> superClickTypes = AdConfigManager.getSuperClickTypes();
                // The list is read a second time. If that read returns null, throwNpe raises a
                // NullPointerException.
                if (superClickTypes == null) {
                    Intrinsics.throwNpe();
                }

                adTypes.addAll(superClickTypes);
            }

            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            Context context = view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            // The load always uses the DETAIL position and passes the channel type separately from
            // the list. The callback may run after this holder has been rebound, which is what the
            // bind ids guard against.
            AdTracker.loadAd(context, AdTracker.AdPosition.DETAIL, position, adTypes, callback);
        }
    }
}
