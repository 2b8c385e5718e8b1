/*
 * Defines the article detail screen's contract: a view interface the screen implements, a model
 * that builds request maps and sends them through ApiClient to named server handlers, and a
 * presenter that connects the two. Each presenter action submits work to the networkIO executor,
 * asks the model for one request, and parses the JsonObject reply. In every action except
 * loadDetail, the view update is then posted to the mainThread executor. Every callback first
 * checks that viewOf returns a non-null view whose isActive is true, so replies that arrive after
 * the screen is gone are dropped. The presenter also keeps some state: the two share URLs captured
 * by loadComments, and a requesting flag that lets only one laud request be in flight.
 */
package toutiao.yiimuu.appone.main.home.third.content.detail.article;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.net.ApiClient;
import toutiao.yiimuu.appone.news.NewsModels;

/**
 * Holder for the three nested contract types; it has no members of its own and is final, so it
 * only serves as a namespace.
 */
public final class ArticleDetailContract {

  /**
   * Callbacks the presenter drives. Apart from loadDetail's callbacks, each is invoked from a
   * Runnable posted to the main-thread executor, and only while isActive() is true.
   */
  public interface ArticleDetailView extends BaseView<NewsModels.NewsDetail> {

    /**
     * Either argument is null when the comments reply has no "readed" or "share" field, or when
     * that field cannot be read as an int.
     */
    void showReadedAndShareCount(@Nullable Integer readed, @Nullable Integer shareCount);

    /**
     * Called only when the reply's commentsCount is greater than zero, so a zero count leaves
     * whatever the view already shows.
     */
    void showCommentCount(int commentNumber);

    void showRecommendList(@Nullable List<NewsModels.NewsInfo> recommendList);

    /**
     * laudCount is the value the caller passed to toggleLaud, handed back unchanged; the server
     * reply is not read for it.
     */
    void showLaudSucceeded(int laudCount);

    /**
     * Receives the caller's laudCount unchanged, as showLaudSucceeded does; the view decides how
     * to adjust it.
     */
    void showLaudCancelled(int laudCount);

    void showCollected(boolean collected);

    void showCommentList(@Nullable ArrayList<Comment> commentList);

    /**
     * coin, tips and redType come from the "readreward", "tips" and "redType" fields of the
     * read-reward reply.
     */
    void showReadReward(int coin, int tips, int redType);

    /**
     * coin and tips come from the share reply's "reward" and "tips" fields, while redType is the
     * value the caller passed to reportShare.
     */
    void showShareReward(int coin, int tips, int redType);

    /**
     * type is the value that was passed to loadShareConfig, so the view can tell which request
     * this config answers.
     */
    void showShareConfig(int type, @NotNull ShareBean shareConfigBean);

    /**
     * collected is the collect flag passed to toggleCollection, echoed after the request succeeds;
     * the reply body is not read.
     */
    void showCollectResult(boolean collected);

    void showCollectError(@Nullable String errorMessage);

    /**
     * retryCall receives the oldCode argument of the failed read-reward callback.
     */
    void showRewardError(@Nullable String errorMessage, int retryCall);

    void showCountError(@Nullable String errorMessage);

    void showError(@Nullable String errorMessage);

    /**
     * Signals that the setComment request succeeded; no data from the reply is passed on.
     */
    void onCommentSubmitted();
  }

  /**
   * Each method fills a fresh HashMap, passes it with the Context to BaseModel.requestMap to get
   * the request string, then calls ApiClient.requestData with a handler name. The callback
   * receives the result; these methods return nothing.
   */
  public static final class ArticleDetailModel extends BaseModel {

    /**
     * Sends the news id and category name to getNewsDetailBD; either may be null, and the map
     * accepts null values as given.
     */
    public final void getNewsDetail(@NotNull Context context, @Nullable String cateName, @Nullable String newsId,
                                    @NotNull NetCallBack<JsonObject> callback) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("newsId", newsId);
      map.put("cateName", cateName);
      String requestMap = requestMap(context, map);
      ApiClient.getInstance().requestData("news.WyylNewsHandler.getNewsDetailBD", requestMap, callback);
    }


    /**
     * Requests one page of comments; page goes out unchanged as "cPage", and source is put in the
     * map even when null.
     */
    public final void getComments(@NotNull Context context, @NotNull NewsModels.NewsInfo info, int page, String source,
                                  @NotNull NetCallBack<JsonObject> callback) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("newsId", info.getNewsId());
      map.put("source", source);
      Integer hasVideo = info.getHasVideo();
      // hasvideo is 1 only when getHasVideo() is non-null and equal to 1; null, 0 or 2 all send 0,
      // which also avoids unboxing a null Integer.
      map.put("hasvideo", (hasVideo != null && hasVideo == 1) ? 1 : 0);
      map.put("cPage", page);
      String requestMap = requestMap(context, map);
      ApiClient.getInstance().requestData("news.WyylNewsHandler.getComment", requestMap, callback);
    }

    /**
     * The same request is built whether the user is collecting or uncollecting; nothing in this
     * map tells the two apart.
     */
    public final void collectNews(@NotNull Context context, @NotNull NewsModels.NewsInfo info, String source,
                                  @NotNull NetCallBack<JsonObject> callback) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("newsId", info.getNewsId());
      map.put("source", source);
      // The whole NewsInfo object is serialised to JSON with GsonUtil and sent as "content".
      map.put("content", GsonUtil.GsonString(info));
      Integer hasVideo = info.getHasVideo();
      // Same null-safe check as in getComments, but the value goes out under the key "type" here.
      map.put("type", (hasVideo != null && hasVideo == 1) ? 1 : 0);
      String requestMap = requestMap(context, map);
      ApiClient.getInstance().requestData("news.WyylNewsHandler.setCollection", requestMap, callback);
    }


    /**
     * Submits a comment; infoId becomes "newsId", and content is sent as the raw text the caller
     * supplies.
     */
    public final void postComment(@NotNull Context context, @NotNull String infoId, @NotNull String content, String source,
                                  @NotNull NetCallBack<JsonObject> callback) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("newsId", infoId);
      map.put("source", source);
      map.put("content", content);
      // hasvideo is fixed at 0 for every comment posted through this method.
      map.put("hasvideo", 0);
      String requestMap = requestMap(context, map);
      ApiClient.getInstance().requestData("news.WyylNewsHandler.setComment", requestMap, callback);
    }

    /**
     * Sets or clears a like on the item identified by pcId through the setLaud handler.
     */
    public final void updateLaud(@NotNull Context context, int pcId, boolean laud, @NotNull NetCallBack<JsonObject> callback) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("pcid", pcId);
      // The flag is inverted on the wire. For example, laud true sends lstatus 0 and laud false
      // sends lstatus 1.
      map.put("lstatus", laud ? 0 : 1);
      String requestMap = requestMap(context, map);
      ApiClient.getInstance().requestData("news.WyylNewsHandler.setLaud", requestMap, callback);
    }


    /**
     * Claims the read reward; type and hasvideo are fixed at 0. The presenter's readReward passes
     * its source argument in as shortName.
     */
    public final void claimReadReward(@NotNull Context context, @NotNull String infoId, @NotNull String shortName,
                                      @NotNull NetCallBack<JsonObject> callback) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("newsId", infoId);
      // type is always 0 here, unlike collectNews, where "type" is derived from hasVideo.
      map.put("type", 0);
      map.put("shortName", shortName);
      map.put("hasvideo", 0);
      String requestMap = requestMap(context, map);
      ApiClient.getInstance().requestData("news.UserHandler.readRewardNew", requestMap, callback);
    }

    /**
     * Asks shareConfigNew for the share configuration of the given type; the presenter parses the
     * reply into a ShareBean.
     */
    public final void getShareConfig(Context context, int type, NetCallBack<JsonObject> callBack) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("type", type);
      String requestMap = requestMap(context, map);
      ApiClient.getInstance().requestData("news.UserBaseHandler.shareConfigNew", requestMap, callBack);
    }

    /**
     * Reports a share of the given type to shareNews; the reply carries the "reward" and "tips"
     * values the presenter reads.
     */
    public final void reportShare(Context context, int type, NetCallBack<JsonObject> callBack) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("type", type);
      String requestMap = requestMap(context, map);
      ApiClient.getInstance().requestData("news.TaskHandler.shareNews", requestMap, callBack);
    }

  }

  /**
   * Holds the view through BasePresenter, and each public action hops to networkIO, so callers may
   * invoke them from the UI thread.
   */
  public static final class ArticleDetailPresenter extends BasePresenter {
    public ArticleDetailPresenter(@NotNull ArticleDetailView view) {
      super(view);
    }

    /**
     * Casts the base view to ArticleDetailView; it returns null when getView() does, which is why
     * every callback checks the result.
     */
    public static final ArticleDetailView viewOf(ArticleDetailPresenter presenter) {
      return (ArticleDetailView) presenter.getView();
    }

    /**
     * Casts the base model; each action skips its request entirely when this returns null.
     */
    public static final ArticleDetailModel modelOf(ArticleDetailPresenter presenter) {
      return (ArticleDetailModel) presenter.getModel();
    }

    /**
     * Static accessor used inside anonymous callbacks to reach the executors for the hop to the
     * main thread.
     */
    public static final AppExecutors executorsOf(ArticleDetailPresenter presenter) {
      return presenter.getAppExecutors();
    }

    /**
     * Delegates to newArticleModel, so a subclass can supply a different ArticleDetailModel
     * without overriding createModel.
     */
    @Override
    public BaseModel createModel() {
      return newArticleModel();
    }

    protected ArticleDetailModel newArticleModel() {
      return new ArticleDetailModel();
    }
    /**
     * Returns "" until loadComments has been given a NewsInfo with a non-empty otherShareUrl.
     */
    @NotNull
    public final String getOtherShareUrl() {
      return otherShareUrl;
    }
    /**
     * Same rule as getOtherShareUrl: "" until loadComments sees a non-empty wechatShareUrl.
     */
    @NotNull
    public final String getWechatShareUrl() {
      return wechatShareUrl;
    }
    private @NotNull String otherShareUrl = "";
    private @NotNull String wechatShareUrl = "";
    private final ArrayList<NewsModels.NewsInfo> newsInfos = new ArrayList<>();
    /**
     * Set by toggleLaud before queuing the request and cleared in either callback; while it is
     * true, further toggleLaud calls are ignored.
     */
    private boolean requesting;

    /**
     * Fetches the article body and its recommendations; info must be non-null because its category
     * and id are read on the network thread.
     */
    public final void loadDetail(Context context, final NewsModels.NewsInfo info) {
      getAppExecutors().networkIO().execute(new Runnable() {
        @Override
        public final void run() {
          ArticleDetailModel model = modelOf((ArticleDetailPresenter.this));
          if (model != null) {
            // This callback is passed to the model directly rather than through addCallback, and
            // neither branch posts to the main-thread executor. The view methods therefore run on
            // the thread on which the callback is invoked.
            model.getNewsDetail(context, info.getCateName(), info.getNewsId(), new NetCallBack<JsonObject>() {
              @Override
              public void success(@NotNull JsonObject jsonElement) {
                // The whole reply is parsed as NewsDetailResult; its detail goes to
                // loadDataSuccess and its recommend list to showRecommendList, in that order.
                NewsModels.NewsDetailResult newsInfo = GsonUtil.GsonToBean(jsonElement.toString(), NewsModels.NewsDetailResult.class);
                ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                if (articleDetailView != null && articleDetailView.isActive()) {
                  ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                  if (articleDetailView1 != null) {
                    articleDetailView1.loadDataSuccess(newsInfo.getDetail());
                  }

                  ArticleDetailView articleDetailView2 = viewOf(ArticleDetailPresenter.this);
                  if (articleDetailView2 != null) {
                    articleDetailView2.showRecommendList(newsInfo.getRecommendList());
                  }
                }
              }

              @Override
              public void onfail(@Nullable String errorRes, int oldCode, @NotNull Throwable e) {
                ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                if (articleDetailView != null && articleDetailView.isActive()) {
                  ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                  if (articleDetailView1 != null) {
                    articleDetailView1.loadDataFail(errorRes);
                  }

                  ArticleDetailView articleDetailView2 = viewOf(ArticleDetailPresenter.this);
                  if (articleDetailView2 != null) {
                    articleDetailView2.showError(errorRes);
                  }
                }
              }
            });
          }


        }
      });
    }
    /**
     * Also records the share URLs from info; this happens synchronously on the caller's thread,
     * before the comment request is queued.
     */
    public final void loadComments(final Context context, final NewsModels.NewsInfo info, int page) {
      // An empty or null URL leaves the previous value in place. For example, a first call with
      // "a" and a second with "" keeps "a".
      if (!TextUtils.isEmpty(info.getOtherShareUrl())) {
        otherShareUrl = info.getOtherShareUrl();
      }
      if (!TextUtils.isEmpty(info.getWechatShareUrl())) {
        wechatShareUrl = info.getWechatShareUrl();
      }
      getAppExecutors().networkIO().execute(new Runnable() {
        @Override
        public final void run() {
          ArticleDetailModel model = modelOf((ArticleDetailPresenter.this));
          if (model != null) {
            model.getComments(context, info, page, info.getSource(), addCallback(new NetCallBack<JsonObject>() {
              @Override
              public void success(@NotNull JsonObject jsonElement) {
                ArrayList<Comment> comments = new ArrayList<>();
                // commentsCount, iscoll and ja are read without any guard, so the reply must carry
                // all three for the success path to reach the view.
                int commentsCount = jsonElement.get("commentsCount").getAsInt();  //评论数
                int isCollected = jsonElement.get("iscoll").getAsInt();
                JsonArray jsonElements = jsonElement.get("ja").getAsJsonArray(); //评论内容
                Integer readed;
                Integer shared;
                // readed and share are optional; a missing key makes get return null, and the
                // resulting exception is caught and mapped to null.
                try {
                  readed = jsonElement.get("readed").getAsInt();
                } catch (Exception ignored) {
                  readed = null;
                }
                try {
                  shared = jsonElement.get("share").getAsInt();
                } catch (Exception ignored) {
                  shared = null;
                }
                // Final copies are needed because the main-thread Runnable captures these values
                // and the originals are reassigned in the catch blocks.
                final Integer reads = readed;
                final Integer shareCount = shared;

                // The comment array is turned into Comment objects on the network thread, so only
                // ready data is handed to the main thread.
                if (jsonElements != null) {
                  comments.addAll(GsonUtil.jsonToList(jsonElements.toString(), Comment.class));
                }
                // All four view updates are batched in one Runnable and share a single isActive
                // check.
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        articleDetailView1.showReadedAndShareCount(reads, shareCount);
                      }

                      ArticleDetailView articleDetailView2 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView2 != null) {
                        articleDetailView2.showCommentList(comments);
                      }


                      // For example, commentsCount 0 skips showCommentCount, while 5 shows 5.
                      if (commentsCount > 0) {
                        ArticleDetailView articleDetailView4 = viewOf(ArticleDetailPresenter.this);
                        if (articleDetailView4 != null) {
                          articleDetailView4.showCommentCount(commentsCount);
                        }
                      }

                      // iscoll is treated as a flag: only the value 1 means collected, and any
                      // other number means not collected.
                      ArticleDetailView articleDetailView3 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView3 != null) {
                        articleDetailView3.showCollected(isCollected == 1);
                      }
                    }

                  }
                });
              }

              @Override
              public void onfail(@Nullable final String errorRes, int oldCode, @NotNull Throwable e) {
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        articleDetailView1.showCountError(errorRes);
                      }
                    }
                  }
                });
              }
            }));
          }
        }
      });
    }
    /**
     * Sends a collection request for info and, on success, reports the caller's collect flag back;
     * the model request itself does not include that flag.
     */
    public final void toggleCollection(Context context, final NewsModels.NewsInfo info, final boolean collect) {
      this.getAppExecutors().networkIO().execute(new Runnable() {
        @Override
        public final void run() {
          ArticleDetailModel model = modelOf((ArticleDetailPresenter.this));
          if (model != null) {
            model.collectNews(context, info, info.getSource(), addCallback(new NetCallBack<JsonObject>() {
              @Override
              public void success(@NotNull JsonObject jsonElement) {
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        // showCollectResult receives collect as requested, so the view's state
                        // follows the user's intent once the server accepts the call.
                        articleDetailView1.showCollectResult(collect);
                      }

                    }

                  }
                });
              }

              @Override
              public void onfail(@Nullable final String errorRes, int oldCode, @NotNull Throwable e) {
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        // A failure is routed to showCollectError, so the view can restore its
                        // previous collected state.
                        articleDetailView1.showCollectError(errorRes);
                      }
                    }
                  }
                });
              }
            }));
          }
        }
      });
    }

    /**
     * Convenience overload that posts with a null source, which the model still puts into the
     * request map.
     */
    public final void postComment(Context context, String infoId, String content) {
      this.postComment(context, infoId, content, (String) null);
    }

    /**
     * Posts a comment on the network thread; on success the view only gets onCommentSubmitted, and
     * on failure it gets loadDataFail with the error text.
     */
    public final void postComment(Context context, String infoId, String content, String source) {
      this.getAppExecutors().networkIO().execute(new Runnable() {
        @Override
        public final void run() {
          final ArticleDetailModel model = modelOf((ArticleDetailPresenter.this));
          if (model != null) {
            model.postComment(context, infoId, content, source, addCallback(new NetCallBack<JsonObject>() {
              @Override
              public void success(@NotNull JsonObject jsonElement) {
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        articleDetailView1.onCommentSubmitted();
                      }
                    }
                  }
                });
              }

              @Override
              public void onfail(@Nullable final String errorRes, int oldCode, @NotNull Throwable e) {
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        articleDetailView1.loadDataFail(errorRes);
                      }

                    }

                  }
                });
              }
            }));
          }
        }
      });
    }

    /**
     * Likes or unlikes comment pcId. laudCount is not sent; it is passed back to the view
     * unchanged after success.
     */
    public final void toggleLaud(final Context context, final int pcId, final boolean laud, final int laudCount) {
      // The check and set run on the calling thread, so a second tap before the reply arrives is
      // ignored, not queued.
      if (!requesting) {
        requesting = true;
        getAppExecutors().networkIO().execute(new Runnable() {
          @Override
          public final void run() {
            final ArticleDetailModel model = modelOf((ArticleDetailPresenter.this));
            if (model != null) {
              model.updateLaud(context, pcId, laud, addCallback(new NetCallBack<JsonObject>() {
                @Override
                public void success(@NotNull JsonObject jsonElement) {
                  // The flag is cleared on the callback thread before the view update is posted,
                  // so a new toggle is accepted as soon as the reply is in.
                  requesting = false;
                  Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                  mainThread.execute(new Runnable() {
                    public final void run() {
                      ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView != null && articleDetailView.isActive()) {
                        // laud picks the view method. For example, laud true with laudCount 10
                        // calls showLaudSucceeded(10), and false calls showLaudCancelled(10).
                        if (laud) {
                          ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                          if (articleDetailView1 != null) {
                            articleDetailView1.showLaudSucceeded(laudCount);
                          }
                        } else {
                          ArticleDetailView articleDetailView2 = viewOf(ArticleDetailPresenter.this);
                          if (articleDetailView2 != null) {
                            articleDetailView2.showLaudCancelled(laudCount);
                          }
                        }

                      }

                    }
                  });
                }

                @Override
                public void onfail(@Nullable final String errorRes, int oldCode, @NotNull Throwable e) {
                  // Clearing the flag on failure too lets the user retry after an error.
                  requesting = false;
                  Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                  mainThread.execute(new Runnable() {
                    public final void run() {
                      ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView != null && articleDetailView.isActive()) {
                        ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                        if (articleDetailView1 != null) {
                          articleDetailView1.loadDataFail(errorRes);
                        }

                      }

                    }
                  });
                }
              }));
            }
          }
        });
      }
    }

    /**
     * Claims the reading reward for infoId; source is sent to the server as shortName.
     */
    public final void readReward(final Context context, final String infoId, final String source) {
      getAppExecutors().networkIO().execute(new Runnable() {
        @Override
        public final void run() {
          final ArticleDetailModel model = modelOf((ArticleDetailPresenter.this));
          if (model != null) {
            model.claimReadReward(context, infoId, source, addCallback(new NetCallBack<JsonObject>() {
              @Override
              public void success(@NotNull JsonObject jsonElement) {
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        // The three reward fields are read inside the main-thread Runnable, and
                        // only when the view is active, so an inactive view never triggers this
                        // parsing.
                        articleDetailView1.showReadReward(jsonElement.get("readreward").getAsInt(),
                                jsonElement.get("tips").getAsInt(), jsonElement.get("redType").getAsInt());
                      }
                    }
                  }
                });
              }

              @Override
              public void onfail(@Nullable final String errorRes, final int oldCode, @NotNull Throwable e) {
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        articleDetailView1.showRewardError(errorRes, oldCode);
                      }

                    }

                  }
                });
              }
            }));
          }
        }
      });
    }

    /**
     * Reports a share of the given type. redType is not sent; it is kept for the view's
     * showShareReward call.
     */
    public final void reportShare(final Context context, final int type, final int redType) {
      getAppExecutors().networkIO().execute(new Runnable() {
        @Override
        public final void run() {
          final ArticleDetailModel model = modelOf((ArticleDetailPresenter.this));
          if (model != null) {
            model.reportShare(context, type, addCallback(new NetCallBack<JsonObject>() {
              @Override
              public void success(@NotNull JsonObject jsonElement) {
                LogUtil.d("分享回调消息：" + jsonElement);
                // reward and tips are read on the callback thread before the hop, so the Runnable
                // captures plain ints rather than the JsonObject.
                final int coin = jsonElement.get("reward").getAsInt();
                final int tips = jsonElement.get("tips").getAsInt();
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        articleDetailView1.showShareReward(coin, tips, redType);
                      }

                    }
                  }
                });
              }

              @Override
              public void onfail(@Nullable final String errorRes, int oldCode, @NotNull Throwable e) {
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        articleDetailView1.loadDataFail(errorRes);
                      }
                    }
                  }
                });
              }
            }));
          }
        }
      });
    }

    public final void loadShareConfig(final Context context, final int type) {
      getAppExecutors().networkIO().execute(new Runnable() {
        @Override
        public final void run() {
          final ArticleDetailModel model = modelOf((ArticleDetailPresenter.this));
          if (model != null) {
            model.getShareConfig(context, type, addCallback(new NetCallBack<JsonObject>() {
              @Override
              public void success(@NotNull JsonObject jsonElement) {
                // The whole reply is mapped to ShareBean before posting, and showShareConfig
                // receives it along with the type that was requested.
                final ShareBean shareBean = GsonUtil.GsonToBean(
                        jsonElement.toString(), ShareBean.class);
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        articleDetailView1.showShareConfig(type, shareBean);
                      }

                    }

                  }
                });
              }

              @Override
              public void onfail(@NotNull final String errorRes, int oldCode, @NotNull Throwable e) {
                Executor mainThread = executorsOf(ArticleDetailPresenter.this).mainThread();
                mainThread.execute(new Runnable() {
                  public final void run() {
                    ArticleDetailView articleDetailView = viewOf(ArticleDetailPresenter.this);
                    if (articleDetailView != null && articleDetailView.isActive()) {
                      ArticleDetailView articleDetailView1 = viewOf(ArticleDetailPresenter.this);
                      if (articleDetailView1 != null) {
                        articleDetailView1.loadDataFail(errorRes);
                      }

                    }

                  }
                });
              }
            }));
          }
        }
      });
    }

  }
}
