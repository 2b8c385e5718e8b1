/*
 * Models the article-detail response as a serializable bean tree: the top level carries collection
 * and reward flags, the article itself in jo and related articles in ja.
 * NewsDetailModel.parseNewsDetail builds it from the whole response object, and the presenter
 * hands it to the view through loadDataSuccess. setCollection later reads the article fields back
 * out of jo and sends them to the server, so jo must be filled before a collect request. Both
 * nested classes implement Serializable because Java serialization of NewsDetail walks into jo and
 * into each list element, and it throws NotSerializableException on any field whose type is not
 * serializable.
 */
package toutiao.yiimuu.appone.main.home.details.news;

import java.io.Serializable;
import java.util.List;

public class NewsDetail implements Serializable {
    private int iscoll;
    private NewsArticle jo; // 文章详情
    /**
     * Separate from the readreward that the readReward request returns; that value is read
     * straight from its own response and passed to showReadReward, not stored here.
     */
    private int readreward;
    /**
     * Nothing here initializes the list, so it stays null when the response has no ja key; code
     * that iterates it must check for null first.
     */
    private List<RelatedArticle> ja; // 相关新闻

    private int rewardStatus;

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public int getIscoll() {
        return iscoll;
    }

    public void setIscoll(int iscoll) {
        this.iscoll = iscoll;
    }

    public NewsArticle getJo() {
        return jo;
    }

    public void setJo(NewsArticle jo) {
        this.jo = jo;
    }

    public int getReadreward() {
        return readreward;
    }

    public void setReadreward(int readreward) {
        this.readreward = readreward;
    }

    public List<RelatedArticle> getJa() {
        return ja;
    }

    public void setJa(List<RelatedArticle> ja) {
        this.ja = ja;
    }

    /**
     * The full article shown on the detail page. It has every RelatedArticle field with the same
     * name and type, and adds the body (newshtml, articleContent), avatar, topics, publish time,
     * share and read counters and a share URL. setCollection copies eleven of its fields into the
     * collect request.
     */
    public static class NewsArticle implements Serializable{
        private String articleAvatar;
        private String articleTopics;
        private String newshtml;
        /**
         * setCollection forwards this value, but readReward always sends hasvideo as a fixed 0
         * instead.
         */
        private int hasvideo;
        private int articleHot;
        private int istop;
        private int share;
        /**
         * A String, matching the String newsId that every NewsDetailModel request takes;
         * setCollection sends this value as newsId in place of the id its caller passed.
         */
        private String newsId;
        private int readed;
        private String shortName;
        private String cateName;
        private int articleTop;
        /**
         * Text rather than a number, and setCollection forwards it unchanged under the same key.
         */
        private String date_time;
        /**
         * setCollection sends this under the key publish_time, not under its field name.
         */
        private String articlePublishTime;
        private String articleTitle;
        private String articleContent;
        private String image_url;
        private String wxshareurl;
        /**
         * Kept as text, so it is forwarded to setCollection exactly as received, and any
         * arithmetic on it needs parsing first.
         */
        private String commentsCount;
        private String articleAuthor;


        public String getWxshareurl() {
            return wxshareurl;
        }

        public void setWxshareurl(String wxshareurl) {
            this.wxshareurl = wxshareurl;
        }

        public String getNewshtml() {
            return newshtml;
        }

        public void setNewshtml(String newshtml) {
            this.newshtml = newshtml;
        }

        public String getArticleAuthor() {
            return articleAuthor;
        }

        public void setArticleAuthor(String articleAuthor) {
            this.articleAuthor = articleAuthor;
        }

        public String getArticleAvatar() {
            return articleAvatar;
        }

        public void setArticleAvatar(String articleAvatar) {
            this.articleAvatar = articleAvatar;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }

        public int getArticleHot() {
            return articleHot;
        }

        public void setArticleHot(int articleHot) {
            this.articleHot = articleHot;
        }

        public String getArticlePublishTime() {
            return articlePublishTime;
        }

        public void setArticlePublishTime(String articlePublishTime) {
            this.articlePublishTime = articlePublishTime;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public int getArticleTop() {
            return articleTop;
        }

        public void setArticleTop(int articleTop) {
            this.articleTop = articleTop;
        }

        public String getArticleTopics() {
            return articleTopics;
        }

        public void setArticleTopics(String articleTopics) {
            this.articleTopics = articleTopics;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getCommentsCount() {
            return commentsCount;
        }

        public void setCommentsCount(String commentsCount) {
            this.commentsCount = commentsCount;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public int getHasvideo() {
            return hasvideo;
        }

        public void setHasvideo(int hasvideo) {
            this.hasvideo = hasvideo;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getIstop() {
            return istop;
        }

        public void setIstop(int istop) {
            this.istop = istop;
        }

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public int getReaded() {
            return readed;
        }

        public void setReaded(int readed) {
            this.readed = readed;
        }
    }

    /**
     * The shorter entry for each item in ja: the list-level fields of NewsArticle without its
     * body, avatar, publish time, counters or share URL. It still carries the newsId, shortName
     * and cateName that loadNewsDetail takes.
     */
    public static class RelatedArticle implements Serializable{

        private String shortName;
        private int hasvideo;
        private int articleHot;
        private int istop;
        private String newsId;
        private String cateName;
        private int articleTop;
        private String date_time;
        private String articleTitle;
        private String image_url;
        private String commentsCount;
        private String articleAuthor;

        public String getArticleAuthor() {
            return articleAuthor;
        }

        public void setArticleAuthor(String articleAuthor) {
            this.articleAuthor = articleAuthor;
        }

        public int getArticleHot() {
            return articleHot;
        }

        public void setArticleHot(int articleHot) {
            this.articleHot = articleHot;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public int getArticleTop() {
            return articleTop;
        }

        public void setArticleTop(int articleTop) {
            this.articleTop = articleTop;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getCommentsCount() {
            return commentsCount;
        }

        public void setCommentsCount(String commentsCount) {
            this.commentsCount = commentsCount;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public int getHasvideo() {
            return hasvideo;
        }

        public void setHasvideo(int hasvideo) {
            this.hasvideo = hasvideo;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getIstop() {
            return istop;
        }

        public void setIstop(int istop) {
            this.istop = istop;
        }

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }
    }
}
