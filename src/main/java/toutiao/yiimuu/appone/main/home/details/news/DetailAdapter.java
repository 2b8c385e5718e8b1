/*
 * Shows one mixed list, choosing each row's view type from the runtime class of its item, so the
 * owner shapes the screen only by what it inserts. setItems rebuilds the article part and keeps
 * the comments found after topPosition, while setComments and addItems work on the tail after it.
 * The first bind of an article fires onStartCountdown once for the adapter's lifetime. Like and
 * related taps go to the ItemListener, which release() clears.
 */
package toutiao.yiimuu.appone.main.home.details.news;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.util.TimeUtils;

/**
 * List of the own-article screen: the article (NewsDetail.NewsArticle), section headers (String), related articles,
 * comments; other items (ad slots) take no room. topPosition is the "最新评论" header, the end of the article part.
 */
class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface ItemListener {
        /** Tap on the like of the comment id at position; isLaud = the comment is liked now (the tap cancels). */
        void onItemAction(View v, int id, int position, boolean isLaud);

        void onRelatedClick(NewsDetail.RelatedArticle jaBean);

        /** The article body is shown: the reading countdown may start. */
        void onStartCountdown(int newsStatus);
    }

    /**
     * Any item of an unknown class maps to TYPE_EMPTY, which inflates a zero-height layout.
     */
    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_CATEGORY = 2;
    private static final int TYPE_RELATED = 3;
    private static final int TYPE_COMMENT = 4;
    private static final int TYPE_EMPTY = 5;
    /**
     * setItems finds this header with equals to set topPosition, and the header row shows "暂无评论"
     * when it is the last item.
     */
    private static final String COMMENT_HEADER = "最新评论";

    private final ArrayList<Object> items = new ArrayList<>();
    private Activity activity;
    private AdConfigManager.AdListener adListener;
    private ItemListener itemListener;
    /**
     * Never reset in this class, so rebinding the article or calling setItems again does not
     * restart the countdown.
     */
    private boolean loaded;
    /**
     * null before the first setItems, and -1 when the list has no header; in both cases comments()
     * returns an empty list.
     */
    private Integer topPosition;

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    void setAdListener(AdConfigManager.AdListener adListener) {
        this.adListener = adListener;
    }

    void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    Integer getTopPosition() {
        return topPosition;
    }

    /** True once the article body has been bound. */
    boolean isLoaded() {
        return loaded;
    }

    ArrayList<Object> getItems() {
        return items;
    }

    /** The article part (article, ads, related, headers); comments already shown stay after it. */
    void setItems(List<Object> list) {
        // Comments are collected before the clear because comments() reads positions in the
        // current list. For example, [article, "最新评论", c1, c2] with topPosition 1 gives [c1, c2],
        // which are appended after the new list's header.
        List<Object> comments = comments();
        items.clear();
        items.addAll(list);
        // Taken before the comments are appended, so it indexes the header within the new article
        // part.
        topPosition = items.indexOf(COMMENT_HEADER);
        items.addAll(comments);
        notifyDataSetChanged();
    }

    /** Replaces the comments (first page). */
    void setComments(List<Object> list) {
        // For [article, header, c1] and a new page [d1, d2], the result is [article, header, d1,
        // d2].
        items.removeAll(comments());
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** Appends comments (later pages). */
    void addItems(List<Object> list) {
        // Appends at the very end, so it relies on comments being the tail of the list.
        items.addAll(list);
        notifyDataSetChanged();
    }

    private List<Object> comments() {
        List<Object> comments = new ArrayList<>();
        // Guards against both null, before any setItems, and -1, when there is no header.
        if (topPosition != null && topPosition >= 0) {
            for (int i = topPosition + 1; i < items.size(); i++) {
                comments.add(items.get(i));
            }
        }
        return comments;
    }

    void releaseAds() {
        adListener = null;
    }

    void release() {
        activity = null;
        itemListener = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof checks decide the type; an item matching none of the four classes becomes
        // TYPE_EMPTY.
        Object item = items.get(position);
        if (item instanceof NewsDetail.NewsArticle) {
            return TYPE_ARTICLE;
        } else if (item instanceof String) {
            return TYPE_CATEGORY;
        } else if (item instanceof NewsDetail.RelatedArticle) {
            return TYPE_RELATED;
        } else if (item instanceof Comment) {
            return TYPE_COMMENT;
        }
        return TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = viewType == TYPE_ARTICLE ? R.layout.item_detail_article
                : viewType == TYPE_CATEGORY ? R.layout.item_categroy
                : viewType == TYPE_RELATED ? R.layout.item_detail_related
                : viewType == TYPE_COMMENT ? R.layout.item_detail_comment
                : R.layout.items_home_zero_height;
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; child
        // views are looked up at bind time.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        View view = holder.itemView;
        if (item instanceof NewsDetail.NewsArticle) {
            NewsDetail.NewsArticle article = (NewsDetail.NewsArticle) item;
            ((TextView) view.findViewById(R.id.tv_detail_title)).setText(article.getArticleTitle());
            ((TextView) view.findViewById(R.id.tv_detail_author)).setText(article.getArticleAuthor());
            ((TextView) view.findViewById(R.id.tv_detail_content)).setText(
                    Html.fromHtml(article.getArticleContent() == null ? "" : article.getArticleContent()));
            // Only the first article bind starts the countdown, and only when a listener is set at
            // that moment.
            if (!loaded) {
                loaded = true;
                if (itemListener != null) {
                    itemListener.onStartCountdown(article.getReaded());
                }
            }
        } else if (item instanceof String) {
            ((TextView) view.findViewById(R.id.ll_tilte)).setText((String) item);
            // The empty panel appears only when the header is the last row, meaning no comments
            // follow. For example, with 4 items and the header at index 3, it is visible.
            view.findViewById(R.id.ll_null).setVisibility(
                    COMMENT_HEADER.equals(item) && position == items.size() - 1 ? View.VISIBLE : View.GONE);
            ((TextView) view.findViewById(R.id.tv_txt_null)).setText("暂无评论");
        } else if (item instanceof NewsDetail.RelatedArticle) {
            final NewsDetail.RelatedArticle related = (NewsDetail.RelatedArticle) item;
            ((TextView) view.findViewById(R.id.tv_related_title)).setText(related.getArticleTitle());
            ((TextView) view.findViewById(R.id.tv_related_author)).setText(related.getArticleAuthor());
            // Listeners are set on every bind so a recycled view refers to its current item.
            view.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onRelatedClick(related);
                }
            });
        } else if (item instanceof Comment) {
            final Comment comment = (Comment) item;
            ((TextView) view.findViewById(R.id.tv_comment_name)).setText(comment.getNick());
            ((TextView) view.findViewById(R.id.tv_comment)).setText(comment.getContent());
            ((TextView) view.findViewById(R.id.tv_comment_time)).setText(TimeUtils.formatRelativeTime(comment.getDate_time()));
            // The selected state mirrors lstatus == 1, the same flag passed as isLaud on tap.
            TextView laud = view.findViewById(R.id.tv_comment_count);
            laud.setText(String.valueOf(comment.getLcount()));
            laud.setSelected(comment.getLstatus() == 1);
            laud.setOnClickListener(v -> {
                if (itemListener != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after inserts. It is RecyclerView.NO_POSITION (-1) if the row was
                    // removed in the meantime.
                    itemListener.onItemAction(v, comment.getPcid(), holder.getAdapterPosition(), comment.getLstatus() == 1);
                }
            });
        }
    }
}
