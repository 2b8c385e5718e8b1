/*
 * Binds a text-only news row: the title, plus one source line built from a string resource that
 * combines the author, comment count and relative publish time. createHolder inflates the row, and
 * TextOnlyHolder.bind fills it, hides the close icon and registers the article click through
 * ArticleHelper.
 */
package toutiao.yiimuu.appone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.util.TimeUtils;

public final class TextOnlyAdapter extends me.drakeet.multitype.ItemViewBinder<NewsModels.NewsInfo, RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, NewsModels.NewsInfo item) {
        bindHolder((TextOnlyHolder) holder, (NewsModels.NewsInfo) item);
    }

    protected TextOnlyHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itmes_home_content_text, parent, false);
        return new TextOnlyHolder(view);
    }

    protected void bindHolder(TextOnlyHolder holder, NewsModels.NewsInfo item) {
        holder.bind(item);
    }


    public static final class TextOnlyHolder extends RecyclerView.ViewHolder {
        public TextOnlyHolder(View itemView) {
            super(itemView);
        }

        public final void bind(NewsModels.NewsInfo info) {
            if (itemView != null) {
                Context context = itemView.getContext();
                Resources res = context.getResources();
                TextView tv = (TextView) itemView.findViewById(R.id.title);
                if (tv != null) {
                    tv.setText((CharSequence) info.getArticleTitle());
                }

                TextView source = (TextView) itemView.findViewById(R.id.tv_source);
                if (source != null) {
                    Object commentsCount = info.getCommentsCount();
                    // The arguments are the author, the comment count as text and the relative
                    // time, in that order for the format resource. A null count becomes the
                    // character '0', so String.valueOf gives "0". Publish time is in seconds, or
                    // the current second when null, and multiplying by 1000 gives milliseconds,
                    // e.g. 1700 becomes 1,700,000.
                    Object[] args = new Object[]{info.getArticleAuthor(), String.valueOf(commentsCount == null ? Character.valueOf('0') : commentsCount), TimeUtils.formatRelativeTime((info.getPublishTime() != null ? info.getPublishTime() : System.currentTimeMillis() / (long)1000) * (long)1000)};
                    source.setText((CharSequence) res.getString(R.string.format_search_item_source_comment_time, args));
                }

                ImageView image_close = (ImageView) itemView.findViewById(R.id.image_close);
                if (image_close != null) {
                    // Text rows never show the close icon.
                    image_close.setVisibility(View.GONE);
                }
                // Both the row view and the item are passed as weak references.
                ArticleHelper.INSTANCE.bindArticleClick(new WeakReference<>(itemView), new WeakReference<>(info));

            }
        }


    }
}
