package toutiao.yiimuu.appone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// waits: import toutiao.yiimuu.appone.main.home.third.content.detail.article.ThirdArticleDetailActivity;
import toutiao.yiimuu.appone.main.home.third.content.detail.video.ThirdVideoDetailActivity;
import toutiao.yiimuu.appone.main.home.youliao.content.detail.YouliaoDetailActivity;
import toutiao.yiimuu.appone.main.home.youliao.content.picset.YouliaoPicsetActivity;
import toutiao.yiimuu.appone.main.home.youliao.content.video.YouliaoVideoActivity;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.news.NewsModels2;

/**
 * List-item helper: a click on a news row opens the detail screen for the item's type. INSTANCE
 * serves the BD items (NewsModels.NewsInfo), Companion the 163 items (NewsModels2.Info).
 */
public final class ArticleHelper {
    public static final ArticleHelper INSTANCE = new ArticleHelper();
    public static final Companion Companion = new Companion();

    private ArticleHelper() {
    }

    /**
     * image_url holds a JSON array of URLs as text; an empty or missing value gives an empty list.
     */
    public ArrayList<String> parseImageUrls(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return new ArrayList<>();
        }
        ArrayList<String> urls = new Gson().fromJson(imageUrl, new TypeToken<ArrayList<String>>() {
        }.getType());
        return urls != null ? urls : new ArrayList<String>();
    }

    /**
     * hasvideo 1 opens the video detail, anything else the article detail.
     */
    public void bindArticleClick(WeakReference<View> viewRef, final WeakReference<NewsModels.NewsInfo> infoRef) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsModels.NewsInfo info = infoRef.get();
                if (info == null) {
                    return;
                }
                Context context = v.getContext();
                Integer hasVideo = info.getHasVideo();
                if (hasVideo != null && hasVideo == 1) {
                    ThirdVideoDetailActivity.companion.launch(context, info);
                } else {
                    // waits for the screen: ThirdArticleDetailActivity.Companion.start(context, info);
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * infoType "picset" opens the picture set, "video" the video screen, the others the article detail.
         */
        public void bindItemView(WeakReference<View> viewRef, final WeakReference<NewsModels2.Info> infoRef) {
            View view = viewRef.get();
            if (view == null) {
                return;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsModels2.Info info = infoRef.get();
                    if (info == null) {
                        return;
                    }
                    if ("picset".equals(info.getInfoType())) {
                        YouliaoPicsetActivity.Companion.start(v.getContext(), info);
                    } else if ("video".equals(info.getInfoType())) {
                        YouliaoVideoActivity.Companion.start(v.getContext(), info);
                    } else {
                        YouliaoDetailActivity.Companion.start(v.getContext(), info);
                    }
                }
            });
        }
    }
}
