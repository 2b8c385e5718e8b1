/*
 * Drives a RecyclerView for a video detail page: row 0 is the playing video, followed by String
 * section headers, recommended videos, comments and ad slots, all held in one untyped items list.
 * getItemViewType maps each entry to a view type by its Java class, and for AdItem also by
 * getType(). onCreateViewHolder maps that view type to a holder, and onBindViewHolder dispatches
 * on the holder's class. Ad holders start with a zero-height row and grow only when their ad
 * callback reports an ad; the SDK views they create are collected in adViews so releaseAdViews can
 * detach and destroy them. Clicks on recommendations, comment likes and API ads go out through
 * listener and adCallback, which must be set before a click for it to reach anyone.
 */
package toutiao.yiimuu.appone.main.home.details.video;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.db.ta.sdk.TMNaTmView;
import com.db.ta.sdk.TmListener;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.utils.DateUtils;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.ad.AdTracker;
import toutiao.yiimuu.appone.ad3.AdDoType;
import toutiao.yiimuu.appone.ad3.AdEntity;
import toutiao.yiimuu.appone.ad3.AdItem;
import toutiao.yiimuu.appone.ad3.AdType2;
import toutiao.yiimuu.appone.ad3.DownloadAdInfo;
import toutiao.yiimuu.appone.config.AdConfig;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.util.DensityUtil;
import toutiao.yiimuu.appone.util.SystemUtils;
import toutiao.yiimuu.appone.util.TimeUtils;
import toutiao.yiimuu.appone.wieght.BaseViewHolder;
import toutiao.yiimuu.appone.wieght.MyJZVideoPlayerStandard;

/**
 * All holders are inner classes, so they read and change this adapter's fields directly: items,
 * adCount, adViews, activity and the listeners.
 */
public final class VideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Number of Comment entries in items. setItems and refreshAdItems recompute it and appendItems
	 * adds to it. bindCategory reads it to show the empty-comments notice when it is 0.
	 */
	private int adCount;

	/**
	 * Implemented by the host. onVideoClicked fires when a recommendation row is tapped.
	 * onCommentAction fires when a comment's like count is tapped, and receives the comment's
	 * pcid, whether its lstatus is 1, and the position captured at bind.
	 */
	public interface VideoDetailListener {
		void onVideoClicked(VideoDetailInfoBean bean);
		void onCommentAction(View view, int cid, boolean up, int position);
	}

	/**
	 * Null until setListener is called; every caller checks for null, so clicks made while it is
	 * unset are dropped without error.
	 */
	private VideoDetailListener listener;

	public void setListener(VideoDetailListener listener) {
		this.listener = listener;
	}

	/**
	 * Passed to the player in row 0 on each bind, so a value set after that row is bound takes
	 * effect only when the row binds again.
	 */
	private MyJZVideoPlayerStandard.VideoStateListener videoStateListener;

	public void setVideoStateListener(MyJZVideoPlayerStandard.VideoStateListener videoStateListener) {
		this.videoStateListener = videoStateListener;
	}

	/**
	 * Only BannerAdViewHolder reads it, and that holder returns without loading anything while it
	 * is null.
	 */
	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Receives API-ad clicks: onAdEvent gets a DownloadAdInfo for download ads, and onResult gets
	 * a URL and a "type_startTime" tag for all other ads.
	 */
	private AdConfigManager.AdListener adCallback;

	public final void setAdCallback(AdConfigManager.AdListener adCallback) {
		this.adCallback = adCallback;
	}

	/**
	 * Read at click time by ApiAdViewHolder, so the callback in place when the user taps is the
	 * one used.
	 */
	public final AdConfigManager.AdListener getAdCallback() {
		return this.adCallback;
	}

	/**
	 * View-type ids returned by getItemViewType and compared by value in onCreateViewHolder; only
	 * their being distinct from each other matters.
	 */
	private final int TYPE_VIDEO = 0x01;
	private final int TYPE_CATEGORY = 0x02;
	private final int TYPE_RECOMMEND = 3;
	private final int TYPE_COMMENT = 4;
	private final int TYPE_EXPRESS_TEXT_AD = 5;
	private final int TYPE_API_AD = 6;
	private final int TYPE_TUIA_AD = 7;
	private final int TYPE_DEFAULT_AD = 8;
	private final int TYPE_BANNER_AD = 9;
	private final int TYPE_EXPRESS_IMAGE_AD = 10;
	private final int TYPE_EXPRESS_GROUP_AD = 11;
	private final int TYPE_ZERO_HEIGHT = 12;

	/**
	 * SDK ad views created by the holders, kept so releaseAdViews can detach and destroy them.
	 * Entries pile up across binds until that call, apart from the banner that BannerAdViewHolder
	 * removes itself.
	 */
	private final ArrayList<View> adViews = new ArrayList<>();

	/**
	 * Rows of mixed types: VideoDetailInfoBean, String headers, Comment and AdItem. Any other
	 * class falls through to the base view type 0, for which onCreateViewHolder builds a
	 * ZeroHeightViewHolder.
	 */
	private final ArrayList<Object> items = new ArrayList<>();

	/**
	 * Returns the live list, not a copy, so a caller that changes it must also notify the adapter
	 * itself.
	 */
	public final ArrayList<Object> getItems() {
		return items;
	}

	/**
	 * Position of the first String equal to the comments header, as found by equals, or -1 when
	 * there is no header.
	 */
	public final int indexOfComment() {
		return items.indexOf("最新评论");
	}

	/**
	 * Replaces every row and recounts the comments. notifyDataSetChanged rebinds every visible
	 * row, which also starts a fresh load in each visible ad holder.
	 */
	public final void setItems(ArrayList<Object> list) {
		adCount = 0;
		if (!items.isEmpty()) {
			items.clear();
		}
		for (Object obj : list) {
			if (obj instanceof Comment) ++adCount;
		}
		items.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Replaces everything from the first Comment to the end of the list with list, and keeps the
	 * rows before it. Example: items [video, header, c1, ad, c2] with list [c3] removes 3 rows at
	 * position 2, inserts 1 row at 2, and gives [video, header, c3]. With no Comment present,
	 * nothing is removed and list is appended.
	 */
	public final void refreshAdItems(ArrayList<Object> list) {
		adCount = 0;
		int firstIndex = -1;
		for (Object obj : items) {
			if (obj instanceof Comment) {
				firstIndex = items.indexOf(obj);
				break;
			}
		}
		if (firstIndex != -1) {
			final ArrayList<Object> targetList = new ArrayList<>();
			final int size = items.size();
			for (int i = firstIndex; i < size; i++) {
				targetList.add(items.get(i));
			}
			items.removeAll(targetList);
			notifyItemRangeRemoved(firstIndex, targetList.size());
		}
		// New rows start where the list now ends. After a removal this equals the old firstIndex;
		// when no Comment was found it is the old size.
		firstIndex = items.size();
		items.addAll(list);
		for (Object obj : list) {
			if (obj instanceof Comment) ++adCount;
		}
		notifyItemRangeInserted(firstIndex, list.size());
		// The header row is rebound because its empty-comments notice depends on the adCount just
		// recomputed.
		notifyItemChanged(indexOfComment());
	}

	/**
	 * Appends rows and does nothing for an empty list. It counts the new comments and rebinds the
	 * header so the notice matches. Example: 5 rows plus 3 gives an insert and a change for
	 * positions 5 to 7.
	 */
	public final void appendItems(ArrayList<Object> list) {
		if (!list.isEmpty()) {
			int lastIndex = getItemCount();
			items.addAll(list);
			// 追加评论数量
			for (Object obj : list) {
				if (obj instanceof Comment) ++adCount;
			}
			notifyItemRangeInserted(lastIndex, list.size());
			notifyItemRangeChanged(lastIndex, list.size());
			int commentIndex = indexOfComment();
			// Guarded because indexOfComment returns -1 when there is no header row.
			if (commentIndex >= 0) {
				notifyItemChanged(commentIndex);
			}
		}
	}

	/**
	 * Detaches each tracked view from its parent, clears its children and calls its destroy, then
	 * empties adViews. The three branches do the same work for BannerView, NativeExpressADView and
	 * TMNaTmView; any other view is only dropped from the list. Rows bound after this call add
	 * fresh views.
	 */
	public final void releaseAdViews() {
		for (View adView : adViews) {
			if (adView instanceof BannerView) {
				// Taking the view out of its parent first means the row container does not keep a
				// destroyed child.
				ViewGroup parent = (ViewGroup) ((BannerView) adView).getParent();
				if (parent != null) {
					parent.removeView(adView);
				}
				((BannerView) adView).removeAllViews();
				((BannerView) adView).destroy();
			} else if (adView instanceof NativeExpressADView) {
				ViewGroup parent = (ViewGroup) ((NativeExpressADView) adView).getParent();
				if (parent != null) {
					parent.removeView(adView);
				}
				((NativeExpressADView) adView).removeAllViews();
				((NativeExpressADView) adView).destroy();
			} else if (adView instanceof TMNaTmView) {
				ViewGroup parent = (ViewGroup) ((TMNaTmView) adView).getParent();
				if (parent != null) {
					parent.removeView(adView);
				}
				((TMNaTmView) adView).removeAllViews();
				((TMNaTmView) adView).destroy();
			}
		}
		adViews.clear();
	}

	/**
	 * Returns null instead of throwing for any position at or past the size. A negative position
	 * is not checked.
	 */
	public final Object getItem(int position) {
		return position >= items.size() ? null : items.get(position);
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	/**
	 * A VideoDetailInfoBean at position 0 is the main video and anywhere else is a recommendation,
	 * so the video must stay first. AdItem codes 1, 2, 3, 6, 15, 17 and 18 each have their own
	 * view type, and any other code becomes TYPE_DEFAULT_AD.
	 */
	@Override
	public int getItemViewType(int position) {
		final Object item = items.get(position);

		if (item instanceof VideoDetailInfoBean) {
			return position == 0 ? TYPE_VIDEO : TYPE_RECOMMEND;
		} else if (item instanceof String) {
			return TYPE_CATEGORY;
		} else if (item instanceof Comment) {
			return TYPE_COMMENT;
		} else if (item instanceof AdItem) {
			// Example: an AdItem of type 17 gives view type 10, which onCreateViewHolder builds as
			// an ExpressImageAdViewHolder; type 4 gives 8 and so an ApiAdViewHolder.
			switch (((AdItem) item).getType()) {
				case 1:
					return TYPE_EXPRESS_TEXT_AD;
				case 2:
					return TYPE_API_AD;
				case 3:
					return TYPE_TUIA_AD;
				case 6:
					return TYPE_ZERO_HEIGHT;
				case 15:
					return TYPE_BANNER_AD;
				case 17:
					return TYPE_EXPRESS_IMAGE_AD;
				case 18:
					return TYPE_EXPRESS_GROUP_AD;
				default:
					return TYPE_DEFAULT_AD;
			}
		}

		// Reached for any other class. The base adapter returns 0, which matches no constant and
		// so produces a ZeroHeightViewHolder.
		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int callbackType) {
		// A null viewGroup gives a null inflater, and TYPE_API_AD then gets a holder with a null
		// row. The other branches call inflate directly, so they need a non-null parent.
		final LayoutInflater inflater = LayoutInflater.from(viewGroup == null ? null : viewGroup.getContext());
		// The first matching test decides. TYPE_API_AD gives BaiduNativeAdViewHolder,
		// TYPE_ZERO_HEIGHT gives BannerAdViewHolder, TYPE_DEFAULT_AD gives ApiAdViewHolder, and
		// IMAGE and GROUP map to the Image and Text holders respectively.
		return callbackType == TYPE_API_AD ? new BaiduNativeAdViewHolder(inflater == null ? null : inflater.inflate(R.layout.item_home_ad_text_with_image, viewGroup, false))
		: callbackType == TYPE_VIDEO ? new VideoViewHolder(inflater.inflate(R.layout.layout_details_video, viewGroup, false))
		: callbackType == TYPE_ZERO_HEIGHT ? new BannerAdViewHolder(inflater.inflate(R.layout.item_ad_banner, viewGroup, false))
		: callbackType == TYPE_CATEGORY ? new CategoryViewHolder(inflater.inflate(R.layout.item_categroy, viewGroup, false))
		: callbackType == TYPE_RECOMMEND ? new RecommendViewHolder(inflater.inflate(R.layout.item_detail_recommend, viewGroup, false))
		: callbackType == TYPE_COMMENT ? new CommentViewHolder(inflater.inflate(R.layout.item_detail_comment, viewGroup, false))
		: callbackType == TYPE_EXPRESS_TEXT_AD ? new ExpressAdViewHolder(inflater.inflate(R.layout.item_express_ad_text, viewGroup, false))
		: callbackType == TYPE_EXPRESS_IMAGE_AD ? new ExpressImageAdViewHolder(inflater.inflate(R.layout.item_express_ad_text, viewGroup, false))
		: callbackType == TYPE_EXPRESS_GROUP_AD ? new ExpressTextAdViewHolder(inflater.inflate(R.layout.item_express_ad_text, viewGroup, false))
		: callbackType == TYPE_API_AD ? new ZeroHeightViewHolder(inflater.inflate(R.layout.items_home_zero_height, viewGroup, false))
		: callbackType == TYPE_TUIA_AD ? new TuiaAdViewHolder(inflater.inflate(R.layout.item_tuia_ad_view, viewGroup, false))
		: callbackType == TYPE_DEFAULT_AD ? new ApiAdViewHolder(inflater.inflate(R.layout.item_home_ad_text_with_image, viewGroup, false))
		: callbackType == TYPE_BANNER_AD ? new BaiduBannerViewHolder(inflater.inflate(R.layout.item_ad_banner, viewGroup, false))
		: new ZeroHeightViewHolder(inflater.inflate(R.layout.items_home_zero_height, viewGroup, false));
	}

	/**
	 * Dispatches on the holder's class, not on the view type. Content rows check the item's class
	 * before binding. Ad holders ignore the item and start a fresh asynchronous load on every
	 * bind, except ApiAdViewHolder, which needs the AdItem for its type. Their callbacks resize
	 * the row later.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder rh, int position) {
		final Object item = items.get(position);

		if (rh instanceof VideoViewHolder) {
			if (item instanceof VideoDetailInfoBean) {
				((VideoViewHolder) rh).bindVideo((VideoDetailInfoBean) item);
				((MyJZVideoPlayerStandard) rh.itemView.findViewById(R.id.jcVideoPlayer)).setOnStateChangeListener(videoStateListener);
			}
		} else if (rh instanceof CategoryViewHolder) {
			if (item instanceof String) {
				((CategoryViewHolder) rh).bindCategory((String) item);
			}
		} else if (rh instanceof RecommendViewHolder) {
			if (item instanceof VideoDetailInfoBean) {
				((RecommendViewHolder) rh).bindRecommend((VideoDetailInfoBean) item);
				// A new listener is set on every bind and captures this row's bean, so a recycled
				// row reports its current bean, not the previous one.
				rh.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View it) {
						// Read at click time, so a listener set after binding is still used.
						VideoDetailListener listener = VideoDetailAdapter.this.listener;
						if (listener != null) {
							listener.onVideoClicked((VideoDetailInfoBean) item);
						}
					}
				});
			}
		} else if (rh instanceof CommentViewHolder) {
			if (item instanceof Comment) {
				((CommentViewHolder) rh).bindComment((Comment) item,
						position);
			}
		}  else if (rh instanceof BannerAdViewHolder) {
			((BannerAdViewHolder) rh).loadBannerAd();
		} else if (rh instanceof ExpressAdViewHolder) {
			((ExpressAdViewHolder) rh).loadAd();
		} else if (rh instanceof TuiaAdViewHolder) {
			((TuiaAdViewHolder) rh).bindTuiaAd(position);
		} else if (rh instanceof ApiAdViewHolder) {
			if (item instanceof AdItem) {
				((ApiAdViewHolder) rh).bindApiAd((AdItem) item);
			}
		} else if (rh instanceof BaiduBannerViewHolder) {
			((BaiduBannerViewHolder) rh).bindBaiduBanner();
		}  else if (rh instanceof ExpressTextAdViewHolder) {
			((ExpressTextAdViewHolder) rh).loadAd();
		} else if (rh instanceof ExpressImageAdViewHolder) {
			((ExpressImageAdViewHolder) rh).loadAd();
		} else if (rh instanceof BaiduNativeAdViewHolder) {
			((BaiduNativeAdViewHolder) rh).loadNativeAd();
		}
	}

	/**
	 * Visits only the row's direct children: it clears image loads, empties text and destroys
	 * WebViews. It then clears the express holders' ad and listener references and destroys a
	 * BaiduNative request. Views nested deeper keep their content.
	 */
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		// Walks the row's own child views; a row that is not a ViewGroup has none to clear.
		final ViewGroup parent = (ViewGroup) (holder == null || !(holder.itemView instanceof ViewGroup) ? null : holder.itemView);
		// A null parent gives a count of 0, so the loop does not run.
		final int childCount = parent == null ? 0 : parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View view = parent == null ? null : parent.getChildAt(i);
			if (view != null && view instanceof ImageView) {
				final Context context = holder == null || holder.itemView == null ? null : holder.itemView.getContext();
				GlideMassage.clear(context, (ImageView) view);
			}
			if (view != null && view instanceof TextView) {
				((TextView) view).setText("");
			}
			// Per the Android API, pauseTimers acts on every WebView in the process, not just this
			// one, and it runs before this one is destroyed.
			if (view != null && view instanceof WebView) {
				((WebView) view).pauseTimers();
				((WebView) view).destroy();
			}
		}
		// 释放广告资源
		if (holder instanceof ExpressAdViewHolder) {
			((ExpressAdViewHolder) holder).setNativeAd(null);
			((ExpressAdViewHolder) holder).setNativeAdListener(null);
		} else if (holder instanceof ExpressTextAdViewHolder) {
			((ExpressTextAdViewHolder) holder).setNativeAd(null);
			((ExpressTextAdViewHolder) holder).setNativeAdListener(null);
		} else if (holder instanceof ExpressImageAdViewHolder) {
			((ExpressImageAdViewHolder) holder).setNativeAd(null);
			((ExpressImageAdViewHolder) holder).setNativeAdListener(null);
		} else if (holder instanceof BaiduNativeAdViewHolder) {
			// Of the ad holders, only this one owns a request object it destroys here. BannerView,
			// NativeExpressADView and TMNaTmView instances are freed through adViews by
			// releaseAdViews.
			com.baidu.mobad.feeds.BaiduNative baiduAd = ((BaiduNativeAdViewHolder) holder).getBaiduAd();
			if (baiduAd != null) {
				baiduAd.destroy();
			}
		}
	}

	/**
	 * Binds row 0: the title, a line with time and author, and the player set up with the video
	 * URL and title.
	 */
	public final class VideoViewHolder extends RecyclerView.ViewHolder {
		public VideoViewHolder(View itemView) {
			super(itemView);
		}

		public final void bindVideo(VideoDetailInfoBean bean) {
			((TextView) itemView.findViewById(R.id.details_title)).setText(bean.getVideoTitle());

			// An empty dateTime falls back to the current time. Otherwise the value is read as
			// seconds and multiplied by 1000 to get milliseconds, so "1500000000" becomes
			// 1500000000000. A non-numeric value makes Long.valueOf throw NumberFormatException.
			if (TextUtils.isEmpty(bean.getDateTime())) {
				((TextView) itemView.findViewById(R.id.publish_time)).setText(String.format("%s  %s", DateUtils.formatTime(System.currentTimeMillis(), "MM/dd HH:mm"), bean.getVideoAuthor()));

			} else {
				((TextView) itemView.findViewById(R.id.publish_time)).setText(String.format("%s  %s", DateUtils.formatTime(Long.valueOf(bean.getDateTime()) * 1000, "MM/dd HH:mm"), bean.getVideoAuthor()));
			}

			((MyJZVideoPlayerStandard) itemView.findViewById(R.id.jcVideoPlayer)).setUp(bean.getVideoUrl(), 0, new Object[]{bean.getVideoTitle()});
			// Loads the cover into the player's thumbImageView field.
			GlideMassage.loadImageCrop(itemView.getContext(), bean.getVideoImage(), ((MyJZVideoPlayerStandard) itemView.findViewById(R.id.jcVideoPlayer)).thumbImageView);

			// Makes the player visible on every bind; the earlier lines already dereference
			// itemView, so the null check always passes here.
			if (itemView != null) {
				MyJZVideoPlayerStandard player = (MyJZVideoPlayerStandard) itemView.findViewById(R.id.jcVideoPlayer);
				if (player != null) {
					player.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public final class CategoryViewHolder extends RecyclerView.ViewHolder {
		public CategoryViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * Sets the header text and hides the empty notice. It then shows a fixed message only for
		 * the comments header while adCount is 0. Hiding first matters because a recycled header
		 * row may still show the notice from an earlier bind.
		 */
		public final void bindCategory(String title) {
			((TextView) itemView.findViewById(R.id.ll_tilte)).setText(String.valueOf(title));

			((LinearLayout) itemView.findViewById(R.id.ll_null)).setVisibility(View.GONE);

			if ("最新评论".equals(title)) {
				if (VideoDetailAdapter.this.adCount == 0){
					((LinearLayout) itemView.findViewById(R.id.ll_null)).setVisibility(View.VISIBLE);
					((TextView) itemView.findViewById(R.id.tv_txt_null)).setText("暂无评论");
				}

			}
		}
	}

	public final class RecommendViewHolder extends RecyclerView.ViewHolder {
		public RecommendViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * Fills the author, comment count, title, duration and image of a recommended video.
		 */
		public final void bindRecommend(VideoDetailInfoBean videoDetailInfoBean) {
			((TextView) itemView.findViewById(R.id.tv_source)).setText(videoDetailInfoBean.getVideoAuthor() + "     " + videoDetailInfoBean.getCommentsCount() + "评论");
			((TextView) itemView.findViewById(R.id.title)).setText(videoDetailInfoBean.getVideoTitle());
			((TextView) itemView.findViewById(R.id.video_duration)).setVisibility(View.VISIBLE);
			// Duration is read as whole seconds and turned into milliseconds for
			// TimeUtils.formatDuration, so "95" becomes 95000. A non-numeric string makes
			// toLongOrNull return null, and null is passed on unchanged.
			Long duration = kotlin.text.StringsKt.toLongOrNull(videoDetailInfoBean.getVideoDuration());
			((TextView) itemView.findViewById(R.id.video_duration)).setText(TimeUtils.formatDuration(duration != null ? Long.valueOf(duration * 1000L) : null));

			// Without an image URL the view is hidden, rather than left showing the picture from a
			// previous row.
			if (!TextUtils.isEmpty(videoDetailInfoBean.getVideoImage())) {
				((ImageView) itemView.findViewById(R.id.image_c)).setVisibility(View.VISIBLE);
				GlideMassage.loadImageViewDiskCache(itemView.getContext(), videoDetailInfoBean.getVideoImage(), (ImageView) itemView.findViewById(R.id.image_c));
			} else {
				((ImageView) itemView.findViewById(R.id.image_c)).setVisibility(View.GONE);
			}
		}
	}

	public final class CommentViewHolder extends RecyclerView.ViewHolder {
		public CommentViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * Returns early on a null comment and leaves the row as it was. The nick goes through
		 * SystemUtils.maskPhone before display. A non-zero lstatus marks the like count selected
		 * and colors it color_ee4444; zero uses color_9F.
		 */
		public final void bindComment(final Comment comment, final int position) {
			if (comment == null || itemView == null) {
				return;
			}

			GlideMassage.loadImageViewLoading(itemView.getContext(), comment.getHeadimg(), (CircleImageView) itemView.findViewById(R.id.comment_image_header), R.drawable.head_original);
			((TextView) itemView.findViewById(R.id.tv_comment_count)).setText(String.valueOf(comment.getLcount()));
			((TextView) itemView.findViewById(R.id.tv_comment)).setText(String.valueOf(comment.getContent()));
			String name = SystemUtils.maskPhone(comment.getNick());
			((TextView) itemView.findViewById(R.id.tv_comment_name)).setText(name);
			((TextView) itemView.findViewById(R.id.tv_comment_time)).setText(DateUtils.LongFormatTime(comment.getDate_time()));
			((TextView) itemView.findViewById(R.id.tv_comment_count)).setSelected(comment.getLstatus() != 0);
			((TextView) itemView.findViewById(R.id.tv_comment_count)).setTextColor(ContextCompat.getColor(itemView.getContext(),  (comment.getLstatus() == 0 ? R.color.color_9F : R.color.color_ee4444)));

			((TextView) itemView.findViewById(R.id.tv_comment_count)).setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(final View it) {
					// Any exception thrown by the listener is caught and printed, so it does not
					// propagate out of the click.
					try {
						final VideoDetailListener listener = VideoDetailAdapter.this.listener;
						if (listener != null) {
							// up is true only when lstatus is exactly 1, while the selected state
							// above uses any non-zero value. position is the value captured when
							// this row was bound, not a fresh adapter position.
							listener.onCommentAction(it, comment.getPcid(), comment.getLstatus() == 1, position);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

		}
	}

	/**
	 * Holds at most one BannerView. Each bind destroys the previous one and builds a new one.
	 */
	public final class BannerAdViewHolder extends RecyclerView.ViewHolder {
		public BannerAdViewHolder(View itemView) {
			super(itemView);
		}

		private BannerView bannerView;

		public final void loadBannerAd() {
			// Without an activity nothing loads and the row keeps whatever height it had before.
			if (itemView == null || VideoDetailAdapter.this.activity == null) {
				return;
			}

			// The row starts at height 0 and only the listener below grows it, so a slot with no
			// ad takes no space. Every callback captures and changes this same LayoutParams
			// object.
			final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.height = 0;
			itemView.setLayoutParams(layoutParams);

			// The old banner is dropped from adViews and destroyed before it is replaced;
			// removeAllViews on the container below detaches it.
			if (bannerView != null) {
				VideoDetailAdapter.this.adViews.remove(bannerView);
				bannerView.destroy();
			}
			bannerView = new BannerView(VideoDetailAdapter.this.activity, ADSize.BANNER, AdConfig.Gdt.APP_ID, AdConfig.Gdt.BANNER_POS_ID);
			bannerView.setRefresh(30);
			bannerView.setADListener(new BannerADListener() {
				@Override
				public void onNoAD(final AdError error) {
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

				@Override
				public void onADReceiv() {
					// Grows the row to a fixed 50dp, which DensityUtil.dp2px converts to pixels.
					layoutParams.height = DensityUtil.dp2px(itemView.getContext(), 50f);
					itemView.setLayoutParams(layoutParams);
				}

				@Override
				public void onADExposure() {

				}

				@Override
				public void onADClosed() {
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

				@Override
				public void onADClicked() {

				}

				@Override
				public void onADLeftApplication() {

				}

				@Override
				public void onADOpenOverlay() {

				}

				@Override
				public void onADCloseOverlay() {

				}

			});
			// The load starts before the view is attached to the container; results arrive through
			// the listener above.
			bannerView.loadAD();
			((RelativeLayout) itemView.findViewById(R.id.banner_relative)).removeAllViews();
			((RelativeLayout) itemView.findViewById(R.id.banner_relative)).addView(bannerView);
			// Tracked so releaseAdViews can destroy it when the screen goes away.
			VideoDetailAdapter.this.adViews.add(bannerView);
		}
	}

	/**
	 * Loads one express ad into express_ad_container and grows the row only after it renders.
	 * ExpressImageAdViewHolder and ExpressTextAdViewHolder follow the same flow.
	 */
	public final class ExpressAdViewHolder extends RecyclerView.ViewHolder {

		public final ImageView getAdImage() {
			return this.adImage;
		}

		/**
		 * Replaced on each loadAd and set to null by onViewRecycled; while set, they keep the
		 * request and its listener referenced from this holder.
		 */
		private NativeExpressAD nativeAd;
		private NativeExpressAD.NativeExpressADListener nativeAdListener;
		private ImageView adImage;

		public ExpressAdViewHolder(View itemView) {
			super(itemView);
			// ad_sdk_view may be missing from the layout, so adImage can be null, and every use
			// checks for that.
			this.adImage = itemView == null ? null : (ImageView) itemView.findViewById(R.id.ad_sdk_view);
		}

		public final void setNativeAd(NativeExpressAD it) {
			this.nativeAd = it;
		}

		public final void setNativeAdListener(NativeExpressAD.NativeExpressADListener it) {
			this.nativeAdListener = it;
		}

		/**
		 * Returns true whenever itemView is non-null; the ad itself arrives later. The listener
		 * renders the first loaded view, and on onRenderSuccess swaps it into the container and
		 * lets the row wrap its content.
		 */
		public final boolean loadAd() {
			if (itemView == null) {
				return false;
			}

			final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.height = 0;
			itemView.setLayoutParams(layoutParams);
			if (adImage != null) adImage.setVisibility(View.GONE);

			nativeAdListener = new NativeExpressAD.NativeExpressADListener() {
				@Override
				public void onADLoaded(List<NativeExpressADView> ads) {
					LogUtil.e("onADLoaded");
					// Only a null list is skipped. The first entry is the one used, matching the
					// single ad requested by loadAD(1).
					if (ads == null) {
						return;
					}

					final NativeExpressADView adView= ads.get(0);
					// contains stops the same view from being tracked twice if this callback
					// repeats.
					if (!VideoDetailAdapter.this.adViews.contains(adView)) {
						VideoDetailAdapter.this.adViews.add(adView);
					}
					// A render exception is printed, and the row stays at height 0.
					try {
						adView.render();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onADClicked(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADClicked");
				}

				@Override
				public void onRenderFail(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onRenderFail");
				}

				@Override
				public void onADClosed(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADClosed");
					// Closing collapses the row but leaves the view in the container and in
					// adViews.
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

				@Override
				public void onADExposure(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADExposure");
				}

				// With no ad the row keeps the height 0 set at the start of loadAd.
				@Override
				public void onNoAD(AdError adError) {

				}

				@Override
				public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADOpenOverlay");
				}

				@Override
				public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADLeftApplication");
				}

				@Override
				public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADCloseOverlay");
				}


				@Override
				public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onRenderSuccess");
					// The ad_sdk_view image is shown only while AdConfigManager.sdkEnabled is set.
					if (AdConfigManager.sdkEnabled && adImage != null) {
						adImage.setVisibility(View.VISIBLE);
					}
					// WRAP_CONTENT has the same value in every LayoutParams class, so the row
					// takes the rendered view's height, which the AUTO_HEIGHT request leaves to
					// the ad.
					layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
					itemView.setLayoutParams(layoutParams);
					((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).removeAllViews();
					((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).addView(nativeExpressADView);
				}
			};
			// FULL_WIDTH with AUTO_HEIGHT sizes the ad to the row's width; loadAD(1) asks for a
			// single ad.
			nativeAd = new NativeExpressAD(itemView.getContext(), new com.qq.e.ads.nativ.ADSize(com.qq.e.ads.nativ.ADSize.FULL_WIDTH,
					com.qq.e.ads.nativ.ADSize.AUTO_HEIGHT), AdConfig.Gdt.APP_ID, AdConfig.Gdt.EXPRESS_AD_POS_ID, nativeAdListener);
			nativeAd.loadAD(1);

			return true;
		}
	}

	/**
	 * Served for TYPE_EXPRESS_IMAGE_AD rows.
	 */
	public final class ExpressImageAdViewHolder extends RecyclerView.ViewHolder {

		public final ImageView getAdImage() {
			return this.adImage;
		}

		private NativeExpressAD nativeAd;
		private NativeExpressAD.NativeExpressADListener nativeAdListener;
		private ImageView adImage;

		public ExpressImageAdViewHolder(View itemView) {
			super(itemView);
			this.adImage = itemView == null ? null : (ImageView) itemView.findViewById(R.id.ad_sdk_view);
		}

		public final void setNativeAd(NativeExpressAD it) {
			this.nativeAd = it;
		}

		public final void setNativeAdListener(NativeExpressAD.NativeExpressADListener it) {
			this.nativeAdListener = it;
		}

		public final boolean loadAd() {
			if (itemView == null) {
				return false;
			}

			// Same collapsed start and hidden adImage as ExpressAdViewHolder, so the slot stays
			// invisible until rendering succeeds.
			final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.height = 0;
			itemView.setLayoutParams(layoutParams);
			if (adImage != null) adImage.setVisibility(View.GONE);

			nativeAdListener = new NativeExpressAD.NativeExpressADListener() {
				@Override
				public void onADLoaded(List<NativeExpressADView> ads) {
					LogUtil.e("onADLoaded");
					if (ads == null) {
						return;
					}

					// Added to adViews before render is called, so releaseAdViews destroys it even
					// when rendering fails.
					final NativeExpressADView adView= ads.get(0);
					if (!VideoDetailAdapter.this.adViews.contains(adView)) {
						VideoDetailAdapter.this.adViews.add(adView);
					}
					try {
						adView.render();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onADClicked(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADClicked");
				}

				@Override
				public void onRenderFail(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onRenderFail");
				}

				@Override
				public void onADClosed(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADClosed");
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

				@Override
				public void onADExposure(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADExposure");
				}

				@Override
				public void onNoAD(AdError adError) {

				}

				@Override
				public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADOpenOverlay");
				}

				@Override
				public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADLeftApplication");
				}

				@Override
				public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADCloseOverlay");
				}


				@Override
				public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onRenderSuccess");
					// Reads the same adImage field through getAdImage().
					if (AdConfigManager.sdkEnabled && getAdImage() != null) {
						getAdImage().setVisibility(View.VISIBLE);
					}
					layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
					itemView.setLayoutParams(layoutParams);
					((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).removeAllViews();
					((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).addView(nativeExpressADView);
				}
			};
			// Only the position id passed here differs from ExpressAdViewHolder.
			nativeAd = new NativeExpressAD(itemView.getContext(), new com.qq.e.ads.nativ.ADSize(com.qq.e.ads.nativ.ADSize.FULL_WIDTH,
					com.qq.e.ads.nativ.ADSize.AUTO_HEIGHT), AdConfig.Gdt.APP_ID, AdConfig.Gdt.EXPRESS_IMAGE_POS_ID, nativeAdListener);
			nativeAd.loadAD(1);

			return true;
		}
	}

	/**
	 * Served for TYPE_EXPRESS_GROUP_AD rows.
	 */
	public final class ExpressTextAdViewHolder extends RecyclerView.ViewHolder {

		private NativeExpressAD nativeAd;
		private NativeExpressAD.NativeExpressADListener nativeAdListener;
		private ImageView adImage;

		public ExpressTextAdViewHolder(View itemView) {
			super(itemView);
			this.adImage = itemView == null ? null : (ImageView) itemView.findViewById(R.id.ad_sdk_view);
		}

		public final void setNativeAd(NativeExpressAD it) {
			this.nativeAd = it;
		}

		public final void setNativeAdListener(NativeExpressAD.NativeExpressADListener it) {
			this.nativeAdListener = it;
		}

		public final boolean loadAd() {
			if (itemView == null) {
				return false;
			}

			final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.height = 0;
			itemView.setLayoutParams(layoutParams);
			// adImage is hidden here, and no callback in this holder shows it again.
			if (adImage != null) adImage.setVisibility(View.GONE);

			nativeAdListener = new NativeExpressAD.NativeExpressADListener() {
				@Override
				public void onADLoaded(List<NativeExpressADView> ads) {
					LogUtil.e("onADLoaded");
					if (ads == null) {
						return;
					}

					// Tracked before rendering, as in the other express holders.
					final NativeExpressADView adView= ads.get(0);
					if (!VideoDetailAdapter.this.adViews.contains(adView)) {
						VideoDetailAdapter.this.adViews.add(adView);
					}
					try {
						adView.render();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onADClicked(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADClicked");
				}

				@Override
				public void onRenderFail(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onRenderFail");
				}

				@Override
				public void onADClosed(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADClosed");
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

				@Override
				public void onADExposure(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADExposure");
				}

				@Override
				public void onNoAD(AdError adError) {

				}

				@Override
				public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADOpenOverlay");
				}

				@Override
				public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADLeftApplication");
				}

				@Override
				public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onADCloseOverlay");
				}


				@Override
				public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
					LogUtil.e("onRenderSuccess");
					// Success only resizes the row and swaps in the view; unlike the other two
					// express holders it never shows adImage.
					layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
					itemView.setLayoutParams(layoutParams);
					((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).removeAllViews();
					((ConstraintLayout) itemView.findViewById(R.id.express_ad_container)).addView(nativeExpressADView);
				}
			};
			// Requested with EXPRESS_TEXT_POS_ID.
			nativeAd = new NativeExpressAD(itemView.getContext(), new com.qq.e.ads.nativ.ADSize(com.qq.e.ads.nativ.ADSize.FULL_WIDTH,
					com.qq.e.ads.nativ.ADSize.AUTO_HEIGHT), AdConfig.Gdt.APP_ID, AdConfig.Gdt.EXPRESS_TEXT_POS_ID, nativeAdListener);
			nativeAd.loadAD(1);

			return true;
		}
	}

	/**
	 * Drives the TMNaTmView already present in the layout rather than creating one.
	 */
	public final class TuiaAdViewHolder extends RecyclerView.ViewHolder {

		public final ImageView getAdImage() {
			return this.adImage;
		}

		private ImageView adImage;

		public TuiaAdViewHolder(View itemView) {
			super(itemView);
			this.adImage = itemView == null ? null : (ImageView) itemView.findViewById(R.id.ad_sdk_view);
		}

		/**
		 * Collapses the row, attaches a listener that grows it on onReceiveAd and collapses it on
		 * close or failure, then asks the view to load.
		 */
		public final void bindTuiaAd(final int position) {
			if (itemView == null) {
				return;
			}

			final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.height = 0;
			itemView.setLayoutParams(layoutParams);
			if (adImage != null) adImage.setVisibility(View.GONE);

			((TMNaTmView) itemView.findViewById(R.id.TMNaView)).setAdListener(new TmListener() {
				@Override
				public void onReceiveAd() {
					if (AdConfigManager.sdkEnabled && getAdImage() != null) {
						getAdImage().setVisibility(View.VISIBLE);
					}
					// ConstraintLayout.LayoutParams.WRAP_CONTENT has the same value as the
					// ViewGroup constant, so it works whatever params type itemView has.
					layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
					itemView.setLayoutParams(layoutParams);
				}

				@Override public void onAdClick() { }

				@Override
				public void onAdExposure() {
				}

				@Override
				public void onCloseClick() {
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

				// Both failure callbacks and the close button collapse the row to 0.
				@Override
				public void onLoadFailed() {
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

				@Override
				public void onFailedToReceiveAd() {
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

			});

			((TMNaTmView) itemView.findViewById(R.id.TMNaView)).loadAd(Integer.parseInt("0"));

			// Tracked so releaseAdViews detaches and destroys it.
			VideoDetailAdapter.this.adViews.add(((TMNaTmView) itemView.findViewById(R.id.TMNaView)));
		}
	}

	/**
	 * Loads an ad through AdTracker.loadApiAd and binds it into a single or a group layout. It
	 * records touch points for the click URLs and reports impression and click tracking URLs.
	 */
	public final class ApiAdViewHolder extends RecyclerView.ViewHolder {

		// touch coordinates passed on to the click and tracking urls, -999 until recorded
		private int touchDownX = -999;
		private int touchDownY = -999;
		private int touchUpX = -999;
		private int touchUpY = -999;

		public final int getTouchDownX() {
			return touchDownX;
		}

		public final void setTouchDownX(int touchDownX) {
			this.touchDownX = touchDownX;
		}

		public final int getTouchDownY() {
			return touchDownY;
		}

		public final void setTouchDownY(int touchDownY) {
			this.touchDownY = touchDownY;
		}

		public final int getTouchUpX() {
			return touchUpX;
		}

		public final void setTouchUpX(int touchUpX) {
			this.touchUpX = touchUpX;
		}

		public final int getTouchUpY() {
			return touchUpY;
		}

		public final void setTouchUpY(int touchUpY) {
			this.touchUpY = touchUpY;
		}

		public final ImageView getAdImage() {
			return this.adImage;
		}

		private ImageView adImage;

		public ApiAdViewHolder(View itemView) {
			super(itemView);
			this.adImage = itemView == null ? null : (ImageView) itemView.findViewById(R.id.ad_sdk_view);
		}

		/**
		 * startTime is taken at bind and appended to the onResult tag. Example: type 2 bound at
		 * 1000 ms gives "2_1000".
		 */
		public final void bindApiAd(final AdItem item) {
			if (itemView == null) {
				return;
			}

			final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.height = 0;
			itemView.setLayoutParams(layoutParams);
			if (adImage != null) adImage.setVisibility(View.GONE);

			final long startTime = System.currentTimeMillis();

			final Context context = itemView.getContext();
			// Requests an ad for the DETAIL position with the item's type and the configured
			// detail types; a null type list is replaced by an empty one.
			AdTracker.AdPosition position = AdTracker.AdPosition.DETAIL;
			int adType = item.getType();
			ArrayList<Integer> types = AdConfigManager.getAdNetDetailTypes();
			if (types == null) {
				types = new ArrayList<>();
			}

			AdTracker.loadApiAd(context, position, adType, types, new AdTracker.AdLoadCallback() {
				@Override
				public void onLoadSuccess(final AdEntity apiAdEntity, final boolean withTrack, final int type) {
					LogUtil.e("ApiAd load success >>> type : " + type);

					layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
					itemView.setLayoutParams(layoutParams);
					if (AdConfigManager.sdkEnabled && getAdImage() != null) {
						getAdImage().setVisibility(View.VISIBLE);
					}

					// FLOW ads use the single layout with one image; any other AdType2 uses the
					// group layout with three images.
					if (apiAdEntity.getAdType() == AdType2.FLOW) {
						((FrameLayout) itemView.findViewById(R.id.native_ad_container)).setVisibility(View.VISIBLE);
						((ConstraintLayout) itemView.findViewById(R.id.ad_single_layout)).setVisibility(View.VISIBLE);
						((LinearLayout) itemView.findViewById(R.id.ad_group_layout)).setVisibility(View.GONE);

						((ImageView) itemView.findViewById(R.id.ad_logo)).setVisibility(View.VISIBLE);

						((TextView) itemView.findViewById(R.id.ad_title)).setText(apiAdEntity.getAdTitle() != null ? apiAdEntity.getAdTitle() : "");
						((TextView) itemView.findViewById(R.id.ad_desc)).setText(apiAdEntity.getAdDesc() != null ? apiAdEntity.getAdDesc() : "");
					} else {
						((FrameLayout) itemView.findViewById(R.id.native_ad_container)).setVisibility(View.VISIBLE);
						((ConstraintLayout) itemView.findViewById(R.id.ad_single_layout)).setVisibility(View.GONE);
						((LinearLayout) itemView.findViewById(R.id.ad_group_layout)).setVisibility(View.VISIBLE);

						((ImageView) itemView.findViewById(R.id.ad_group_logo)).setVisibility(View.VISIBLE);

						((TextView) itemView.findViewById(R.id.ad_group_title)).setText(apiAdEntity.getAdTitle() != null ? apiAdEntity.getAdTitle() : "");
						((TextView) itemView.findViewById(R.id.ad_group_desc)).setText(apiAdEntity.getAdDesc() != null ? apiAdEntity.getAdDesc() : "");
					}
					if (!TextUtils.isEmpty(apiAdEntity.getAdLogo())) {
						if (apiAdEntity.getAdType() == AdType2.FLOW) {
							GlideMassage.loadImageView(itemView.getContext(), apiAdEntity.getAdLogo(), (ImageView) itemView.findViewById(R.id.ad_logo));

						} else {
							GlideMassage.loadImageView(itemView.getContext(), apiAdEntity.getAdLogo(), (ImageView) itemView.findViewById(R.id.ad_group_logo));
						}
					}
					if (apiAdEntity.getAdType() == AdType2.FLOW) {
						if (apiAdEntity.getAdImages() != null && !apiAdEntity.getAdImages().isEmpty()) {
							GlideMassage.loadImageView(itemView.getContext(), apiAdEntity.getAdImages().get(0), (ImageView) itemView.findViewById(R.id.ad_image));
						}
					} else {
						final List<String> images = apiAdEntity.getAdImages() != null ? apiAdEntity.getAdImages() : new ArrayList<String>();
						final ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
						imageViews.add((ImageView) itemView.findViewById(R.id.ad_group_image_1));
						imageViews.add((ImageView) itemView.findViewById(R.id.ad_group_image_2));
						imageViews.add((ImageView) itemView.findViewById(R.id.ad_group_image_3));
						// Fills each of the three group images. A list shorter than three makes
						// get throw, which is caught and leaves that slot's URL empty; two images,
						// for example, leave the third view with an empty URL.
						for (int i = 0; i < 3; i++) {
							String image = "";
							try {
								image = images.get(i);
							} catch (Exception e) {
							}
							GlideMassage.loadImageView(itemView.getContext(), image, imageViews.get(i));
						}
					}

					// Records the down and up points relative to the row. Returning false lets the
					// event continue to the click listener below, so a click sees this touch's
					// coordinates.
					itemView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public final boolean onTouch(View view, MotionEvent event) {
							final Integer action = event == null ? null : event.getAction();
							// A down event stores the down point, an up event stores the up point,
							// and any other action is ignored.
							if (action == null || action != MotionEvent.ACTION_DOWN) {
								if (action != null && action == MotionEvent.ACTION_UP) {
									setTouchUpX(((int) (event.getX()))) ;
									setTouchUpY(((int) (event.getY()))) ;
								}
							} else {
								setTouchDownX(((int) (event.getX()))) ;
								setTouchDownY(((int) (event.getY()))) ;
							}
							return false;
						}

					});
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View it) {
							// Download ads pass onAdEvent a DownloadAdInfo holding the click URL
							// and five tracking lists, each null list replaced by an empty one.
							// Other ads call onResult only when the click URL is non-empty.
							if (apiAdEntity.getAdDoType() == AdDoType.DOWNLOAD) {
								String url = apiAdEntity.getAdClickUrl();
								List<String> downloadStartTrackUrls = apiAdEntity.getAdDownloadStartTrackUrls();
								List<String> downloadSuccessTrackUrls = apiAdEntity.getAdDownloadSuccessTrackUrls();
								List<String> installStartTrackUrls = apiAdEntity.getAdInstallStartTrackUrls();
								List<String> installSuccessTrackUrls = apiAdEntity.getAdInstallSuccessTrackUrls();
								List<String> activeTrackUrls = apiAdEntity.getAdActiveTrackUrls();
								if (downloadStartTrackUrls == null) {
									downloadStartTrackUrls = new ArrayList<>();
								}
								if (downloadSuccessTrackUrls == null) {
									downloadSuccessTrackUrls = new ArrayList<>();
								}
								if (installStartTrackUrls == null) {
									installStartTrackUrls = new ArrayList<>();
								}
								if (installSuccessTrackUrls == null) {
									installSuccessTrackUrls = new ArrayList<>();
								}
								if (activeTrackUrls == null) {
									activeTrackUrls = new ArrayList<>();
								}
								// The click URL is filled with the touch points and the row size
								// only when the load set withTrack and the URL is non-empty.
								// Without any touch, all four coordinates go in as -999.
								if (withTrack && !TextUtils.isEmpty(url)) {
									int t = type;
									url = AdTracker.fillUrl(t, url, getTouchDownX(), getTouchDownY(), getTouchUpX(), getTouchUpY(), itemView.getWidth(), itemView.getHeight());
								}
								final DownloadAdInfo downloadInfo = new DownloadAdInfo(null, url, downloadStartTrackUrls, downloadSuccessTrackUrls, installStartTrackUrls, installSuccessTrackUrls, activeTrackUrls);
								AdConfigManager.AdListener adListener = VideoDetailAdapter.this.getAdCallback();
								if (adListener != null) {
									adListener.onAdEvent(downloadInfo, type);
								}
							} else {
								if (!TextUtils.isEmpty(apiAdEntity.getAdClickUrl())) {
									String url = apiAdEntity.getAdClickUrl();
									if (withTrack) {
										int t = type;
										url = apiAdEntity.getAdClickUrl();
										url = AdTracker.fillUrl(t, url, getTouchDownX(), getTouchDownY(), getTouchUpX(), getTouchUpY(), itemView.getWidth(), itemView.getHeight());
									}
									AdConfigManager.AdListener adListener = VideoDetailAdapter.this.getAdCallback();
									if (adListener != null) {
										adListener.onResult(url, type + "_" + startTime);
									}
								}
							}

							// Click tracking URLs are reported after the callback for both kinds
							// of ad, filled with the same touch data when withTrack is set.
							final ArrayList<String> trackUrls = new ArrayList<String>();
							if (withTrack) {
								List<String> tracks = AdTracker.fillUrls(type, apiAdEntity.getAdClickTrackUrls(), getTouchDownX(), getTouchDownY(), getTouchUpX(), getTouchUpY(), itemView.getWidth(), itemView.getHeight());
								trackUrls.addAll(tracks != null ? tracks : new ArrayList<String>());
							} else {
								List<String> adClickTrackUrls = apiAdEntity.getAdClickTrackUrls();
								trackUrls.addAll(adClickTrackUrls != null ? adClickTrackUrls : new ArrayList<String>());
							}
							AdTracker.reportTrackUrls(trackUrls);
						}

					});

					// Impression tracking is reported once per successful load, right after
					// binding. The touch coordinates at that point are whatever this holder last
					// recorded, or -999 if it has recorded none.
					final ArrayList<String> trackUrls = new ArrayList<String>();
					if (withTrack) {
						List<String> tracks = AdTracker.fillUrls(type, apiAdEntity.getAdImpressionTrackUrls(), getTouchDownX(), getTouchDownY(), getTouchUpX(), getTouchUpY(), itemView.getWidth(), itemView.getHeight());
						trackUrls.addAll(tracks != null ? tracks : new ArrayList<String>());
					} else {
						List<String> adImpressionTrackUrls = apiAdEntity.getAdImpressionTrackUrls();
						trackUrls.addAll(adImpressionTrackUrls != null ? adImpressionTrackUrls : new ArrayList<String>());
					}
					AdTracker.reportTrackUrls(trackUrls);
				}

				// On failure the row is not hidden. It shows a fixed title and the bundled
				// home_default_banner image in the single layout, and a click sends adConfigUrl to
				// onResult with the tag "5_" plus startTime.
				@Override
				public void onLoadFailed() {
					layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
					itemView.setLayoutParams(layoutParams);
					if (AdConfigManager.sdkEnabled && getAdImage() != null) {
						getAdImage().setVisibility(View.VISIBLE);
					}

					((FrameLayout) itemView.findViewById(R.id.native_ad_container)).setVisibility(View.VISIBLE);
					((ConstraintLayout) itemView.findViewById(R.id.ad_single_layout)).setVisibility(View.VISIBLE);
					((LinearLayout) itemView.findViewById(R.id.ad_group_layout)).setVisibility(View.GONE);

					((ImageView) itemView.findViewById(R.id.ad_logo)).setVisibility(View.VISIBLE);

					((TextView) itemView.findViewById(R.id.ad_title)).setText("美女在家竟花1元钱拼了99双袜子，太惊人了！");
					((TextView) itemView.findViewById(R.id.ad_desc)).setText("");

					((ImageView) itemView.findViewById(R.id.ad_image)).setImageResource(R.drawable.home_default_banner);

					// 广告点击事件
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View it) {
							final AdConfigManager.AdListener adListener = VideoDetailAdapter.this.getAdCallback();
							if (adListener != null) {
								adListener.onResult(AdConfigManager.adConfigUrl, "5_" + startTime);
							}
						}

					});
				}

			});
		}
	}

	/**
	 * Extends BaseViewHolder, whose showPlaceholder runs when no usable ad arrives. The request
	 * object is kept so onViewRecycled can destroy it.
	 */
	public final class BaiduNativeAdViewHolder extends BaseViewHolder {

		public final com.baidu.mobad.feeds.BaiduNative getBaiduAd() {
			return this.baiduAd;
		}


		public final ImageView getAdImage() {
			return this.adImage;
		}

		private ImageView adImage;

		public BaiduNativeAdViewHolder(View itemView) {
			super(itemView);
			this.adImage = itemView == null ? null : (ImageView)itemView.findViewById(R.id.ad_sdk_view);
		}

		private com.baidu.mobad.feeds.BaiduNative baiduAd;

		public final void loadNativeAd() {
			if (itemView == null) {
				return;
			}

			// Starts collapsed; only a usable response grows the row.
			final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.height = 0;
			itemView.setLayoutParams(layoutParams);
			// The listener captures layoutParams and is the only code that grows this row.
			baiduAd = new com.baidu.mobad.feeds.BaiduNative(itemView.getContext(), "YOUR_BAIDU_NATIVE_AD_ID", new  com.baidu.mobad.feeds.BaiduNative.BaiduNativeNetworkListener() {
				@Override
				public void onNativeLoad(final List<com.baidu.mobad.feeds.NativeResponse> ads) {
					// Only the first response is used; a null one, or one whose isAdAvailable(Context) check
					// is false, goes to onNoAd.
					final com.baidu.mobad.feeds.NativeResponse nativeResponse = ads != null ? ads.get(0) : null;
					if (nativeResponse != null && nativeResponse.isAdAvailable(itemView.getContext())) {
						layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
						itemView.setLayoutParams(layoutParams);
						if (AdConfigManager.sdkEnabled && getAdImage() != null) {
							getAdImage().setVisibility(View.VISIBLE);
						}

						((FrameLayout) itemView.findViewById(R.id.native_ad_container)).setVisibility(View.VISIBLE);
						((ConstraintLayout) itemView.findViewById(R.id.ad_single_layout)).setVisibility(View.VISIBLE);
						((LinearLayout) itemView.findViewById(R.id.ad_group_layout)).setVisibility(View.GONE);

						((ImageView) itemView.findViewById(R.id.ad_logo)).setVisibility(View.VISIBLE);

						((TextView) itemView.findViewById(R.id.ad_title)).setText(nativeResponse.getTitle() != null ? nativeResponse.getTitle() : "");
						((TextView) itemView.findViewById(R.id.ad_desc)).setText(nativeResponse.getDesc() != null ? nativeResponse.getDesc() : "");

						GlideMassage.loadImageView(itemView.getContext(), nativeResponse.getAdLogoUrl(), (ImageView) itemView.findViewById(R.id.ad_logo));
						// Uses getImageUrl() when non-empty, otherwise getIconUrl().
						GlideMassage.loadImageView(itemView.getContext(), TextUtils.isEmpty(nativeResponse.getImageUrl()) ? nativeResponse.getIconUrl() : nativeResponse.getImageUrl(), (ImageView) itemView.findViewById(R.id.ad_image));

						// The impression is recorded only after the views are filled. Clicks are
						// routed through NativeAdClickListener.
						nativeResponse.recordImpression(itemView);
						itemView.setOnClickListener(new NativeAdClickListener(nativeResponse));
					} else {
						BaiduNativeAdViewHolder.this.showPlaceholder();
					}
				}

				@Override
				public void onNativeFail(final com.baidu.mobad.feeds.NativeErrorCode error) {
					BaiduNativeAdViewHolder.this.showPlaceholder();
				}

			});
			// The request is sent only after the listener is attached, with
			// downloadAppConfirmPolicy set to 1.
			final com.baidu.mobad.feeds.RequestParameters adRequest = (new com.baidu.mobad.feeds.RequestParameters.Builder()).downloadAppConfirmPolicy(1).build();
			baiduAd.makeRequest(adRequest);
		}
	}

	/**
	 * Builds a new AdView on each bind and adds it bottom-aligned in banner_relative. The AdView
	 * is not added to adViews, so releaseAdViews does not touch it.
	 */
	public final class BaiduBannerViewHolder extends RecyclerView.ViewHolder {
		private AdView bannerAdView;

		public BaiduBannerViewHolder(View itemView) {
			super(itemView);
		}

		public final void bindBaiduBanner() {
			if (itemView == null) {
				return;
			}

			final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.height = 0;
			itemView.setLayoutParams(layoutParams);
			// Destroys the AdView from the previous bind; removeAllViews below detaches it from
			// the container.
			if (bannerAdView != null) {
				bannerAdView.destroy();
			}
			// Kept in the field so the next bind can destroy it.
			final AdView bAdView = new AdView(itemView.getContext(), "YOUR_BAIDU_BANNER_AD_ID");
			bannerAdView = bAdView;
			// onAdShow(JSONObject) expands the row to 50dp, while onAdFailed(String) and onAdClose(JSONObject) collapse it
			// to 0.
			bAdView.setListener(new com.baidu.mobads.AdViewListener() {
				@Override
				public void onAdClick(JSONObject p0) {

				}

				@Override
				public void onAdFailed(String p0) {
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

				@Override
				public void onAdSwitch() {

				}

				@Override
				public void onAdReady(AdView view) {

				}

				@Override
				public void onAdClose(JSONObject p0) {
					layoutParams.height = 0;
					itemView.setLayoutParams(layoutParams);
				}

				@Override
				public void onAdShow(JSONObject adInfo) {
					// onAdReady does nothing, so the row stays collapsed until this callback
					// reports the ad as shown.
					layoutParams.height = DensityUtil.dp2px(itemView.getContext(), 50f);
					itemView.setLayoutParams(layoutParams);
				}

			});
			// The AdView is laid out at a fixed 50dp height and full width inside banner_relative,
			// while the row itself stays at 0 until onAdShow.
			final int height = DensityUtil.dp2px(itemView.getContext(), 50f);
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			((RelativeLayout) itemView.findViewById(R.id.banner_relative)).removeAllViews();
			((RelativeLayout) itemView.findViewById(R.id.banner_relative)).addView(bAdView, params);

		}
	}

	/**
	 * Plain holder for items_home_zero_height, used for unmatched view types; onBindViewHolder
	 * binds nothing into it.
	 */
	public final class ZeroHeightViewHolder extends RecyclerView.ViewHolder {
		public ZeroHeightViewHolder(View itemView) {
			super(itemView);
		}
	}
}
