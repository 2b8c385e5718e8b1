/*
 * Starts ad loads and sends tracking requests for ad events. loadAds hands a fixed set of ad
 * source objects to an AdLoader, built on the network IO executor. Tracking urls carry placeholder
 * macros that replaceUrlMacros fills with touch coordinates, view size or stored location, with
 * one rule set per integer source id. Every id handled there is also a key that loadAds registers
 * a source under. Filled urls go out through track or trackWithCallback as asynchronous Retrofit
 * calls on ApiClient's shared ApiService. The source objects are static, so every load shares the
 * same instances, and many public methods are aliases that forward to these core methods.
 */
package toutiao.yiimuu.appone.ad;

import android.content.Context;
import android.text.TextUtils;

import com.quadario.common.utils.AppUtil2;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toutiao.yiimuu.appone.ad2.AdEndpoint11;
import toutiao.yiimuu.appone.ad2.AdEndpoint14;
import toutiao.yiimuu.appone.ad2.AdEndpoint16;
import toutiao.yiimuu.appone.ad2.AdEndpoint19;
import toutiao.yiimuu.appone.ad2.AdEndpoint20;
import toutiao.yiimuu.appone.ad2.AdEndpoint21;
import toutiao.yiimuu.appone.ad2.AdEndpoint22;
import toutiao.yiimuu.appone.ad2.AdEndpoint24;
import toutiao.yiimuu.appone.ad2.AdEndpoint25;
import toutiao.yiimuu.appone.ad2.AdEndpoint27;
import toutiao.yiimuu.appone.ad2.AdEndpoint4;
import toutiao.yiimuu.appone.ad2.AdFetcher;
import toutiao.yiimuu.appone.ad2.AdRequestLoader;
import toutiao.yiimuu.appone.ad2.YinMiAdSource;
import toutiao.yiimuu.appone.base.TopNewApplication;
import toutiao.yiimuu.appone.ad3.AdEntity;
import toutiao.yiimuu.appone.ad3.AdResponse2;
import toutiao.yiimuu.appone.net.ApiClient;
import toutiao.yiimuu.appone.net.ApiService;

public final class AdTracker {

  /**
   * Which screen the ad is requested for; loadAds passes it unchanged to the loader builder.
   */
  public enum AdPosition {
    INDEX, DETAIL
  }


  /**
   * Listener that loadAds hands to AdLoader without ever calling it itself, so when and on which
   * thread it fires is decided there.
   */
  public interface AdLoadCallback {
    void onLoadSuccess(final AdEntity ad, boolean needTrack, int typeId);
    void onLoadFailed();
  }


  /** Returns the value following current in pool, wrapping around to the first one. */
  public final int nextPoolValue(final int current, final ArrayList<Integer> pool) {
    // Rotates through pool. indexOf gives -1 when current is absent, so -1 + 1 = 0 picks the first
    // entry. For pool [4, 10, 13], current 10 gives 13 and current 13 wraps to 4. The pool must
    // not be empty, since get(0) throws on an empty list. With duplicate values, the first
    // occurrence decides the position.
    int index = pool.indexOf(current);
    int next;
    if (index + 1 >= pool.size()) {
      next = pool.get(0);
    } else {
      next = pool.get(index + 1);
    }
    return next;
  }

  /**
   * Sends each url in list order through the single-url overload; a null or empty list sends
   * nothing. Each request is enqueued on its own, so responses can arrive in any order.
   */
  public static final void track(final List<String> urls) {
    if (urls != null && !urls.isEmpty()) {
      for (String url : urls) {
        track(url);
      }
    }
  }

  /**
   * Fire-and-forget report. A url that AppUtil2.isHttpUrl rejects is dropped silently, and nothing
   * is sent when ApiClient has no ApiService.
   */
  public static final void track(final String url) {
    if (AppUtil2.isHttpUrl(url)) {
      ApiService apiService = ApiClient.getInstance().getApiService();
      Call<String> call = apiService != null ? apiService.fetchRaw(url): null;
      if (call != null) {
        // enqueue runs the request asynchronously, so this method returns at once; the outcome is
        // only logged and never reaches the caller.
        call.enqueue(new Callback<String>() {
          @Override
          public void onFailure(Call<String> call, Throwable t) {
            // The request description is null-guarded before logging, so a missing call or request
            // still produces a log line.
            LogUtil.e("AD Notice onFailure : call [" + ((call != null && call.request() != null) ? call.request().toString() : null) + "], t [" + t + "]");
          }

          @Override
          public void onResponse(Call<String> call, Response<String> response) {
            LogUtil.e("AD Notice onResponse : call [" + ((call != null && call.request() != null) ? call.request().toString() : null) + "], response [" + (response != null ? response.body() : null) + "]");
          }
        });
      }
    }
  }

  /**
   * Same sending path as track, but the caller supplies the callback and gets the Call back, for
   * example to cancel it. Returns null, and the callback is never invoked, when the url is
   * rejected or no ApiService exists.
   */
  public static final Call<String> trackWithCallback(final String url, Callback<String> callback) {
    if( AppUtil2.isHttpUrl(url) ){
      ApiService apiService = ApiClient.getInstance().getApiService();
      Call<String> call = apiService != null ? apiService.fetchRaw(url) : null;
      if (call != null) {
        call.enqueue(callback);
      }
      return call;
    } else {
      return null;
    }
  }

  /**
   * The only instance, used to reach nextPoolValue, the one non-static method; the private
   * constructor stops other instances being created.
   */
  public static final AdTracker INSTANCE = new AdTracker();
  /**
   * One instance per ad source, created when the class loads and reused by every loadAds call, so
   * any state a source keeps carries over between loads.
   */
  private static final AdEndpoint4 endpoint4 = new AdEndpoint4();
  private static final AdRequestLoader requestLoader = new AdRequestLoader();
  /**
   * A second instance of the same loader class, built with a true flag and registered under its
   * own key.
   */
  private static final AdRequestLoader highPriorityLoader = new AdRequestLoader(true);
  private static final AdEndpoint11 endpoint11 = new AdEndpoint11();
  private static final AdEndpoint14 endpoint14 = new AdEndpoint14();
  private static final AdEndpoint16 endpoint16 = new AdEndpoint16();
  private static final AdEndpoint19 endpoint19 = new AdEndpoint19();
  private static final AdEndpoint20 endpoint20 = new AdEndpoint20();
  private static final AdEndpoint21 endpoint21 = new AdEndpoint21();
  private static final AdEndpoint22 endpoint22 = new AdEndpoint22();
  private static final AdEndpoint24 endpoint24 = new AdEndpoint24();
  private static final AdEndpoint25 endpoint25 = new AdEndpoint25();
  private static final AdEndpoint27 endpoint27 = new AdEndpoint27();
  private static final AdFetcher fetcher = new AdFetcher();
  private static final YinMiAdSource endpoint31 = new YinMiAdSource();

  private AdTracker() { }

  public static final void loadAds(final Context context, final AdPosition type, final int pageIndex, final ArrayList<Integer> pool, final AdLoadCallback callback) {
    // The builder chain runs on the network IO executor, so loadAds returns immediately and the
    // calling thread never waits for the load.
    TopNewApplication.APP_EXECUTORS.networkIO().execute(new Runnable() {
      @Override public final void run() {
        // Each addSource pairs an integer key with a source object. Keys 11, 14, 20, 21, 22, 24,
        // 25 and 28 match the ids that replaceUrlMacros switches on.
        new AdLoader.Builder().context(context).pageIndex(pageIndex).position(type).pool(pool).callback(callback)
            .addSource(4, endpoint4)
            .addSource(10, requestLoader)
            .addSource(13, highPriorityLoader)
      .addSource(11, endpoint11).addSource(14, endpoint14).addSource(16, endpoint16).addSource(19, endpoint19)
      .addSource(20, endpoint20).addSource(21, endpoint21).addSource(22, endpoint22).addSource(24, endpoint24)
      .addSource(25, endpoint25).addSource(27, endpoint27).addSource(28, fetcher).addSource(31, endpoint31)
            .build();
      }
    });
  }

  /** Fills the click coordinate macros of the given ad source into the tracking url. */
  public static final String replaceUrlMacros(int adSourceId, String url, int touchStartX, int touchStartY, int touchEndX, int touchEndY, int mWidth, int mHeight){
    // Each case replaces one source's placeholders case-sensitively (ignoreCase false), at every
    // occurrence. Ids without a case, such as 4, 10 or 31, return the url unchanged. For id 14, a
    // url ending in x=__CLICK_DOWN_X__ with touchStartX 120 becomes x=120.
    switch (adSourceId){
    case 11:
      // Source 11 has no placeholders. A JSON TouchCoordinate of the start point plus view width
      // and height is url-encoded and appended as an sk parameter. It is joined with &, which
      // assumes the url already has a query string, and the end coordinates are not used.
      url = url + "&sk=" + URLEncoder.encode(GsonUtil.GsonString(new AdResponse2.TouchCoordinate(touchStartX, touchStartY, mWidth, mHeight)));
      break;
    case 14:
      url = StringsKt.replace(url, "__CLICK_DOWN_X__", String.valueOf(touchStartX), false);
      url = StringsKt.replace(url, "__CLICK_DOWN_Y__", String.valueOf(touchStartY), false);
      url = StringsKt.replace(url, "__CLICK_UP_X__", String.valueOf(touchEndX), false);
      url = StringsKt.replace(url, "__CLICK_UP_Y__", String.valueOf(touchEndY), false);
      break;
    case 20:
      // -999 marks a missing coordinate, this source expects 999 instead
      url = StringsKt.replace(url, "__TSX__", String.valueOf(touchStartX == -999 ? 999: touchStartX), false);
      url = StringsKt.replace(url, "__TSY__", String.valueOf(touchStartY == -999 ? 999: touchStartY), false);
      url = StringsKt.replace(url, "__TEX__", String.valueOf(touchEndX == -999 ? 999: touchEndX), false);
      url = StringsKt.replace(url, "__TEY__", String.valueOf(touchEndY == -999 ? 999: touchEndY), false);
      break;
    case 21:
      // Only the start point is filled for this source; the end coordinates are ignored.
      url = StringsKt.replace(url, "@COCOCLICKX@", String.valueOf(touchStartX), false);
      url = StringsKt.replace(url, "@COCOCLICKY@", String.valueOf(touchStartY), false);
      break;
    case 22:
      url = StringsKt.replace(url, "_UPX_", String.valueOf(touchEndX), false);
      url = StringsKt.replace(url, "_UPY_", String.valueOf(touchEndY), false);
      url = StringsKt.replace(url, "_DOWNX_", String.valueOf(touchStartX), false);
      url = StringsKt.replace(url, "_DOWNY_", String.valueOf(touchStartY), false);
      break;
    case 24:
      url = StringsKt.replace(url, "_ABZMX_", String.valueOf(touchStartX), false);
      url = StringsKt.replace(url, "_ABZMY_", String.valueOf(touchStartY), false);
      url = StringsKt.replace(url, "_ABZCX_", String.valueOf(touchEndX), false);
      url = StringsKt.replace(url, "_ABZCY_", String.valueOf(touchEndY), false);
      break;
    case 25:
      url = StringsKt.replace(url, "_DOWN_X_", String.valueOf(touchStartX), false);
      url = StringsKt.replace(url, "_DOWN_Y_", String.valueOf(touchStartY), false);
      url = StringsKt.replace(url, "_UP_X_", String.valueOf(touchEndX), false);
      url = StringsKt.replace(url, "_UP_Y_", String.valueOf(touchEndY), false);
      // Besides the touch points, this source gets location from AdConfigManager's static
      // longitude and latitude fields, read at call time.
      url = StringsKt.replace(url, "__LON__", String.valueOf(AdConfigManager.longitude), false);
      url = StringsKt.replace(url, "__LAT__", String.valueOf(AdConfigManager.latitude), false);
      break;
    case 28:
      url = StringsKt.replace(url, "A_CLK_PNT_DOWN_X", String.valueOf(touchStartX), false);
      url = StringsKt.replace(url, "A_CLK_PNT_DOWN_Y", String.valueOf(touchStartY), false);
      url = StringsKt.replace(url, "A_CLK_PNT_UP_X", String.valueOf(touchEndX), false);
      url = StringsKt.replace(url, "A_CLK_PNT_UP_Y", String.valueOf(touchEndY), false);
      break;
    default:break;
    }
    return url;
  }

  /**
   * List form of the method above, with the same macro rules per id. For a handled id it returns a
   * new list and leaves the input untouched. For any other id the same list object comes back,
   * possibly null. A null input with a handled id yields an empty list.
   */
  public static final List<String> replaceUrlMacros(int adSourceId, List<String> list, int touchStartX, int touchStartY, int touchEndX, int touchEndY, int mWidth, int mHeight){
    ArrayList<String> tmp = new ArrayList<>();
    switch (adSourceId){
      case 11:
        if( list != null ){
          for (String url : list) {
            AdResponse2.TouchCoordinate touchCoordinate = new AdResponse2.TouchCoordinate(touchStartX, touchStartY, mWidth, mHeight);
            // Unlike the other cases, null or empty urls are dropped here, so the result can be
            // shorter than the input.
            if( !TextUtils.isEmpty(url) ){
              tmp.add(url + "&sk=" + URLEncoder.encode(GsonUtil.GsonString(touchCoordinate)));
            }
          }
        }
        list = tmp;
        break;
      case 14:
        if( list != null ){
          for (String url : list) {
            String trackUrl;
            // A null entry stays null in the result, keeping positions aligned with the input;
            // each step tests the previous result, so a null skips the rest of the chain.
            trackUrl = url == null ? null : StringsKt.replace(url, "__CLICK_DOWN_X__", String.valueOf(touchStartX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "__CLICK_DOWN_Y__", String.valueOf(touchStartY), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "__CLICK_UP_X__", String.valueOf(touchEndX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "__CLICK_UP_Y__", String.valueOf(touchEndY), false);
            tmp.add(trackUrl);
          }
        }
        list = tmp;
        break;
      case 20:
        if( list != null ){
          for (String url : list) {
            String trackUrl;
            // Maps -999 to 999 exactly as the single-url version does, so both forms produce
            // identical urls.
            trackUrl = url == null ? null : StringsKt.replace(url, "__TSX__", String.valueOf(touchStartX == -999 ? 999 : touchStartX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "__TSY__", String.valueOf(touchStartY == -999 ? 999 : touchStartY), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "__TEX__", String.valueOf(touchEndX == -999 ? 999 : touchEndX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "__TEY__", String.valueOf(touchEndY == -999 ? 999 : touchEndY), false);
            tmp.add(trackUrl);
          }
        }
        list = tmp;
        break;
      case 21:
        if( list != null ){
          for (String url : list) {
            String trackUrl;
            trackUrl = url == null ? null : StringsKt.replace(url, "@COCOCLICKX@", String.valueOf(touchStartX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "@COCOCLICKY@", String.valueOf(touchStartY), false);
            tmp.add(trackUrl);
          }
        }
        list = tmp;;
        break;
      case 22:
        if( list != null ){
          for (String url : list) {
            String trackUrl;
            trackUrl = url == null ? null : StringsKt.replace(url, "_UPX_", String.valueOf(touchEndX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "_UPY_", String.valueOf(touchEndY), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "_DOWNX_", String.valueOf(touchStartX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "_DOWNY_", String.valueOf(touchStartY), false);
            tmp.add(trackUrl);
          }
        }
        list = tmp;
        break;
      case 24:
        if( list != null ){
          for (String url : list) {
            String trackUrl;
            trackUrl = url == null ? null : StringsKt.replace(url, "_ABZMX_", String.valueOf(touchStartX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "_ABZMY_", String.valueOf(touchStartY), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "_ABZCX_", String.valueOf(touchEndX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "_ABZCY_", String.valueOf(touchEndY), false);
            tmp.add(trackUrl);
          }
        }
        list = tmp;
        break;
      case 25:
        if( list != null ){
          for (String url : list) {
            String trackUrl;
            trackUrl = url == null ? null : StringsKt.replace(url, "_DOWN_X_", String.valueOf(touchStartX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "_DOWN_Y_", String.valueOf(touchStartY), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "_UP_X_", String.valueOf(touchEndX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "_UP_Y_", String.valueOf(touchEndY), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "__LON__", String.valueOf(AdConfigManager.longitude), false);
            // Every entry of one call gets the same location, taken from the static fields as each
            // url is processed.
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "__LAT__", String.valueOf(AdConfigManager.latitude), false);
            tmp.add(trackUrl);
          }
        }
        list = tmp;
        break;
      case 28:
        if( list != null ){
          for (String url : list) {
            String trackUrl;
            trackUrl = url == null ? null : StringsKt.replace(url, "A_CLK_PNT_DOWN_X", String.valueOf(touchStartX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "A_CLK_PNT_DOWN_Y", String.valueOf(touchStartY), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "A_CLK_PNT_UP_X", String.valueOf(touchEndX), false);
            trackUrl = trackUrl == null ? null : StringsKt.replace(trackUrl, "A_CLK_PNT_UP_Y", String.valueOf(touchEndY), false);
            tmp.add(trackUrl);
          }
        }
        list = tmp;
        break;
      default:break;
    }
    return list;
  }

  // Other names the callers use for the methods above.
  public static final void loadAd(final Context context, final AdPosition type, final int pageIndex, final ArrayList<Integer> pool, final AdLoadCallback callback) {
    // No extra logic here; loadAds serves all three load names, so behaviour changes belong there.
    loadAds(context, type, pageIndex, pool, callback);
  }

  public static final void loadApiAd(final Context context, final AdPosition type, final int pageIndex, final ArrayList<Integer> pool, final AdLoadCallback callback) {
    loadAds(context, type, pageIndex, pool, callback);
  }

  public static final String buildClickUrl(int adSourceId, String url, int touchStartX, int touchStartY, int touchEndX, int touchEndY, int mWidth, int mHeight) {
    // Forwards unchanged, so any change to replaceUrlMacros' rules affects every url alias at
    // once.
    return replaceUrlMacros(adSourceId, url, touchStartX, touchStartY, touchEndX, touchEndY, mWidth, mHeight);
  }

  public static final String fillUrl(int adSourceId, String url, int touchStartX, int touchStartY, int touchEndX, int touchEndY, int mWidth, int mHeight) {
    return replaceUrlMacros(adSourceId, url, touchStartX, touchStartY, touchEndX, touchEndY, mWidth, mHeight);
  }

  public static final String adjustTrackUrls(int adSourceId, String url, int touchStartX, int touchStartY, int touchEndX, int touchEndY, int mWidth, int mHeight) {
    return replaceUrlMacros(adSourceId, url, touchStartX, touchStartY, touchEndX, touchEndY, mWidth, mHeight);
  }

  /**
   * Overloads the string alias with the list form. Java picks the overload by the static type of
   * the second argument, so passing a bare null literal does not compile as ambiguous.
   */
  public static final List<String> adjustTrackUrls(int adSourceId, List<String> list, int touchStartX, int touchStartY, int touchEndX, int touchEndY, int mWidth, int mHeight) {
    return replaceUrlMacros(adSourceId, list, touchStartX, touchStartY, touchEndX, touchEndY, mWidth, mHeight);
  }

  public static final List<String> fillUrls(int adSourceId, List<String> list, int touchStartX, int touchStartY, int touchEndX, int touchEndY, int mWidth, int mHeight) {
    return replaceUrlMacros(adSourceId, list, touchStartX, touchStartY, touchEndX, touchEndY, mWidth, mHeight);
  }

  public static final List<String> resolveUrls(int adSourceId, List<String> list, int touchStartX, int touchStartY, int touchEndX, int touchEndY, int mWidth, int mHeight) {
    return replaceUrlMacros(adSourceId, list, touchStartX, touchStartY, touchEndX, touchEndY, mWidth, mHeight);
  }

  public static final void trackUrls(final List<String> urls) {
    // The four list aliases all end in track(urls), the fire-and-forget path whose results are
    // only logged.
    track(urls);
  }

  public static final void reportTrackUrls(final List<String> urls) {
    track(urls);
  }

  public static final void report(final List<String> urls) {
    track(urls);
  }

  public static final void reportUrl(final List<String> urls) {
    track(urls);
  }

  public static final Call<String> request(final String url, Callback<String> callback) {
    // Returns the Call from trackWithCallback, or null when nothing was sent.
    return trackWithCallback(url, callback);
  }
}
