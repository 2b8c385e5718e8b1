/*
 * Shows one video item passed in the intent: the player, a single list holding the related videos
 * and the comments, and bars for commenting, collecting, sharing and the earnings page. initView
 * reads the item, builds the list and listeners, then asks the presenter for the detail and the
 * first comment page. loadDataSuccess sets up the player and then requests the related videos. The
 * presenter answers through the view methods below, which update the lists and rebuild the
 * adapter's items. The adapter positions, the page counter and the one-time reward flag are shared
 * between these callbacks.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.adapter.CategoryBinder;
import toutiao.yiimuu.appone.adapter.DetailCategoryItem;
import toutiao.yiimuu.appone.adapter.DetailCommentViewBinder;
import toutiao.yiimuu.appone.adapter.OnDetailListener;
import toutiao.yiimuu.appone.adapter.VideoItemBinder;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.main.home.details.readEarnings.ReadEarningsActivity;
import toutiao.yiimuu.appone.news.NewsModels2;
import toutiao.yiimuu.appone.util.ShareUtils;
import toutiao.yiimuu.appone.wieght.MyJZVideoPlayerStandard;
import toutiao.yiimuu.appone.wieght.dialog.ShareDialog;

/**
 * 163 video detail (extra "intent:news:info" = the feed's NewsModels2.Info): the player, related videos and
 * comments, comment, like, collect and share, and the watching reward once the video has played through.
 */
public class YouliaoVideoActivity extends TopNewActivity<VideoDetailContract.VideoDetailPresenter>
        implements VideoDetailContract.VideoDetailView {

    /**
     * The only Starter instance; callers use Companion.start(context, info), which stores the item
     * under the key initView reads.
     */
    public static final Starter Companion = new Starter();

    /**
     * The two headers are always in the list, so related videos start at position 1 and comments
     * follow the second header.
     */
    private final DetailCategoryItem relatedSection = new DetailCategoryItem("相关视频");
    private final DetailCategoryItem commentsSection = new DetailCategoryItem("最新评论");
    private final List<NewsModels2.Info> related = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    /**
     * The adapter's backing list; positions handed back by the comment binder index into it.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private NewsModels2.Info info;
    /**
     * Starts at 0 and is only set back to 0 after a post, so each comments response replaces the
     * list.
     */
    private int page;
    /**
     * Never reset, so the reward is requested at most once per activity instance.
     */
    private boolean rewardAsked;

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_youliao_video;
    }

    @Override
    protected VideoDetailContract.VideoDetailPresenter createPresenter() {
        return new VideoDetailContract.VideoDetailPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without the extra the screen closes; the return keeps the rest of setup from using a
        // null info.
        info = (NewsModels2.Info) getIntent().getSerializableExtra("intent:news:info");
        if (info == null) {
            ToastUtil.showShort(this, "新闻出现问题了！");
            finish();
            return;
        }
        adapter = new MultiTypeAdapter();
        adapter.register(DetailCategoryItem.class, new CategoryBinder());
        adapter.register(NewsModels2.Info.class, new VideoItemBinder());
        // The binder passes the comment id, its position in items and whether it is liked; the
        // presenter returns that position to showLikeSuccess or showLikeFailed.
        adapter.register(Comment.class, new DetailCommentViewBinder(new OnDetailListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onLikeClick(View view, int commentId, int position, boolean liked) {
                if (checkLogin()) {
                    mPresenter.toggleLike(YouliaoVideoActivity.this, commentId, liked, position);
                }
            }
        }));
        // Set once; showItems later refills this same Items object in place.
        adapter.setItems(items);
        RecyclerView list = findViewById(R.id.rv_video_related);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Shows both headers before any data has arrived.
        showItems();

        ((TextView) findViewById(R.id.details_title)).setText(info.getTitle());
        ((MyJZVideoPlayerStandard) findViewById(R.id.jcVideoPlayer)).setOnStateChangeListener(new MyJZVideoPlayerStandard.OnStateChangeListener() {
            @Override
            public void onPlaying() {
            }

            @Override
            public void onPaused() {
            }

            // Replaying and stopping again does not ask twice, because askReward checks
            // rewardAsked.
            @Override
            public void onStopped() {
                askReward();
            }
        });
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_send_comment).setOnClickListener(v -> sendComment());
        findViewById(R.id.img_collect).setOnClickListener(v -> {
            if (checkLogin()) {
                // Passes the state before the tap; showCollectResult receives it back and flips
                // the icon.
                mPresenter.setCollect(this, info, findViewById(R.id.img_collect).isSelected());
            }
        });
        findViewById(R.id.img_share).setOnClickListener(v -> {
            ShareDialog dialog = new ShareDialog(this);
            dialog.setOnShareClickListener(share -> {
                dialog.dismiss();
                int type = ShareDialog.shareType(share);
                // Only a positive type leads to a share-config request.
                if (type > 0) {
                    mPresenter.loadShareConfig(this, type);
                }
            });
            dialog.show();
        });
        findViewById(R.id.details_earnings_click).setOnClickListener(v -> {
            if (checkLogin()) {
                startActivity(new Intent(this, ReadEarningsActivity.class));
            }
        });
        // The detail answer triggers the related-videos request in loadDataSuccess.
        mPresenter.loadInfoDetail(info.getInfoId(), info.getProducer(), info.getRecId());
        mPresenter.loadComments(this, info, page);
    }

    /**
     * Rebuilds the whole list, e.g. 3 related and 2 comments: header at 0, videos at 1–3, header
     * at 4, comments at 5–6.
     */
    private void showItems() {
        items.clear();
        items.add(relatedSection);
        items.addAll(related);
        items.add(commentsSection);
        items.addAll(comments);
        adapter.notifyDataSetChanged();
    }

    private void sendComment() {
        if (!checkLogin()) {
            return;
        }
        // Trimmed first, so input made only of spaces counts as empty.
        String content = ((EditText) findViewById(R.id.ed_details_comment)).getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(this, "评论内容不能为空");
            return;
        }
        VideoDetailContract.VideoDetailPresenter.postCommentWithDefaults(mPresenter, this, info.getInfoId(), content, null, 8, null);
    }

    /** The watching reward, asked once when the video has been played through. */
    private void askReward() {
        // The flag is set before the request, so a second stop while the first request is pending
        // sends nothing.
        if (!rewardAsked) {
            rewardAsked = true;
            mPresenter.loadReadReward(this, info.getInfoId());
        }
    }

    /** The video's detail: its play address goes to the player; then the related videos are loaded. */
    @Override
    public void loadDataSuccess(NewsModels2.NewDetail data) {
        if (data == null) {
            return;
        }
        // Only the first video's SD mp4 address is used; with no videos the player is left unset
        // but related videos still load.
        if (data.getVideos() != null && !data.getVideos().isEmpty()) {
            ((MyJZVideoPlayerStandard) findViewById(R.id.jcVideoPlayer)).setUp(data.getVideos().get(0).getMp4SdUrl(),
                    JZVideoPlayer.SCREEN_WINDOW_NORMAL, data.getTitle());
        }
        mPresenter.loadRelatedInfos(data.getInfoId());
    }

    @Override
    public void showEmptyTip(String message) {
        // An empty result is shown the same way as a load failure.
        loadDataFail(message);
    }

    @Override
    public void showRelatedInfos(List<NewsModels2.Info> infos) {
        // Each answer replaces the related videos rather than adding to them.
        related.clear();
        related.addAll(infos);
        showItems();
    }

    @Override
    public void showCommentCount(int count) {
        ((TextView) findViewById(R.id.tv_comment_num)).setText(String.valueOf(count));
    }

    @Override
    public void showCollectState(boolean collected) {
        findViewById(R.id.img_collect).setSelected(collected);
    }

    /** Collect answered: collected is the state the tap started from. */
    @Override
    public void showCollectResult(boolean collected) {
        // E.g. the icon was selected, the tap sent true, so the icon becomes unselected and the
        // removal message is shown.
        findViewById(R.id.img_collect).setSelected(!collected);
        ToastUtil.showShort(this, collected ? "已取消收藏" : "收藏成功");
    }

    @Override
    public void showCollectError(String message) {
        loadDataFail(message);
    }

    /** A page of comments (page 0 replaces the list). */
    @Override
    public void showRecommendations(ArrayList<Comment> comments) {
        // Page 0 replaces; any other page would append after the existing comments.
        if (page == 0) {
            this.comments.clear();
        }
        this.comments.addAll(comments);
        showItems();
    }

    @Override
    public void showReadTips(Integer readed, Integer share) {
        // Both counts are needed; the format string receives share first, then readed.
        if (readed != null && share != null) {
            TextView tips = findViewById(R.id.tv_toast_award);
            tips.setText(getString(R.string.format_detail_award_toast, share, readed));
            tips.setVisibility(View.VISIBLE);
        }
    }

    /** Watching reward refused: -40 = a guest, who is asked to log in. */
    @Override
    public void showReadRewardError(String message, int taskType) {
        // checkLogin is called only for its effect here; its result is ignored.
        if (taskType == -40) {
            checkLogin();
        } else {
            loadDataFail(message);
        }
    }

    @Override
    public void showRewardResult(int reward, int tips, int redType) {
        // A reward of zero shows nothing.
        if (reward != 0) {
            ToastUtil.showShort(this, "看视频奖励+" + reward + "头条币");
        }
    }

    /** Like answered for a comment that was liked (the tap cancelled it). */
    @Override
    public void showLikeSuccess(int position) {
        // Position comes from the binder; the type check skips header rows, or a different row if
        // the list was rebuilt since the tap.
        Object item = items.get(position);
        if (item instanceof Comment) {
            ((Comment) item).setLcount(((Comment) item).getLcount() - 1);
            ((Comment) item).setLstatus(0);
            adapter.notifyItemChanged(position);
        }
    }

    /** Like answered for a comment that was not liked. */
    @Override
    public void showLikeFailed(int position) {
        Object item = items.get(position);
        if (item instanceof Comment) {
            ((Comment) item).setLcount(((Comment) item).getLcount() + 1);
            ((Comment) item).setLstatus(1);
            adapter.notifyItemChanged(position);
        }
    }

    /** Comment posted: clear the input and reload the comments. */
    @Override
    public void onCommentPosted() {
        ((EditText) findViewById(R.id.ed_details_comment)).setText("");
        ToastUtil.showShort(this, getString(R.string.comment_success));
        // Reset so the reloaded first page replaces the list and the new comment is shown.
        page = 0;
        mPresenter.loadComments(this, info, page);
    }

    /** Share configuration for the platform: share through Umeng, then report the share. */
    @Override
    public void showShareData(int type, ShareBean shareBean) {
        // On success the share is reported with 0 as the last argument; on failure a message is
        // shown.
        ShareUtils.shareWebPage(this, type, shareBean, () -> mPresenter.loadShareNews(this, type, 0), () -> loadDataFail("分享失败"));
    }

    @Override
    public void showShareReward(int reward, int tips, int redType) {
        // As with the watching reward, zero shows no toast.
        if (reward != 0) {
            ToastUtil.showShort(this, "分享奖励+" + reward + "头条币");
        }
    }

    @Override
    public void showShareError(String message) {
        loadDataFail(message);
    }

    public static final class Starter {

        /**
         * Private, so Companion is the only way to start this screen.
         */
        private Starter() {
        }

        public final void start(Context context, NewsModels2.Info info) {
            Intent intent = new Intent(context, YouliaoVideoActivity.class);
            // The key must match the one read in initView, or the screen closes at once.
            intent.putExtra("intent:news:info", info);
            context.startActivity(intent);
        }
    }
}
