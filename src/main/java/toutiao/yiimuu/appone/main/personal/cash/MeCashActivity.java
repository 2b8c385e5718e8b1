/*
 * Cash page: shows the balance passed in the "money" extra and an optional hint from "content". It
 * wires the header, withdraw, intro and close buttons, loads a scrolling notice through
 * NoticePresenter and starts a banner ad. The balance is refreshed in two ways. An EventBus event
 * with code 23 also writes the amount back into the intent. A result with request code 2 also
 * rewrites the hint and broadcasts code 16. View lookups go through getCachedView, which remembers
 * each found view by id.
 */
package toutiao.yiimuu.appone.main.personal.cash;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.ta.sdk.TMBrTmView;
import com.db.ta.sdk.TmListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.socialize.UMShareAPI;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.money2.Money2Activity;
import toutiao.yiimuu.appone.main.personal.detail.MeMoneyDetailActivity;
import toutiao.yiimuu.appone.main.personal.invitation.InvitationNoticeData;
import toutiao.appone.main.withdraw.WithdrawActivity;

public final class MeCashActivity extends TopNewActivity implements NoticeView {
	private String emptyText = "";
	/**
	 * Maps each view id to the view found for it; it is created on the first lookup by
	 * getCachedView.
	 */
	private HashMap _$_findViewCache;

	@SuppressLint("WrongViewCast")
	protected void  initView(Bundle savedInstanceState) {
		Window window = this.getWindow();
		Intrinsics.checkExpressionValueIsNotNull(window, "window");
		View decorView = window.getDecorView();
		Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
		TextView titleTv = (TextView) decorView.findViewById(R.id.title);
		Intrinsics.checkExpressionValueIsNotNull(titleTv, "window.decorView.title");
		titleTv.setText("我的现金");

		TextView titleorimge_right = (TextView) this.getCachedView(R.id.titleorimge_right);
		Intrinsics.checkExpressionValueIsNotNull(titleorimge_right, "titleorimge_right");
		titleorimge_right.setText("收支明细");

		titleorimge_right = (TextView) this.getCachedView(R.id.titleorimge_right);
		Intrinsics.checkExpressionValueIsNotNull(titleorimge_right, "titleorimge_right");
		// 0 equals View.VISIBLE, so the right-hand header text is shown.
		titleorimge_right.setVisibility(0);


		((LinearLayout) this.getCachedView(R.id.ll_title_right))
			.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
				public final void onClick(View it) {
					// The detail list opens with detailType 0, the only extra this page passes.
					Intent intent = new Intent((Context) MeCashActivity.this, MeMoneyDetailActivity.class);
					intent.putExtra("detailType", 0);
					MeCashActivity.this.startActivity(intent);
				}
			}));


		Window currentWindow = this.getWindow();
		Intrinsics.checkExpressionValueIsNotNull(currentWindow, "window");
		decorView = currentWindow.getDecorView();
		Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
		((LinearLayout) decorView.findViewById(R.id.back))
			.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
				public final void onClick(View it) {
					MeCashActivity.this.finish();
				}

			}));

		((TextView) this.getCachedView(R.id.me_cash_but))
			.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
				public final void onClick(View it) {
					// The amount is read from the intent at click time, so a balance written back
					// by receiveEvent is the one passed on; String.valueOf of 12.5 gives "12.5".
					WithdrawActivity.Companion
						.start((Activity) MeCashActivity.this, String.valueOf(MeCashActivity.this.getIntent().getDoubleExtra("money", 0.0D)));
				}

			}));

		((TextView) this.getCachedView(R.id.me_cash_introduce))
			.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
				public final void onClick(View it) {
					MeCashActivity.this.startActivityForResult(new Intent((Context) MeCashActivity.this, Money2Activity.class), 256);
				}
			}));

		((ImageView) this.getCachedView(R.id.me_cash_close))
			.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
				public final void onClick(View it) {
					// Closing hides the notice frame only until showNotice runs again with a
					// non-empty list.
					FrameLayout me_cash_frame = (FrameLayout) MeCashActivity.this.getCachedView(R.id.me_cash_frame);
					Intrinsics.checkExpressionValueIsNotNull(me_cash_frame, "me_cash_frame");
					me_cash_frame.setVisibility(View.GONE);
				}
			}));

		TextView me_cash_balance = (TextView) this.getCachedView(R.id.me_cash_balance);
		Intrinsics.checkExpressionValueIsNotNull(me_cash_balance, "me_cash_balance");
		// A missing extra shows as "0.0", the default given to getDoubleExtra.
		me_cash_balance.setText(String.valueOf(this.getIntent().getDoubleExtra("money", 0.0D)));
		String hint = this.getIntent().getStringExtra("content");
		// TextUtils.isEmpty treats null and "" alike, so a missing content extra hides the hint
		// line.
		if (TextUtils.isEmpty((CharSequence) hint))
		{
			TextView me_cash_hint = (TextView) this.getCachedView(R.id.me_cash_hint);
			Intrinsics.checkExpressionValueIsNotNull(me_cash_hint, "me_cash_hint");
			me_cash_hint.setVisibility(View.GONE);
		} else {
			TextView me_cash_hint = (TextView) this.getCachedView(R.id.me_cash_hint);
			Intrinsics.checkExpressionValueIsNotNull(me_cash_hint, "me_cash_hint");
			me_cash_hint.setVisibility(View.VISIBLE);
			me_cash_hint = (TextView) this.getCachedView(R.id.me_cash_hint);
			Intrinsics.checkExpressionValueIsNotNull(me_cash_hint, "me_cash_hint");
			me_cash_hint.setText((CharSequence) hint);
		}

		((NoticePresenter) this.mPresenter).loadNotice((Activity) this);

		((TMBrTmView) this.getCachedView(R.id.TMBrView)).setAdListener((TmListener) (new AdListener()));

		// The ad loads only when the layout has this view; a null lookup skips it.
		TMBrTmView adView = (TMBrTmView) this.getCachedView(R.id.TMBrView);
		if (adView != null) {
			adView.loadAd(Integer.parseInt("186619"));
		}

	}

	@Override
	public BasePresenter createPresenter() {
		// Returns a NoticePresenter bound to this activity as its NoticeView; initView casts
		// mPresenter back to that type.
		return (BasePresenter) this.newPresenter();
	}

	public boolean isActive() {
		// Presenters check this before delivering results, so a page that is closing gets no
		// updates.
		return ActivityExtKt.actived(this);
	}

	/**
	 * Left empty: this page gets its data through showNotice and the balance updates, not through
	 * loadDataSuccess.
	 */
	public void loadDataSuccess(Object t) {
	}

	public void showNotice(InvitationNoticeData o) {
		Intrinsics.checkParameterIsNotNull(o, "o");
		List listBuy = new ArrayList();
		// With at least one notice, the frame is shown and the marquee cycles through the titles
		// in list order, so items titled A and B flip A then B; with none, the frame is hidden.
		if (!(o.getNa().size() <= 0)) {
			FrameLayout me_cash_frame = (FrameLayout) this.getCachedView(R.id.me_cash_frame);
			Intrinsics.checkExpressionValueIsNotNull(me_cash_frame, "me_cash_frame");
			me_cash_frame.setVisibility(View.VISIBLE);
			Iterator iterator = o.getNa().iterator();

			while (iterator.hasNext()) {
				InvitationNoticeData.InviteItem naBean = (InvitationNoticeData.InviteItem) iterator.next();
				Intrinsics.checkExpressionValueIsNotNull(naBean, "naBean");
				listBuy.add(naBean.getTitle());
			}

			((MarqueeView) this.getCachedView(R.id.marqueeView)).startWithList((List) listBuy);
			((MarqueeView) this.getCachedView(R.id.marqueeView)).startFlipping();
		} else {
			FrameLayout me_cash_frame = (FrameLayout) this.getCachedView(R.id.me_cash_frame);
			Intrinsics.checkExpressionValueIsNotNull(me_cash_frame, "me_cash_frame");
			me_cash_frame.setVisibility(View.GONE);
		}

	}

	protected NoticePresenter newPresenter() {
		return new NoticePresenter((NoticeView) this);
	}

	protected int getlayoutXml() {
		return R.layout.activity_me_cash;
	}

	protected boolean isRegisterEventBus() {
		// Returning true subscribes the page to EventBus, which receiveEvent needs for balance
		// updates.
		return true;
	}

	protected void receiveEvent(EventBusEvent event) {
		super.receiveEvent((EventBusEvent)event);
		Integer code;
		// A null event yields a null code and is ignored.
		if (event != null) {
			code = (Integer)event.getCode();
		} else {
			code = null;
		}

		if (code != null && code.intValue() == 23) {
			// The payload must be a Double; a null payload counts as 0.0, so the balance shows
			// "0.0".
			Double data = (Double)event.getData();
			double money;
			if (data != null) {
				money = data;
			} else {
				money = 0.0;
			}

			// Writing the amount back keeps the withdraw button, which rereads this extra, in step
			// with what is shown.
			this.getIntent().putExtra("money", money);
			TextView me_cash_balance = (TextView)this.getCachedView(R.id.me_cash_balance);
			Intrinsics.checkExpressionValueIsNotNull(me_cash_balance, "me_cash_balance");
			me_cash_balance.setText((CharSequence)String.valueOf(money));
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the share SDK first, whatever the request code, so share flows started
		// here can finish.
		UMShareAPI.get((Context)this).onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with returned data updates the page; other codes and null data stop
		// after the calls above.
		if (requestCode == 2 && data != null) {
			String money = data.getStringExtra("money");
			String myMoney = data.getStringExtra("myMoney");
			TextView textView = (TextView)this.getCachedView(R.id.me_cash_balance);
			Intrinsics.checkExpressionValueIsNotNull(textView, "me_cash_balance");
			// The balance shows myMoney exactly as received text, not reformatted from a number.
			textView.setText((CharSequence)myMoney);
			textView = (TextView)this.getCachedView(R.id.me_cash_hint);
			Intrinsics.checkExpressionValueIsNotNull(textView, "me_cash_hint");
			StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;

			Object[] args = new Object[]{money};
			// For example, money "10" gives 您有一笔10元的提现正在审核中; a missing extra is formatted as
			// "null".
			String text = String.format("您有一笔%s元的提现正在审核中", Arrays.copyOf(args, args.length));
			Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
			textView.setText((CharSequence)text);
			EventBusEvent event = new EventBusEvent();
			// After the page is updated, an event with code 16 is sent through EventMassage to
			// other subscribers.
			event.setCode(16);
			EventMassage.sendEvent(event);
		}

	}

	protected void onStop() {
		super.onStop();
		// Flipping stops whenever the page leaves the screen; the null check covers layouts
		// without a marquee.
		if (this.getCachedView(R.id.marqueeView) != null) {
			((MarqueeView) this.getCachedView(R.id.marqueeView)).stopFlipping();
		}

	}

	public void onDestroy() {
		// The ad view is destroyed before super.onDestroy, while the cached lookup still reaches
		// it.
		TMBrTmView adView = (TMBrTmView)this.getCachedView(R.id.TMBrView);
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Finds a view by id once and then returns the cached instance; a missing id stores null,
	 * which reads the same as a miss, so findViewById is retried on every later call.
	 */
	public View getCachedView(int id) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}

		View view = (View)this._$_findViewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this._$_findViewCache.put(id, view);
		}

		return view;
	}
}
