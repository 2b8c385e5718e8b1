/*
 * Fetches one page of collected items for a given type and turns the server's JSON into item beans
 * for the list. CollectionPresenter.loadCollection runs on the network executor and asks
 * CollectionModel to post the request with the type and page. It then parses each returned entry
 * according to its source tag and switches to the main thread. There it passes the list, or the
 * failure message, to CollectionView, but only while that view is still active. The model comes
 * from createModel/newModel and is reached through modelOf; the view is the one given to the
 * constructor.
 */
package toutiao.yiimuu.appone.main.personal.collection.list;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.ad3.NewsFeed;
import toutiao.yiimuu.appone.net.ApiClient;
import toutiao.yiimuu.appone.news.NewsModels;
import toutiao.yiimuu.appone.news.NewsModels2;

public final class CollectionContract {
  /**
   * The list passed to showCollections mixes NewsModels.NewsInfo, NewsModels2.Info and
   * NewsFeed.NewsDetail beans, and type echoes the type that was requested.
   */
  public interface CollectionView extends BaseView<List<?>> {
    void showCollections(List<?> infoLists, int type);
  }


  public static final class CollectionPresenter extends BasePresenter {

    public void loadCollection(final Context context, final int type, final int page){
      getAppExecutors().networkIO().execute(new Runnable() {
        @Override
        public void run() {
          // When no model is available, nothing is sent and neither callback reaches the view.
          CollectionModel model = modelOf(CollectionPresenter.this);
          if(model!=null){
            model.requestCollection(context, type, page, new NetCallBack<JsonObject>() {
              @Override
              public void success(JsonObject result) {
                parseCollection(result);
              }

              private void parseCollection(JsonObject jsonElement) {
                final List<Object> list = new ArrayList<>();
                JsonArray array = null;
                try {
                  // A missing or non-array "ja" field leaves array null, so an empty list is still
                  // delivered to the view.
                  array = jsonElement.get("ja").getAsJsonArray();
                } catch (Exception e) {
                }
                if (array != null) {
                  // The "source" and "content" fields of each entry are read separately; an entry
                  // without a content string is dropped.
                  for (int i = 0; i < array.size(); i++) {

                    String source = null;
                    try {
                      source = array.get(i).getAsJsonObject().get("source").getAsString();
                    } catch (Exception e) {
                    }

                    String json = null;
                    try {
                      json = array.get(i).getAsJsonObject().get("content").getAsString();
                    } catch (Exception e) {
                    }
                    if (json != null) {
                      // known sources have their own item type; everything else is parsed as a news detail
                      if (source != null) {
                        // For example, an entry with source "nbd" is parsed as NewsModels.NewsInfo
                        // and one with "163" as NewsModels2.Info. The continue then skips the
                        // NewsDetail fallback below. Content that fails to parse for these sources
                        // is dropped.
                        switch (source) {
                          case "nbd":
                            NewsModels.NewsInfo bean = null;
                            try {
                              bean = GsonUtil.GsonToBean(json, NewsModels.NewsInfo.class);
                            } catch (Exception e) {
                            }
                            if (bean != null) {
                              list.add(bean);
                            }
                            continue;
                          case "163":
                            NewsModels2.Info bean2 = null;
                            try {
                              bean2 = GsonUtil.GsonToBean(json, NewsModels2.Info.class);
                            } catch (Exception e) {
                            }
                            if (bean2 != null) {
                              list.add(bean2);
                            }
                            continue;
                        }
                      }
                      // This fallback is reached when the source is null or is any value other
                      // than the two tags handled above.
                      NewsFeed.NewsDetail bean3 = null;
                      try {
                        bean3 = GsonUtil.GsonToBean(json, NewsFeed.NewsDetail.class);
                      } catch (Exception e) {
                      }
                      if (bean3 != null) {
                        list.add(bean3);
                      }
                    }
                  }
                }
                // The view is touched only on the main thread, and only when it is still non-null
                // and active, because the response can arrive after the screen has gone.
                executorsOf(CollectionPresenter.this).mainThread().execute(new Runnable() {
                  @Override
                  public void run() {
                    if(viewOf(CollectionPresenter.this)!=null && viewOf(CollectionPresenter.this).isActive()){
                      viewOf(CollectionPresenter.this).showCollections(list,type);
                    }
                  }
                });
              }

              @Override
              public void onfail(final String string, final int errorNo, final Throwable throwable) {
                // Failures follow the same main-thread and active-view checks before the message
                // goes to loadDataFail.
                executorsOf(CollectionPresenter.this).mainThread().execute(new Runnable() {
                  @Override
                  public void run() {
                    if(viewOf(CollectionPresenter.this)!=null && viewOf(CollectionPresenter.this).isActive()){
                      viewOf(CollectionPresenter.this).loadDataFail(string);
                    }
                  }
                });
              }
            });
          }
        }
      });
    }

    public CollectionPresenter(CollectionView view) {
      super(view);
    }

    @Override
    public BaseModel createModel() {
      return newModel();
    }

    protected CollectionModel newModel() {
      return new CollectionModel();
    }

    /**
     * These static helpers cast the base class's view and model to the contract types, so the
     * anonymous callbacks above can reach them.
     */
    public static final CollectionView viewOf(CollectionPresenter $this) {
      return (CollectionView) $this.getView();
    }

    public static final CollectionModel modelOf(CollectionPresenter $this) {
      return (CollectionModel) $this.getModel();
    }

    public static final AppExecutors executorsOf(CollectionPresenter $this) {
      return $this.getAppExecutors();
    }
  }

  public static final class CollectionModel extends BaseModel {

      /**
       * The request sends type and cPage as parameters. The callback runs wherever ApiClient
       * invokes it, which is why the presenter itself moves all UI work to the main thread.
       */
      public final void requestCollection(Context context, int type,int cpage,NetCallBack<JsonObject> callBack){
          HashMap<String, Object> map = new HashMap<>();
          map.put("type",type);
          map.put("cPage",cpage);
          String requestParams = requestMap(context,map);
          ApiClient.getInstance().requestData("news.WyylNewsHandler.getCollection", requestParams, callBack);
      }
  }
}
