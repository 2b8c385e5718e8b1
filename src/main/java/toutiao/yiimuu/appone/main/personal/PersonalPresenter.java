/*
 * Loads the user's balance and the light-app list for the personal page, and relays share actions.
 * Each load moves to the network IO executor and asks PersonalModel to send the request. The JSON
 * reply is parsed in the callback, then a task is posted to the main thread. There the view gets
 * the result only if it is non-null and reports isActive. Failures of either load end in the
 * view's loadDataFail with the error text. The share methods use neither this presenter's model
 * nor its view; they delegate to a MainPresenter built for the call.
 */
package toutiao.yiimuu.appone.main.personal;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.SPUtil;

import java.util.ArrayList;

import toutiao.yiimuu.appone.ad3.LightAppBean;
import toutiao.yiimuu.appone.main.MainPresenter;

public class PersonalPresenter extends BasePresenter {
	public final void loadUserInfo(final Activity activity) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		// The stored check and the request both run off the main thread; an absent userid_type
		// reads as the default 0, which skips the request and leaves the view without any
		// callback.
		this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
			public final void run() {
				// only logged-in users have a balance to load
				if (SPUtil.getInstance((Context) activity).getInt("userid_type", 0) != 0) {
					PersonalModel model = modelOf(PersonalPresenter.this);
					// With no model, no request goes out, so neither success nor failure reaches
					// the view and the page keeps its old data.
					if (model != null) {
						// The callback is wrapped by addCallback before it is handed to the model;
						// success(Object) only forwards to the typed onSuccess.
						model.loadSmallChange(activity, PersonalPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
							public void success(Object o) {
								this.onSuccess((JsonObject) o);
							}

							public void onSuccess(JsonObject jsonElement) {
								Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
								String json = jsonElement.toString();
								Intrinsics.checkExpressionValueIsNotNull(json, "jsonElement.toString()");
								// Parsing runs on whichever thread delivers the callback, before
								// the switch to the main thread; the whole reply object is mapped
								// to UserInfo, so its keys must sit at the top level.
								final UserInfo userInfo = GsonUtil.GsonToBean(json, UserInfo.class);
								executorsOf(PersonalPresenter.this).mainThread().execute((Runnable) (new Runnable() {
									public final void run() {
										PersonalView view = viewOf(PersonalPresenter.this);
										// Activity is checked at the moment of delivery because
										// the page may have closed while the request was in
										// flight.
										if (view != null && view.isActive()) {
											view = viewOf(PersonalPresenter.this);
											if (view != null) {
												view.loadDataSuccess(userInfo);
											}
										}

									}
								}));
							}

							// Only errorRes reaches the view; the numeric code and the throwable
							// are checked for null and then dropped.
							public void onfail(final String errorRes, int i, Throwable e) {
								Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
								Intrinsics.checkParameterIsNotNull(e, "e");
								executorsOf(PersonalPresenter.this).mainThread().execute((Runnable) (new Runnable() {
									public final void run() {
										PersonalView view = viewOf(PersonalPresenter.this);
										if (view != null && view.isActive()) {
											view = viewOf(PersonalPresenter.this);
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
			}
		}));
	}

	public final void loadNaList(final Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.getAppExecutors().networkIO().execute((Runnable) (new Runnable() {
			public final void run() {
				PersonalModel model = modelOf(PersonalPresenter.this);
				if (model != null) {
					model.loadLightApps(context, PersonalPresenter.this.addCallback((NetCallBack) (new NetCallBack() {
						public void success(Object o) {
							this.onSuccess((JsonObject) o);
						}

						public void onSuccess(JsonObject jsonElement) {
							Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
							// The list must sit under the "ja" member; with no such member
							// getAsJsonArray gives null and the toString call here throws.
							String json = jsonElement.getAsJsonArray("ja").toString();
							Intrinsics.checkExpressionValueIsNotNull(json, "jsonElement.getAsJsonArray(\"ja\").toString()");
							// Each array element becomes a LightAppBean, and the list goes to
							// showItems unchanged, including when it is empty.
							final ArrayList list = GsonUtil.jsonToList(json, LightAppBean.class);
							executorsOf(PersonalPresenter.this).mainThread().execute((Runnable) (new Runnable() {
								public final void run() {
									PersonalView view = viewOf(PersonalPresenter.this);
									if (view != null && view.isActive()) {
										view = viewOf(PersonalPresenter.this);
										if (view != null) {
											view.showItems(list);
										}
									}

								}
							}));
						}

						public void onfail(final String errorRes, int i, Throwable e) {
							Intrinsics.checkParameterIsNotNull(errorRes, "errorRes");
							Intrinsics.checkParameterIsNotNull(e, "e");
							executorsOf(PersonalPresenter.this).mainThread().execute((Runnable) (new Runnable() {
								public final void run() {
									PersonalView view = viewOf(PersonalPresenter.this);
									if (view != null && view.isActive()) {
										view = viewOf(PersonalPresenter.this);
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
	 * Supplies the model that createModel hands to BasePresenter; modelOf casts it back, so both
	 * must stay PersonalModel.
	 */
	protected PersonalModel newModel() {
		return new PersonalModel();
	}

	public PersonalPresenter(PersonalView view) {
		super(view);
		Intrinsics.checkParameterIsNotNull(view, "view");
	}

	/**
	 * These static accessors let the anonymous callbacks reach the presenter's model, executors
	 * and view; the casts hold only while createModel and the constructor supply the matching
	 * types.
	 */
	public static final PersonalModel modelOf(PersonalPresenter presenter) {
		return (PersonalModel) presenter.getModel();
	}

	public static final AppExecutors executorsOf(PersonalPresenter presenter) {
		return presenter.getAppExecutors();
	}

	public static final PersonalView viewOf(PersonalPresenter presenter) {
		return (PersonalView) presenter.getView();
	}

	/**
	 * Each call builds a new MainPresenter with a null view, and only the activity and shareType are
	 * passed on.
	 */
	public final void loadShareConfig(FragmentActivity activity, int shareType) {
		Intrinsics.checkParameterIsNotNull(activity,"activity");
		MainPresenter mainPresenter=new MainPresenter(null);
		mainPresenter.loadShareConfig(activity,shareType);
	}

	/**
	 * Same delegation as loadShareConfig, forwarding the share type to MainPresenter.shareNews.
	 */
	public final void shareNews(FragmentActivity activity,int shareType) {
		Intrinsics.checkParameterIsNotNull(activity,"activity");
		MainPresenter mainPresenter=new MainPresenter(null);
		mainPresenter.shareNews(activity,shareType);
	}

	/**
	 * The bitmap must be non-null; it goes with the share type to MainPresenter.shareWithImage.
	 */
	public final void sharePoster(FragmentActivity activity, int shareType, Bitmap bitmap) {
		Intrinsics.checkParameterIsNotNull(activity,"activity");
		Intrinsics.checkParameterIsNotNull(bitmap,"bitmap");
		MainPresenter mainPresenter=new MainPresenter(null);
		mainPresenter.shareWithImage(activity,shareType,bitmap);

	}

	public BaseModel createModel() {
		return (BaseModel) this.newModel();
	}
}
