/*
 * Shows click tasks in rows of two, loads them through the presenter, and handles a tap either by
 * downloading and installing an app or by opening a web page. A load returns through
 * loadDataSuccess to showTasks, which replaces taskPool, picks one slice of it, splits that slice
 * into TaskBatch rows and puts them in items behind a MultiTypeAdapter. Completed tasks come back
 * through onGoldUpdated or a bus event with code 25, and both set the matching tasks to status 1.
 * downloadTask lets only one download run at a time, and pendingPcid carries an installed task to
 * onResume, which submits it. lastRefreshTime drives a timed reload on resume.
 */
package toutiao.yiimuu.appone.main.money2.superclick;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thin.downloadmanager.ThinDownloadManager;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.MobClickAgentUtil;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.utils.UIHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.adapter.DoubleTaskBinder;
import toutiao.yiimuu.appone.adapter.NumberViewBinder;
import toutiao.yiimuu.appone.adapter.StringViewBinder;
import toutiao.yiimuu.appone.ad3.DownloadAdInfo;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad.AdTracker;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.extension.DialogExt;
import toutiao.yiimuu.appone.main.money2.superclick.SuperClickContract.TaskBatch;
import toutiao.yiimuu.appone.main.money2.superclick.SuperClickContract.TaskEntity;
import toutiao.yiimuu.appone.main.money2.superclick.SuperClickContract.TaskItem;
import toutiao.yiimuu.appone.main.webview.TBwebActivity;
import toutiao.yiimuu.appone.util.SystemUtils;
import toutiao.yiimuu.appone.wieght.EmptyRecyclerView;
import toutiao.yiimuu.appone.wieght.dialog.LoadingDialog;

public final class SuperClickActivity extends TopNewActivity implements SuperClickContract.SuperClickView {
   /**
    * Non-null while a download started from a task tap is running, and a second tap then only
    * shows a toast; it is released and set back to null on completion, on failure and in
    * onDestroy.
    */
   private ThinDownloadManager downloadTask;
   /**
    * Task id whose app install was started; onResume submits it once downloadTask is cleared and
    * then resets it to 0, which means nothing is pending.
    */
   private long pendingPcid;
   /**
    * Number of tasks in each slice of taskPool that pickTaskGroup can return.
    */
   private final int groupSize = AdConfigManager.SUPER_CLICK_GROUP_SIZE;
   private LoadingDialog loadingDialog;
   /**
    * Converts minutes to milliseconds; a setting of 5 gives 5 * 60 * 1000 = 300000 ms.
    */
   private final long refreshIntervalMs = AdConfigManager.SUPER_CLICK_REFRESH_MINUTES * 60 * 1000L;
   /**
    * Set by every showTasks call; it stays 0 until the first successful load, which keeps onResume
    * from reloading before then.
    */
   private long lastRefreshTime;
   private SkeletonScreen skeletonScreen;
   /**
    * Backing list of taskAdapter, filled by showTasks in this order: a Long, the help text, then
    * TaskBatch rows.
    */
   private final Items items = new Items();
   private MultiTypeAdapter taskAdapter;
   /**
    * Every task from the last load; only one slice of it is displayed.
    */
   private final ArrayList<TaskItem> taskPool = new ArrayList<>();
   /**
    * Passed to DoubleTaskBinder, so taps on task rows arrive here: tasks with a DownloadAdInfo go
    * to onResultItem, and URL tasks go to onResultText.
    */
   private final SuperClickContract.ResultCallback clickListener = new SuperClickContract.ResultCallback() {
      @Override
      public void onResultItem(DownloadAdInfo adInfo, long pcid, int position, int adId) {
         Intrinsics.checkParameterIsNotNull(adInfo, "downloadADInfo");
         // An existing manager means the previous download has neither completed nor failed yet.
         if (downloadTask != null) {
            ToastUtil.showShort(SuperClickActivity.this,
                  "\u4efb\u52a1\u6b63\u5728\u8fdb\u884c\u4e2d\u8bf7\u7a0d\u540e\uff01");
         } else {
            downloadTask = new ThinDownloadManager();
            if (SuperClickActivity.this.isActive()) {
               MobClickAgentUtil.recordADClick((Context) SuperClickActivity.this, String.valueOf(adId), "download",
                     "super");
               // The weak reference does not keep the activity alive while the download runs.
               WeakReference reference = new WeakReference<>(SuperClickActivity.this);
               ThinDownloadManager task = downloadTask;
               if (task == null) {
                  Intrinsics.throwNpe();
               }
               AdConfigManager.startDownload(reference, adInfo, task, new AdConfigManager.DownloadListener() {
                  @Override
                  public void onStart() {
                     LogUtil.e("onStart");
                     if (SuperClickActivity.this.isActive()) {
                        ToastUtil.showShort(SuperClickActivity.this,
                              "\u5f00\u59cb\u4e0b\u8f7d...");
                     }
                     // The start callback is tracked even when the activity is no longer active
                     // and gets no toast.
                     AdTracker.track(adInfo.getDownloadStartCallbackUrl());
                  }

                  @Override
                  public void onProgress(long current, long total, int percent) {
                  }

                  @Override
                  public void onComplete(String path) {
                     LogUtil.e("onComplete");
                     // Install and the pcid hand-off need both a path and an active activity;
                     // onResume submits pcid when the user returns from the installer.
                     if (!TextUtils.isEmpty((CharSequence) path)) {
                        if (SuperClickActivity.this.isActive()) {
                           SystemUtils.installApk((Activity) SuperClickActivity.this, path);
                           AdTracker.track(adInfo.getInstallStartCallbackUrl());
                           pendingPcid = pcid;
                        }
                        AdTracker.track(adInfo.getDownloadSuccessCallbackUrl());
                        // Releasing and clearing downloadTask lets the next tap start a download
                        // and lets onResume submit pendingPcid.
                        ThinDownloadManager finishedTask = downloadTask;
                        if (finishedTask != null) {
                           finishedTask.release();
                        }
                        downloadTask = null;
                     }
                  }

                  @Override
                  public void onFail(int code, String message) {
                     ToastUtil.showShort(SuperClickActivity.this,
                           "\u4efb\u52a1\u6267\u884c\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5\uff01");
                     // Same cleanup as on completion, so a retry tap is accepted.
                     ThinDownloadManager failedTask = downloadTask;
                     if (failedTask != null) {
                        failedTask.release();
                     }
                     downloadTask = null;
                  }
               });
            }
         }
      }

      @Override
      public void onResultText(String url, long pcid, int position, String adId) {
         // Web tasks open the page directly with their pcid and do not touch the download guard.
         TBwebActivity.openPcUrl((Context) SuperClickActivity.this, url, pcid, true);
         MobClickAgentUtil.recordADClick((Context) SuperClickActivity.this, adId, "web", "super");
      }
   };
   /**
    * View cache for findCachedView, created on first use.
    */
   private HashMap _$_findViewCache;

   // Returns the first slice of the pool that holds an open task; without availableOnly the first slice is taken.
   private final List<TaskItem> pickTaskGroup(int size, boolean availableOnly) {
      // Example with 7 tasks and size 3: groups is 2, so the slices are tasks 0-2 and 3-5; if
      // slice 0 has no status-0 task and slice 3-5 has one, slice 3-5 is returned.
      if (!taskPool.isEmpty()) {
         int groups = taskPool.size() / size;
         for (int index = 0; index < groups; index++) {
            // The slice is a subList view backed by taskPool, so it must be consumed before
            // taskPool changes; showTasks turns it into rows right away.
            List<TaskItem> group = taskPool.subList(index * size, (index + 1) * size);
            Intrinsics.checkExpressionValueIsNotNull(group, "taskPool.subList(i * length, (i + 1) * length)");
            for (TaskItem task : group) {
               if (task != null && task.getStatus() == 0 || !availableOnly) {
                  return group;
               }
            }
         }
         // The tail that is shorter than size, task 6 in the example, is checked last.
         if (groups * size < taskPool.size()) {
            List<TaskItem> rest = taskPool.subList(groups * size, taskPool.size());
            Intrinsics.checkExpressionValueIsNotNull(rest, "taskPool.subList(index * length, taskPool.size)");
            for (TaskItem task : rest) {
               if (task != null && task.getStatus() == 0 || !availableOnly) {
                  return rest;
               }
            }
         }
      } else {
         for (TaskItem task : taskPool) {
            if (task != null && task.getStatus() == 0 || !availableOnly) {
               return (List) taskPool;
            }
         }
      }
      // When no slice qualifies, an empty list is returned, so no rows are built.
      return (List) new ArrayList<>();
   }

   // Splits the tasks into rows of two.
   private final ArrayList<TaskBatch> buildTaskRows(List<TaskItem> tasks, boolean availableOnly) {
      // Example: 5 tasks give fullRows = 2, so rows [0,1] and [2,3] are built, and then the tail
      // [4] becomes a one-task row.
      int fullRows = tasks.size() / 2;
      ArrayList<TaskBatch> rows = new ArrayList<>();
      for (int row = 0; row < fullRows; row++) {
         ArrayList<TaskItem> rowTasks = new ArrayList<>();
         // Each row gets its own new list, holding the same TaskItem objects as the slice.
         for (TaskItem task : tasks.subList(row * 2, (row + 1) * 2)) {
            rowTasks.add(task);
         }
         // Each row carries availableOnly along with its tasks.
         rows.add(new TaskBatch((List) rowTasks, availableOnly));
      }

      if (fullRows * 2 < tasks.size()) {
         ArrayList<TaskItem> rowTasks = new ArrayList<>();
         for (TaskItem task : tasks.subList(fullRows * 2, tasks.size())) {
            rowTasks.add(task);
         }
         rows.add(new TaskBatch((List) rowTasks, availableOnly));
      }

      return rows;
   }

   @Override
   public BasePresenter createPresenter() {
      return (BasePresenter) this.newPresenter();
   }

   @Override
   public void loadDataSuccess(TaskEntity data) {
      showTasks((TaskEntity) data);
   }

   @Override
   public boolean isActive() {
      return ActivityExtKt.actived(this);
   }

   @Override
   protected int getlayoutXml() {
      return R.layout.activity_super_click;
   }

   protected SuperClickContract.SuperClickPresenter newPresenter() {
      return new SuperClickContract.SuperClickPresenter((SuperClickContract.SuperClickView) this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // The installed task is submitted only after the download manager has been cleared, and
      // zeroing pendingPcid stops it from being sent again on a later resume.
      if (this.downloadTask == null && this.pendingPcid != 0L) {
         ((SuperClickContract.SuperClickPresenter) this.mPresenter).submitTask((Context) this, this.pendingPcid, 1);
         this.pendingPcid = 0L;
      }

      // Reloads only after a first load has succeeded and the list is older than
      // refreshIntervalMs.
      if (this.lastRefreshTime != 0L && System.currentTimeMillis() - this.lastRefreshTime > this.refreshIntervalMs) {
         this.refreshTasks();
      }
   }

   @Override
   protected void initView(Bundle bundle) {
      ImageView titleImage = (ImageView) this.findCachedView(R.id.title_image);
      if (titleImage != null) {
         titleImage.setImageResource(R.drawable.money_super_task1_money);
      }

      ImageView clickableTitleImage = (ImageView) this.findCachedView(R.id.title_image);
      if (clickableTitleImage != null) {
         // Tapping the title image opens the screen started by TitleClickListener.
         clickableTitleImage.setOnClickListener((View.OnClickListener) TitleClickListener.INSTANCE);
      }

      SuperClickContract.SuperClickPresenter presenter = (SuperClickContract.SuperClickPresenter) this.mPresenter;
      Intent intent = this.getIntent();
      Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
      // The presenter reads the launching intent before any load is requested.
      presenter.handleIntent(intent);
      Window window = this.getWindow();
      Intrinsics.checkExpressionValueIsNotNull(window, "window");
      View decorView = window.getDecorView();
      Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
      TextView titleView = (TextView) decorView.findViewById(R.id.title);
      Intrinsics.checkExpressionValueIsNotNull(titleView, "window.decorView.title");
      titleView.setText("超级点");
      this.taskAdapter = new MultiTypeAdapter();
      MultiTypeAdapter adapter = this.taskAdapter;
      if (adapter != null) {
         adapter.setItems((List) this.items);
      }

      adapter = this.taskAdapter;
      if (adapter != null) {
         // Binders are registered by item class to match what showTasks puts in items: a Long for
         // the Number binder, the help String, and TaskBatch rows.
         me.drakeet.multitype.MultiTypeKt.register(adapter, Reflection.getOrCreateKotlinClass(Number.class), (ItemViewBinder) new NumberViewBinder());
      }

      adapter = this.taskAdapter;
      if (adapter != null) {
         me.drakeet.multitype.MultiTypeKt.register(adapter, Reflection.getOrCreateKotlinClass(String.class), (ItemViewBinder) new StringViewBinder());
      }

      adapter = this.taskAdapter;
      if (adapter != null) {
         // The row binder gets clickListener, which routes task taps back to this activity.
         me.drakeet.multitype.MultiTypeKt.register(adapter, Reflection.getOrCreateKotlinClass(TaskBatch.class), (ItemViewBinder) new DoubleTaskBinder(this.clickListener));
      }

      EmptyRecyclerView recyclerView = (EmptyRecyclerView) this.findCachedView(R.id.recyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
      recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager((Context) this));
      recyclerView = (EmptyRecyclerView) this.findCachedView(R.id.recyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
      recyclerView.setAdapter((RecyclerView.Adapter) this.taskAdapter);
      ((EmptyRecyclerView) this.findCachedView(R.id.recyclerView)).setHasFixedSize(true);
      ((EmptyRecyclerView) this.findCachedView(R.id.recyclerView)).setItemViewCacheSize(100);
      ((EmptyRecyclerView) this.findCachedView(R.id.recyclerView)).showEmptyView(R.drawable.money_click_task_not, "当前没有任务 请下一个时间点再来");
      // Requests the first load, whose result returns through loadDataSuccess or loadDataFail.
      this.refreshTasks();
      // The placeholder covers list_layout until showTasks hides it.
      this.skeletonScreen = Skeleton.bind((LinearLayout) this.findCachedView(R.id.list_layout))
            .load(R.layout.activity_super_click_skeleton).shimmer(false).show();
   }

   public void showTasks(TaskEntity data) {
      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         DialogExt.dismissSafely((Dialog) dialog);
      }

      this.loadingDialog = null;
      SkeletonScreen skeleton = this.skeletonScreen;
      if (skeleton != null) {
         skeleton.hide();
      }

      // Recorded for the interval check in onResume.
      this.lastRefreshTime = System.currentTimeMillis();
      // The pool is replaced on every load, not merged.
      this.taskPool.clear();
      this.taskPool.addAll((Collection) new ArrayList((Collection) (data != null ? data.getTasks() : null)));
      this.items.clear();
      // Only open tasks are offered while there is no countdown.
      boolean availableOnly = (data != null ? data.getSecondTime() : 0L) == 0L;
      // The title image is hidden while a countdown runs.
      this.setTitleImageVisible(availableOnly);
      // Picks one slice of the pool, then splits it into rows of two.
      ArrayList<TaskBatch> rows = this.buildTaskRows(this.pickTaskGroup(this.groupSize, availableOnly), availableOnly);
      // When open tasks are required and none are found, items stays empty; during a countdown,
      // the header and the first slice are shown whatever the tasks' status.
      if (!rows.isEmpty() || !availableOnly) {
         // The countdown value as a Long, rendered by the Number binder.
         this.items.add(data != null ? Long.valueOf(data.getSecondTime()) : Long.valueOf(0L));
         this.items.add(this.getResources().getString(R.string.super_click_help_desc));
         this.items.addAll((Collection) rows);
      }

      MultiTypeAdapter adapter = this.taskAdapter;
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public void loadDataFail(String msg) {
      LoadingDialog dialog = this.loadingDialog;
      if (dialog != null) {
         DialogExt.dismissSafely((Dialog) dialog);
      }

      this.loadingDialog = null;
      super.loadDataFail(msg);
   }

   private final void setTitleImageVisible(boolean show) {
      ImageView titleImage = (ImageView) this.findCachedView(R.id.title_image);
      if (titleImage != null) {
         // 0 and 8 are View.VISIBLE and View.GONE.
         titleImage.setVisibility(show ? 0 : 8);
      }
   }

   /**
    * Marks every displayed task with this pcid as done (status 1), redraws its row, then shows
    * totalPrice in the reward dialog.
    */
   @Override
   public void onGoldUpdated(long pcid, int totalPrice) {
      if (this.taskAdapter != null) {
         for (Object item : this.items) {
            if (item instanceof TaskBatch) {
               for (TaskItem taskItem : ((TaskBatch) item).getTasks()) {
                  if (taskItem != null && taskItem.getPcid() == pcid) {
                     taskItem.setStatus(1);
                     MultiTypeAdapter adapter = this.taskAdapter;
                     if (adapter != null) {
                        MultiTypeAdapter current = this.taskAdapter;
                        List adapterItems;
                        int position;
                        if (current != null && (adapterItems = current.getItems()) != null) {
                           // indexOf gives -1 if the row is not in the adapter's list.
                           position = kotlin.collections.CollectionsKt.indexOf(adapterItems, item);
                        } else {
                           position = -1;
                        }
                        adapter.notifyItemChanged(position);
                     }
                  }
               }
            }
         }
      }
      this.showGoldReward(new WeakReference<Activity>(this), 2, String.valueOf(totalPrice));
   }

   // Shows the reward of a finished task in the reward dialog, closing it after 1500 ms.
   private void showGoldReward(WeakReference<Activity> reference, int type, String gold) {
      final Activity activity = reference.get();
      // Nothing is shown when the activity has been collected or is inactive.
      if (activity == null || !ActivityExtKt.actived(activity)) {
         return;
      }
      final Dialog dialog = new Dialog(activity, R.style.customDialog);
      View view = android.view.LayoutInflater.from(activity).inflate(R.layout.dialog_reward, null, false);
      dialog.setContentView(view);
      ((TextView) view.findViewById(R.id.tv_glod)).setText("头条币+" + gold);
      dialog.show();
      UIHandler.get().postDelayed(new Runnable() {
         @Override
         public void run() {
            // The cancel is skipped if the activity stopped being active during the 1500 ms.
            if (ActivityExtKt.actived(activity)) {
               dialog.cancel();
            }
         }
      }, 1500);
   }

   @Override
   protected boolean isRegisterEventBus() {
      // Subscribes this activity to bus events, which arrive in receiveEvent.
      return true;
   }

   @Override
   protected void receiveEvent(EventBusEvent event) {
      super.receiveEvent(event);
      Integer code;
      if (event != null) {
         code = event.getCode();
      } else {
         code = null;
      }

      // For code 25 with data, the data is compared by equals with each task's pcid boxed as a
      // Long, so only a Long value matches.
      if (code != null && code.intValue() == 25) {
         if (event.getData() != null) {
            if (this.taskAdapter != null) {
               // Stays true only if no displayed task remains at status 0 after this update.
               boolean allDone = true;
               for (Object item : this.items) {
                  if (item instanceof TaskBatch) {
                     for (TaskItem taskItem : ((TaskBatch) item).getTasks()) {
                        if (Intrinsics.areEqual(taskItem != null ? Long.valueOf(taskItem.getPcid()) : null, event.getData())) {
                           if (taskItem != null) {
                              taskItem.setStatus(1);
                           }
                           MultiTypeAdapter adapter = this.taskAdapter;
                           if (adapter != null) {
                              MultiTypeAdapter current = this.taskAdapter;
                              List adapterItems;
                              int position;
                              if (current != null && (adapterItems = current.getItems()) != null) {
                                 position = kotlin.collections.CollectionsKt.indexOf(adapterItems, item);
                              } else {
                                 position = -1;
                              }
                              adapter.notifyItemChanged(position);
                           }
                        }
                        // This check runs after the status change, so the task just marked counts
                        // as done.
                        if (taskItem != null && taskItem.getStatus() == 0) {
                           allDone = false;
                        }
                     }
                  }
               }
               // Example: rows with statuses [1,0] and [1,1]; the event marks the 0 task, no 0
               // remains, and a new load is requested.
               if (allDone) {
                  this.refreshTasks();
               }
            }
         } else {
            // Code 25 without data always reloads.
            this.refreshTasks();
         }
      }
   }

   private final void refreshTasks() {
      // Runs on the UI thread because it shows the skeleton view before starting the presenter
      // load.
      UIHandler.runOnUiThread((Runnable) new Runnable() {
         @Override
         public final void run() {
            SkeletonScreen skeleton = SuperClickActivity.this.skeletonScreen;
            if (skeleton != null) {
               skeleton.show();
            }

            ((SuperClickContract.SuperClickPresenter) SuperClickActivity.this.mPresenter).loadTasks((Context) SuperClickActivity.this);
         }
      });
   }

   @Override
   public void onDestroy() {
      // Stops any running download before the views are torn down.
      ThinDownloadManager task = this.downloadTask;
      if (task != null) {
         task.release();
      }

      this.downloadTask = null;
      EmptyRecyclerView recyclerView = (EmptyRecyclerView) this.findCachedView(R.id.recyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
      // Detaching the adapter drops the list's hold on it and on its binders.
      recyclerView.setAdapter((RecyclerView.Adapter) null);
      super.onDestroy();
   }

   public View findCachedView(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      // Lookups are cached by id; a null result is also stored, but get returns null for it, so
      // the view is looked up again on the next call.
      View view = (View) this._$_findViewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

}
