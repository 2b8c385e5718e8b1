/*
 * Fetches notice data for a NoticeView. loadNotice asks NoticeModel to send the request from the
 * network IO executor. The reply or error text is posted to the main thread and passed on only if
 * the view is non-null and active. Unlike PersonalPresenter, the JSON becomes InvitationNoticeData
 * inside the main-thread task, so an inactive view skips parsing.
 */
package toutiao.yiimuu.appone.main.personal.cash;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import toutiao.yiimuu.appone.main.personal.invitation.InvitationNoticeData;

public final class NoticePresenter extends BasePresenter {
	public final void loadNotice(final Activity activity) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
			public final void run() {
				NoticeModel model = modelOf(NoticePresenter.this);
				// With no model, no request goes out and the view hears nothing.
				if (model != null) {
					model.loadNotice(activity, NoticePresenter.this.addCallback((NetCallBack) (new NetCallBack() {
						public void success(Object o) {
							this.onSuccess((JsonObject) o);
						}

						public void onSuccess(final JsonObject jsonElement) {
							Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
							executorsOf(NoticePresenter.this).mainThread().execute((Runnable) (new Runnable() {
								public final void run() {
									NoticeView view = viewOf(NoticePresenter.this);
									if (view != null && view.isActive()) {
										view = viewOf(NoticePresenter.this);
										if (view != null) {
											String json = jsonElement.toString();
											Intrinsics.checkExpressionValueIsNotNull(json, "jsonElement.toString()");
											// The full reply is mapped to InvitationNoticeData,
											// whose notice list showNotice then reads.
											view.showNotice(GsonUtil.GsonToBean(json, InvitationNoticeData.class));
										}
									}

								}
							}));
						}

						// Only errorRes reaches the view; the code and throwable are dropped after
						// their null checks.
						public void onfail(final String errorRes, int i, Throwable e) {
							Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
							Intrinsics.checkParameterIsNotNull(e, "e");
							executorsOf(NoticePresenter.this).mainThread().execute((Runnable) (new Runnable() {
								public final void run() {
									NoticeView view = viewOf(NoticePresenter.this);
									if (view != null && view.isActive()) {
										view = viewOf(NoticePresenter.this);
										if (view != null) {
											view.loadDataFail(errorRes);
										}
									}

								}
							}));
						}
					})));
				}

			}
		}));
	}

	/**
	 * The model built here comes back through modelOf, so its type must stay NoticeModel.
	 */
	protected NoticeModel newModel() {
		return new NoticeModel();
	}

	public NoticePresenter(NoticeView view) {
		super(view);
		Intrinsics.checkParameterIsNotNull(view, "view");
	}
	

	public static final NoticeView viewOf(NoticePresenter presenter) {
		return (NoticeView) presenter.getView();
	}
	
	public static final NoticeModel modelOf(NoticePresenter presenter) {
		return (NoticeModel) presenter.getModel();
	}


	public static final AppExecutors executorsOf(NoticePresenter presenter) {
		return presenter.getAppExecutors();
	}

	public BaseModel createModel() {
		return (BaseModel) this.newModel();
	}
}
