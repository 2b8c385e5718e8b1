/*
 * Shows a pull-to-refresh, paged list of reading tasks. When the presenter reports that a reward
 * is shown, it also runs a countdown service whose broadcasts fill a circular progress bar toward
 * a gold reward. initView wires the adapter, the refresh and load-more listeners, the receiver and
 * the service. The view callbacks loadDataSuccess, showLoadError and showGold then feed results
 * back, and the shared pageIndex decides whether a page replaces or extends the list. Views are
 * fetched through findViewCached, and onDestroy tears down the receiver and service under the same
 * isShownReward condition used to start them.
 */
package toutiao.yiimuu.appone.main.personal.task.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.utils.UIHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.base.TopNewApplication;
import toutiao.yiimuu.appone.base.BaseNewsAdapter;
import toutiao.yiimuu.appone.ad3.AdConstants.ContentEntity;
import toutiao.yiimuu.appone.main.home.details.readEarnings.ReadEarningsActivity;
import toutiao.yiimuu.appone.main.webview.RewardTBWebActivity;
import toutiao.yiimuu.appone.service.CountTimeReceiver;
import toutiao.yiimuu.appone.service.CountTimeService;
import toutiao.yiimuu.appone.wieght.EmptyRecyclerView;
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar;
import toutiao.yiimuu.appone.wieght.refresh.header.YMRefresh2Header;

/**
 * description: 阅读任务列表
 */
public final class ThirdContentListActivity extends TopNewActivity implements TaskHallContract.TaskHallView {

  public static final Companion companion = new Companion();


  @Override
  protected BasePresenter createPresenter() {
    // Delegates to buildPresenter, which binds a TaskHallPresenter to this view. initView and the
    // callbacks below all cast mPresenter to that type.
    return buildPresenter();
  }


  @Override
  public void loadDataSuccess(List<? extends ContentEntity> data) {
    // The raw cast lets the wildcard list reach showTasks, which takes List<ContentEntity>. The
    // elements are passed through unchanged.
    showTasks((List) data);
  }

  
  @Override
  protected int getlayoutXml() {
    return R.layout.activity_refresh_load_more_recyclerview_with_reward;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    TaskHallContract.TaskHallPresenter presenter = (TaskHallContract.TaskHallPresenter) mPresenter;
    // The intent goes to the presenter first, before any of its getters such as isShownReward and
    // getPcid are read below.
    presenter.readIntent(getIntent());
    TextView tv = (TextView) getWindow().getDecorView().findViewById(R.id.title);
    tv.setText("阅读任务");
    adapter = new TaskContentAdapter();
    adapter.setOnItemClickListener(new BaseNewsAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(Object object) {
        // Clicks on anything that is not a ContentEntity, or that has an empty URL, are ignored.
        if ((object instanceof ContentEntity && !TextUtils.isEmpty(((ContentEntity) object).getUrl()))) {
          String url = ((ContentEntity) object).getUrl();
          long pcid = ((TaskHallContract.TaskHallPresenter) mPresenter).getPcid();
          FrameLayout details_earnings_click = (FrameLayout) findViewCached(R.id.details_earnings_click);
          // The web page receives the current reward state: whether the earnings badge and the
          // rule panel are visible, and the progress bar value (0 when the bar is absent).
          boolean earningsShown = details_earnings_click != null && details_earnings_click.getVisibility() == View.VISIBLE;
          ConstraintLayout complete_rule = (ConstraintLayout) findViewCached(R.id.complete_rule);
          boolean ruleShown = complete_rule.getVisibility() == View.VISIBLE;
          CircularMusicProgressBar myProgressBar_news = (CircularMusicProgressBar) findViewCached(R.id.myProgressBar_news);
          RewardTBWebActivity.Companion.start(ThirdContentListActivity.this, url,
                  pcid, true, earningsShown, ruleShown,
                  true, myProgressBar_news != null ? myProgressBar_news.getProgressValue() : 0.0F);
        }
      }
    });
    SmartRefreshLayout refreshview = (SmartRefreshLayout) findViewCached(R.id.refreshview);
    refreshview.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public final void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 makes showTasks replace the adapter data; load-more increments the index
        // instead, so the next page is appended.
        pageIndex = 0;
        ((TaskHallContract.TaskHallPresenter)mPresenter).loadTaskList();
      }
    });
    refreshview.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
      @Override
      public final void onLoadmore(RefreshLayout refreshLayout) {
        pageIndex++;
        ((TaskHallContract.TaskHallPresenter)mPresenter).loadTaskList();
      }
    });
    refreshview.setEnableLoadmore(true);
    refreshview.setRefreshHeader((RefreshHeader) new YMRefresh2Header(this));
    layoutManager = new LinearLayoutManager(this);
    EmptyRecyclerView recyclerView = (EmptyRecyclerView) findViewCached(R.id.recyclerView);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.showEmptyView(R.drawable.me_content_not, "还没有可以做的任务哦");
    // autoRefresh fires the refresh listener above, so the first page loads through the same path
    // with pageIndex 0.
    refreshview.autoRefresh();
    if (((TaskHallContract.TaskHallPresenter) mPresenter).isShownReward()) {
      registerReceiver(countTimeReceiver, countTimeFilter);
      serviceIntent = new Intent(this, CountTimeService.class);
      // 3 * 60 * 1000L = 180000 ms, a three-minute total passed to the countdown service.
      serviceIntent.putExtra("params:total:time", 3 * 60 * 1000L);
      startService(serviceIntent);
    }
    ((FrameLayout) findViewCached(R.id.details_earnings_click)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        if (checkLogin()) {
          startActivity(new Intent(it.getContext(), ReadEarningsActivity.class));
        }
      }
    });
    FrameLayout details_earnings_click = (FrameLayout) findViewCached(R.id.details_earnings_click);
    if (details_earnings_click != null) {
      // The earnings badge is visible only while the presenter reports that a reward is shown.
      details_earnings_click.setVisibility(((TaskHallContract.TaskHallPresenter) mPresenter).isShownReward()  ? View.VISIBLE : View.GONE);
    }

    if (((TaskHallContract.TaskHallPresenter) mPresenter).isShownReward()) {
      // The rule text is an HTML string resource, rendered with Html.fromHtml. Its panel is
      // dismissed by the "know" button, by event code 33, or when a reward is granted.
      String value = this.getResources().getString(R.string.complete_content_ad_rule);
      ((TextView) findViewCached(R.id.rule_text)).setText(Html.fromHtml(value));
      ((ConstraintLayout) findViewCached(R.id.complete_rule)).setVisibility(View.VISIBLE);
      ((TextView) findViewCached(R.id.know_text)).setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          ConstraintLayout complete_rule = (ConstraintLayout) findViewCached(R.id.complete_rule);
          if (complete_rule != null) {
            complete_rule.setVisibility(View.GONE);
          }
        }
      });
    }
    // Ten placeholder rows cover the list until showTasks or showLoadError hides the skeleton.
    skeletonScreen = com.ethanhua.skeleton.Skeleton.bind((EmptyRecyclerView) findViewCached(R.id.recyclerView))
            .adapter(adapter)
            .count(10)
            .load(R.layout.items_home_content_two_skeleton)
            .shimmer(false)
            .show();
  }

  protected TaskHallContract.TaskHallPresenter buildPresenter() {
    return new TaskHallContract.TaskHallPresenter(this);
  }

  private TaskContentAdapter adapter;

  @Override
  public boolean isActive() {
    // isActive is also checked before the reward dialog auto-cancels.
    return ActivityExtKt.actived(this);
  }

  private RecyclerView.LayoutManager layoutManager;

  public void showTasks(List<ContentEntity> list) {
    SmartRefreshLayout refreshview = (SmartRefreshLayout) findViewCached(R.id.refreshview);
    // A non-empty page at index 0 replaces the data and clears any earlier no-more-data state by
    // calling setLoadmoreFinished(false). Later pages are appended. A null or empty result ends
    // whichever action ran and marks no more data. For example, if the second load-more (pageIndex
    // 2) returns nothing, finishLoadmore runs and load-more is closed until a pull-to-refresh
    // resets pageIndex to 0.
    if (list != null && (true ^ list.isEmpty())) {
      if (pageIndex == 0) {
        TaskContentAdapter adapter = this.adapter;
        if (adapter != null) {
          adapter.setData(list);
        }
        refreshview.finishRefresh();
        refreshview.setLoadmoreFinished(false);
      } else {
        TaskContentAdapter adapter = this.adapter;
        if (adapter != null) {
          adapter.addData(list);
        }
        refreshview.finishLoadmore();
        EmptyRecyclerView recyclerView = (EmptyRecyclerView) findViewCached(R.id.recyclerView);
        if (recyclerView != null) {
          recyclerView.requestLayout();
        }
      }
    } else {
      if (pageIndex == 0) {
        refreshview.finishRefresh();
      } else {
        refreshview.finishLoadmore();
      }
      refreshview.finishLoadmoreWithNoMoreData();
    }
    // The skeleton is hidden after the first result of any kind, whether data, empty or error.
    if (skeletonScreen != null) skeletonScreen.hide();
  }


  @Override
  public void showLoadError(String errorStr) {
    ToastUtil.showShort(TopNewApplication.getAppInstance(), errorStr);
    SmartRefreshLayout refreshview = (SmartRefreshLayout) findViewCached(R.id.refreshview);
    if (pageIndex == 0) {
      // Passing false tells the refresh layout that the action failed, rather than ending it as a
      // success.
      refreshview.finishRefresh(false);
    } else {
      refreshview.finishLoadmore(false);
    }
    if (skeletonScreen != null) skeletonScreen.hide();
  }

  private int pageIndex;


  @Override
  public void showGold(int reward, long uid) {
    // A reward of 0 does nothing. Otherwise a dialog appears if the screen counts as resumed; if
    // not, event 34 carries a map of type 2 and the reward, and the reward widgets are reset
    // directly. In both branches, event 32 carries the uid.
    if (reward != 0) {
      if (resumed) {
        createRewardDialog(2, reward);
      } else {
        Map<String, Object> gold = new HashMap<String, Object>();
        gold.put("type", 2);
        gold.put("reward", reward);
        EventMassage.sendEvent(new EventBusEvent(34, gold));
        // These resets mirror the dialog's dismiss listener, because no dialog is shown in this
        // branch.
        UIHandler.runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            LogUtil.e("reset progress bar >>>>");
            CircularMusicProgressBar myProgressBar_news = (CircularMusicProgressBar) findViewCached(R.id.myProgressBar_news);
            if (myProgressBar_news != null) {
              myProgressBar_news.setValueWithNoAnimation(0.0F);
            }

            FrameLayout details_earnings_click = (FrameLayout) findViewCached(R.id.details_earnings_click);
            if (details_earnings_click != null) {
              // 8 is View.GONE and, below, 0 is View.VISIBLE.
              details_earnings_click.setVisibility(8);
            }

            ConstraintLayout complete_rule = (ConstraintLayout) findViewCached(R.id.complete_rule);
            if (complete_rule != null) {
              if (complete_rule.getVisibility() == 0) {
                ConstraintLayout rule = (ConstraintLayout) findViewCached(R.id.complete_rule);
                if (rule != null) {
                  rule.setVisibility(8);
                }
              }
            }

          }
        });
      }
      EventMassage.sendEvent(new EventBusEvent(32, (uid)));
    }
  }

  @Override
  public void showRequestError(String errorStr, int requestType) {
    ToastUtil.showShort(this, errorStr);
  }

  /**
   * Starts true, so a reward that arrives before the first onResume still shows the dialog. It is
   * cleared in onStop rather than onPause, so a paused but still visible screen still counts as
   * resumed.
   */
  private boolean resumed = true;


  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    resumed = false;
  }


  @Override
  public void onDestroy() {
    // Uses the same condition as initView, so the receiver is unregistered and the service stopped
    // only when they were set up.
    if (((TaskHallContract.TaskHallPresenter) mPresenter).isShownReward()) {
      CircularMusicProgressBar myProgressBar_news = (CircularMusicProgressBar) findViewCached(R.id.myProgressBar_news);
      if (myProgressBar_news != null) {
        myProgressBar_news.release();
      }
      unregisterReceiver(countTimeReceiver);
      stopService(serviceIntent);
    }
    super.onDestroy();
  }

  private final void applyPendingReward() {
    // Acts once per finished countdown. The flag is cleared before loadGold, so a repeat call does
    // not request gold twice. The bar jumps from 95 to 100.
    if (timerFinished) {
      CircularMusicProgressBar myProgressBar_news = (CircularMusicProgressBar) findViewCached(R.id.myProgressBar_news);
      if (myProgressBar_news != null) {
        myProgressBar_news.setValue(100.0F);
      }
      timerFinished = false;
      ((TaskHallContract.TaskHallPresenter) mPresenter).loadGold(this);
    }

  }

  @Override
  protected boolean isRegisterEventBus() {
    return true;
  }

  @Override
  protected void receiveEvent(EventBusEvent event) {
    super.receiveEvent(event);
    Integer code = event != null ? (event.getCode()) : null;
    // A null event yields a null code, which is skipped. Code 33 hides the rule panel.
    if ((code != null && (code) == 33)) {
      ConstraintLayout complete_rule = (ConstraintLayout) findViewCached(R.id.complete_rule);
      if (complete_rule != null) {
        complete_rule.setVisibility(8);
      }

    }
  }

  /**
   * Type 2 shows the reading reward and resets the reward widgets on dismiss. Type 3 swaps in the
   * pack icon and shows a count. Because the dialog cannot be cancelled by back or by an outside
   * touch, the delayed cancel below is what closes it.
   */
  private Dialog createRewardDialog(int type, int reward) {
    final Dialog dialog = new Dialog(this,
            R.style.customDialog);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    View view = LayoutInflater.from(this).
            inflate(R.layout.dialog_reward, null, false);

    dialog.setContentView(view);

    if (type == 2) {
        TextView tv_glod = (TextView) view.findViewById(R.id.tv_glod);
        // Arrays.copyOf just yields a one-element varargs array; for example, reward 30 gives
        // "阅读奖励+30头条币".
        String format = java.lang.String.format("阅读奖励+%d头条币", Arrays.copyOf(new Object[]{reward}, 1));
        tv_glod.setText( format);
      // Dialog.cancel ends in a dismiss, so the 1500 ms auto-cancel also triggers this reset.
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public final void onDismiss(DialogInterface it) {
          CircularMusicProgressBar myProgressBar_news = (CircularMusicProgressBar) findViewCached(R.id.myProgressBar_news);
          if (myProgressBar_news != null) {
            myProgressBar_news.setValueWithNoAnimation(0.0F);
          }

          FrameLayout details_earnings_click = (FrameLayout) findViewCached(R.id.details_earnings_click);
          if (details_earnings_click != null) {
            details_earnings_click.setVisibility(8);
          }

          ConstraintLayout complete_rule = (ConstraintLayout) findViewCached(R.id.complete_rule);
          if (complete_rule != null) {
            if (complete_rule.getVisibility() == 0) {
              ConstraintLayout rule = (ConstraintLayout) findViewCached(R.id.complete_rule);
              if (rule != null) {
                rule.setVisibility(8);
              }
            }
          }

        }
      });
    } else if (type == 3) {
      ImageView iv = (ImageView) view.findViewById(R.id.iv_pack);
      iv.setImageResource(R.drawable.icon_details_pack);
        TextView tv_glod = (TextView) view.findViewById(R.id.tv_glod);
        String format = java.lang.String.format("幸运锦囊 +%d个", Arrays.copyOf(new Object[]{reward}, 1));
        tv_glod.setText( format);
      }
    dialog.show();

    UIHandler.get() .postDelayed(new Runnable() {
      @Override
      public final void run() {
        // The cancel is skipped when the activity is no longer active.
        if (isActive()) dialog.cancel();
      }},1500);
    return dialog;
  }



  public static final class Companion {
    private Companion() {}
  }

  private  Intent serviceIntent;

  private  boolean timerFinished;

  private  com.ethanhua.skeleton.RecyclerViewSkeletonScreen skeletonScreen;

  /**
   * Receives the countdown service's tick and finish broadcasts once it is registered in initView.
   */
  private  CountTimeReceiver countTimeReceiver = new CountTimeReceiver((CountTimeReceiver.CountTimeListener)(new CountTimeReceiver.CountTimeListener() {
    @Override
    public void onTick(long millisUntilFinished, long totalTime) {

      // 计时中进度最多走到 95，领取奖励时再补满到 100
      float progressValue = (float)(totalTime - millisUntilFinished) / (totalTime / 95.0F);
      // For example, with a total of 180000 ms and 90000 ms left, the result is 90000 / (180000 /
      // 95) = 47.5. At 0 ms left it reaches 95.
      CircularMusicProgressBar myProgressBar_news = (CircularMusicProgressBar) findViewCached(R.id.myProgressBar_news);
      if (myProgressBar_news != null) {
        myProgressBar_news.setValue(progressValue);
      }

      // Any tick marks the countdown as running again, so a stale finished flag cannot grant a
      // reward.
      timerFinished = false;

    }

    @Override
    public void onFinish() {
      LogUtil.e( "onFinish");
      CircularMusicProgressBar myProgressBar_news = (CircularMusicProgressBar) findViewCached(R.id.myProgressBar_news);
      if (myProgressBar_news != null) {
        // The bar holds at 95 until applyPendingReward, called next, sets it to 100 and requests
        // the gold.
        myProgressBar_news.setValue(95.0F);
      }
      timerFinished = true;
      applyPendingReward();
      // The service is stopped as soon as the countdown ends. onDestroy stops it again under the
      // same condition.
      if (((TaskHallContract.TaskHallPresenter) mPresenter).isShownReward()) {
        stopService(serviceIntent);
      }

    }
  }));

  /**
   * The receiver gets only broadcasts carrying this action string.
   */
  private  final IntentFilter countTimeFilter = new IntentFilter("ym.action.count.time");

  private HashMap viewCache;

  /**
   * Looks up each id once and keeps the view for the activity's lifetime, keyed by the boxed id. A
   * null lookup is stored too, but because get then returns null, a missing view is looked up
   * again on every call.
   */
  public View findViewCached(int resId) {
    if (viewCache == null) viewCache = new HashMap();
    View view = (View) viewCache.get(resId);
    if (view == null) {
      view = findViewById(resId);
      viewCache.put(resId, view);
    }
    return view;
  }

}
