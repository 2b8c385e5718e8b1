/*
 * Turns the feed item JSON from the intent into a video detail screen built on one RecyclerView
 * list. The list holds the item, a header string, the recommended videos, a second header string
 * and the loaded comments. Taps go to the presenter, and its answers come back through
 * detailsView. Those answers update the fields below and call showItems, which rebuilds the whole
 * list from those fields. When the player reports it has stopped, askReward asks the server for
 * the watching reward, at most once per screen.
 */
package toutiao.yiimuu.appone.main.home.details.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.main.home.details.readEarnings.ReadEarningsActivity;
import toutiao.yiimuu.appone.util.ShareUtils;
import toutiao.yiimuu.appone.wieght.MyJZVideoPlayerStandard;
import toutiao.yiimuu.appone.wieght.dialog.ShareDialog;

/**
 * Own video detail (extra "intent:newDetail:json" = the feed item): the player, recommended videos and comments
 * (VideoDetailAdapter), comment, collect, like and share, and the watching reward once the video has played.
 */
public class VideoDetail2Activity extends TopNewActivity<VideoDetailPresenter> {

    /** The presenter's view (Activity.setProgress(int) is final, so the screen answers it through this object). */
    private final VideoDetailsView detailsView = new VideoDetailsView() {
        @Override public boolean isActive() { return VideoDetail2Activity.this.isActive(); }
        @Override public void loadDataSuccess(Object data) { VideoDetail2Activity.this.loadDataSuccess(data); }
        @Override public void loadDataFail(String msg) { VideoDetail2Activity.this.loadDataFail(msg); }
        @Override public void setPlayIndex(int position) { VideoDetail2Activity.this.setPlayIndex(position); }
        @Override public void setCount(int count) { VideoDetail2Activity.this.setCount(count); }
        @Override public void showVideoList(List<Comment> commits) { VideoDetail2Activity.this.showVideoList(commits); }
        @Override public void showMessageAt(int i, String message) { VideoDetail2Activity.this.showMessageAt(i, message); }
        @Override public void showVideoInfo(int i, ShareBean shareBean) { VideoDetail2Activity.this.showVideoInfo(i, shareBean); }
        @Override public void dismissDialog() { VideoDetail2Activity.this.dismissDialog(); }
        @Override public void setTextAt(int i, String title2) { VideoDetail2Activity.this.setTextAt(i, title2); }
        @Override public void setLabelAt(int i, String label) { VideoDetail2Activity.this.setLabelAt(i, label); }
        @Override public void setText2(String str) { VideoDetail2Activity.this.setText2(str); }
        @Override public void showTitleAndUrl(String title, String url) { VideoDetail2Activity.this.showTitleAndUrl(title, url); }
        @Override public void showDetail(VideoRecommendBean detailBean) { VideoDetail2Activity.this.showDetail(detailBean); }
        @Override public void setRange(int min, int mx, int cur) { VideoDetail2Activity.this.setRange(min, mx, cur); }
        // The presenter's progress value is shown as the comment count in tv_comment_num.
        @Override public void setProgress(int mProgress) { VideoDetail2Activity.this.showCommentCount(mProgress); }
        @Override public void showCurrentIndex(int i) { VideoDetail2Activity.this.showCurrentIndex(i); }
        @Override public void showRange(int i, int min, int max) { VideoDetail2Activity.this.showRange(i, min, max); }
        @Override public void showTitle(String title) { VideoDetail2Activity.this.showTitle(title); }
    };

    private VideoDetailAdapter adapter;
    private VideoDetailInfoBean info;
    private NewsFeed.NewsDetail newsDetail;
    private VideoRecommendBean recommend;
    private final List<Comment> comments = new ArrayList<>();
    /**
     * Comment page sent to loadComments. showVideoList replaces the comment list while it is 0 and
     * appends to it otherwise.
     */
    private int page;
    /**
     * Collect state from the server (0 means not collected). It is mirrored in the selected state
     * of img_collect and decides which state the next tap sends.
     */
    private int collected;
    /**
     * Set by the first askReward that sends a request, so later stop events do not ask again.
     */
    private boolean rewardAsked;

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_video_detail2;
    }

    @Override
    protected VideoDetailPresenter createPresenter() {
        return new VideoDetailPresenter(detailsView);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String json = getIntent().getStringExtra("intent:newDetail:json");
        // The same JSON is parsed twice. info supplies the news id, short name, reward status and
        // share URL, and newsDetail is the object sent with collect requests.
        info = GsonUtil.GsonToBean(json, VideoDetailInfoBean.class);
        newsDetail = GsonUtil.GsonToBean(json, NewsFeed.NewsDetail.class);
        adapter = new VideoDetailAdapter();
        adapter.setActivity(this);
        adapter.setListener(new VideoDetailAdapter.VideoDetailListener() {
            @Override
            public void onVideoClicked(VideoDetailInfoBean bean) {
                // A tapped recommendation opens a new instance of this screen, with that bean
                // serialized under the same extra.
                Intent intent = new Intent(VideoDetail2Activity.this, VideoDetail2Activity.class);
                intent.putExtra("intent:newDetail:json", GsonUtil.GsonString(bean));
                startActivity(intent);
            }

            @Override
            public void onCommentAction(View view, int cid, boolean up, int position) {
                if (checkLogin()) {
                    // The presenter answers with setPlayIndex or setCount and this position, which
                    // both look up in the adapter's item list.
                    mPresenter.setLike(VideoDetail2Activity.this, info.getNewsId(), cid, up, position);
                }
            }
        });
        adapter.setVideoStateListener(new MyJZVideoPlayerStandard.VideoStateListener() {
            @Override
            public void onPlaying() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onStopped() {
                // Playing and pausing are ignored; only a stop can trigger the reward request.
                askReward();
            }
        });
        RecyclerView list = findViewById(R.id.rv_video_detail);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The first build, before any response, holds only the item and the two header strings.
        showItems();
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_send_comment).setOnClickListener(v -> sendComment());
        findViewById(R.id.img_collect).setOnClickListener(v -> {
            if (checkLogin()) {
                // Sends the opposite of the current state: collected 0 sends 1, any other value
                // sends 0. showCurrentIndex later applies the answered state.
                mPresenter.collectNews(this, collected == 0 ? 1 : 0, newsDetail);
            }
        });
        findViewById(R.id.img_share).setOnClickListener(v -> {
            ShareDialog dialog = new ShareDialog(this);
            dialog.setOnShareClickListener(share -> {
                dialog.dismiss();
                int type = ShareDialog.shareType(share);
                // Only a positive share type requests a share configuration. The answer arrives in
                // showVideoInfo.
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
        mPresenter.removeNewsVideo(this, info);
        // page is still 0 here, so the first comment response replaces the empty list.
        mPresenter.loadComments(this, info.getNewsId(), page);
    }

    private void showItems() {
        // Fixed order: with 3 recommendations and 2 comments the list has 1+1+3+1+2 = 8 rows, and
        // the first comment sits at position 5.
        ArrayList<Object> items = new ArrayList<>();
        items.add(info);
        items.add("相关推荐");
        // Before showDetail runs, or when it brings no recommendations, the section between the
        // two header strings stays empty.
        if (recommend != null && recommend.getRecommends() != null) {
            items.addAll(recommend.getRecommends());
        }
        items.add("最新评论");
        items.addAll(comments);
        adapter.setItems(items);
    }

    private void sendComment() {
        if (!checkLogin()) {
            return;
        }
        // The text is trimmed, so input made only of spaces counts as empty and shows the toast.
        String content = ((EditText) findViewById(R.id.ed_details_comment)).getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(this, "评论内容不能为空");
            return;
        }
        mPresenter.postComment(this, info.getNewsId(), content, info.getShortName());
    }

    /** The watching reward, asked once when the video has been played through. */
    private void askReward() {
        // showRange sets rewardStatus to 0 after a grant, and showDetail copies the server's value
        // in. A zero status therefore sends no request.
        if (!rewardAsked && info.getRewardStatus() != 0) {
            rewardAsked = true;
            mPresenter.readReward(this, info.getNewsId(), info.getShortName());
        }
    }

    public void loadDataSuccess(Object data) {
    }

    public void showDetail(VideoRecommendBean detailBean) {
        recommend = detailBean;
        collected = detailBean.isColl();
        // Copies the server's reward status onto info, because askReward reads it from there.
        info.setRewardStatus(detailBean.getRewardStatus());
        ((ImageView) findViewById(R.id.img_collect)).setSelected(collected != 0);
        showItems();
    }

    public void showVideoList(List<Comment> commits) {
        if (page == 0) {
            comments.clear();
        }
        comments.addAll(commits);
        showItems();
    }

    public void showCommentCount(int commentsCount) {
        ((TextView) findViewById(R.id.tv_comment_num)).setText(String.valueOf(commentsCount));
    }

    /**
     * Only the first argument is kept, as info's share URL.
     */
    public void showTitleAndUrl(String wxShareUrl, String newsHtml) {
        info.setWxShareUrl(wxShareUrl);
    }

    /** Comment posted: clear the input and reload the comments. */
    public void dismissDialog() {
        ((EditText) findViewById(R.id.ed_details_comment)).setText("");
        ToastUtil.showShort(this, "评论成功");
        // Going back to page 0 makes the reload replace the comment list, so the new comment shows
        // without duplicates.
        page = 0;
        mPresenter.loadComments(this, info.getNewsId(), page);
    }

    /** Collect answered: index is the state sent. */
    public void showCurrentIndex(int index) {
        collected = index;
        ((ImageView) findViewById(R.id.img_collect)).setSelected(collected != 0);
    }

    /** Like answered for a comment that was liked (the tap cancelled it). */
    public void setCount(int position) {
        // The position indexes the list built by showItems. The instanceof check skips header and
        // recommendation rows. Example: a Comment with lcount 5 becomes 4 with lstatus 0.
        Object item = adapter.getItems().get(position);
        if (item instanceof Comment) {
            ((Comment) item).setLcount(((Comment) item).getLcount() - 1);
            ((Comment) item).setLstatus(0);
            adapter.notifyItemChanged(position);
        }
    }

    /** Like answered for a comment that was not liked. */
    public void setPlayIndex(int position) {
        // Same lookup as setCount, in the other direction: lcount 5 becomes 6 and lstatus becomes
        // 1.
        Object item = adapter.getItems().get(position);
        if (item instanceof Comment) {
            ((Comment) item).setLcount(((Comment) item).getLcount() + 1);
            ((Comment) item).setLstatus(1);
            adapter.notifyItemChanged(position);
        }
    }

    /** Watching reward granted. */
    public void showRange(int reward, int tips, int redType) {
        // A zero status makes askReward send nothing more for this item.
        info.setRewardStatus(0);
        if (reward != 0) {
            ToastUtil.showShort(this, "看视频奖励+" + reward + "头条币");
        }
    }

    /** Watching reward refused: -40 = a guest, who is asked to log in. */
    public void setLabelAt(int code, String message) {
        // Any other refusal code is ignored without a message.
        if (code == -40) {
            checkLogin();
        }
    }

    /** Share configuration for the platform: share through Umeng, then report the share. */
    public void showVideoInfo(int type, ShareBean shareBean) {
        // A finished share is reported with redType 1. A failed one shows a fixed failure message
        // through loadDataFail.
        ShareUtils.shareWebPage(this, type, shareBean, () -> mPresenter.shareNews(this, type, 1), () -> loadDataFail("分享失败"));
    }

    /** Share reported: the share reward. */
    public void setRange(int reward, int tips, int shareSuccess) {
        if (reward != 0) {
            ToastUtil.showShort(this, "分享奖励+" + reward + "头条币");
        }
    }

    /**
     * This and the three methods below only route the server's message to loadDataFail.
     */
    public void showMessageAt(int code, String message) {
        loadDataFail(message);
    }

    public void setTextAt(int code, String message) {
        loadDataFail(message);
    }

    public void setText2(String message) {
        loadDataFail(message);
    }

    public void showTitle(String message) {
        loadDataFail(message);
    }
}
