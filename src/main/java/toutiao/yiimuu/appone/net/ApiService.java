/*
 * Declares the app's Retrofit endpoints: ad requests to several ad services, article and channel
 * listings, hot-search and raw text fetches, and a generic form post. Each method returns a Call
 * or, for the form post, an RxJava Observable, and Retrofit builds the request from the path, the
 * static @Headers lines and the annotated arguments. The urlname, adtype and third_type header
 * values are fixed per method and go out with every request that method sends. Defaults holds
 * static helpers that take a bit mask, replace the masked arguments with default values, then call
 * the matching interface method.
 */
package toutiao.yiimuu.appone.net;

import android.os.Build;

import com.ad.yingcheng.YcAdProtos;
import com.google.gson.JsonObject;
import com.quadario.common.entity.HttpBaseEntity;
import com.quadario.common.utils.AppUtil;
import com.quadario.common.utils.AppUtil2;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.NetType;
import com.quadario.common.utils.NetworkUtil;
import com.quadario.common.utils.OperatorType;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import toutiao.yiimuu.appone.ad2.AdFetcher;
import toutiao.yiimuu.appone.ad2.YinMiAdSource;
import toutiao.yiimuu.appone.base.TopNewApplication;
import toutiao.yiimuu.appone.ad3.AdApiModels;
import toutiao.yiimuu.appone.ad3.AdFlowWrapper;
import toutiao.yiimuu.appone.ad3.AdModel;
import toutiao.yiimuu.appone.ad3.AdModels;
import toutiao.yiimuu.appone.ad3.AdModels2;
import toutiao.yiimuu.appone.ad3.AdModels3;
import toutiao.yiimuu.appone.ad3.AdModels4;
import toutiao.yiimuu.appone.ad3.Fsa99Response;
import toutiao.yiimuu.appone.ad3.AdResponse2;
import toutiao.yiimuu.appone.ad3.BidModels;
import toutiao.yiimuu.appone.ad3.PostAdResponse;
import toutiao.yiimuu.appone.ad3.ResponseModels;
import toutiao.yiimuu.appone.news.NewsModels2;
import toutiao.yiimuu.appone.main.home.search2.HotSearch;

/**
 * description ：retrofit请求的相关定义
 */
public interface ApiService {

    /**
     * Posts the map as an application/x-www-form-urlencoded body to the root path and emits the
     * response parsed as HttpBaseEntity of JsonObject.
     */
    @FormUrlEncoded
    @POST("/")
    Observable<HttpBaseEntity<JsonObject>> postForm(@FieldMap Map<String, String> fields);

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * unlike the absolute paths used elsewhere. mac is marked encoded, so Retrofit puts it in the
     * query unchanged and the caller must pass it already URL-encoded.
     */
    @Headers({"urlname:ad", "adtype:4"})
    @GET("v/v2.do")
    Call<AdFlowWrapper> fetchCodeAd(@Query("code_id") String code_id,
                                    @Query("os_ver") String os_ver,
                                    @Query("app_pkg") String app_pkg,
                                    @Query("app_ver") String app_ver,
                                    @Query("device_type") int device_type,
                                    @Query("os_type") int os_type,
                                    @Query("vendor") String vendor,
                                    @Query("model") String model,
                                    @Query("imei") String imei,
                                    @Query(encoded = true, value = "mac") String mac,
                                    @Query("android_id") String android_id,
                                    @Query("sw") int sw,
                                    @Query("sh") int sh,
                                    @Query("ot") int ot,
                                    @Query("ct") int ct
    );

    /**
     * The body is a protobuf message, so the Retrofit instance needs a converter able to write it;
     * the Content-Type header labels the body as protobuf.
     */
    @Headers({"Content-Type: application/x-protobuf", "urlname:ad", "adtype:10"})
    @POST("/madx")
    Call<YcAdProtos.MobadsResponse> requestMobadsAd(@Body YcAdProtos.MobadsRequest requests);


    /**
     * The request body is a String built by the caller rather than an object for a converter to
     * serialize.
     */
    @Headers({"urlname:ad", "adtype:11"})
    @POST("/v3/json")
    Call<AdResponse2> requestJsonAd(@Body String requests);

    /**
     * appname and ua are marked encoded and go into the URL unchanged; lon and lat may be null,
     * and Retrofit leaves out any query parameter whose value is null.
     */
    @Headers({"urlname:ad", "adtype:14"})
    @GET("/ssp")
    Call<AdModels3.Response> fetchRsAd(@Query("tagid") String tagid,
                                         @Query("appid") String appid,
                                         @Query(encoded = true, value = "appname") String appname,
                                         @Query("pkgname") String pkgname,
                                         @Query("appversion") String appversion,
                                         @Query("os") int os,
                                         @Query("osv") String osv,
                                         @Query("carrier") int carrier,
                                         @Query("conn") int conn,
                                         @Query("ip") String ip,
                                         @Query("make") String make,
                                         @Query("model") String model,
                                         @Query("imei") String imei,
                                         @Query("anid") String androidid,
                                         @Query("mac") String mac,
                                         @Query("lon") String lon,
                                         @Query("lat") String lat,
                                         @Query("sw") int sw,
                                         @Query("sh") int sh,
                                         @Query("devicetype") int devicetype,
                                         @Query(encoded = true, value = "ua") String ua,
                                         @Query("adt") int adt);

    /**
     * Every parameter is marked encoded, so ip, ua, device and app go into the URL as given;
     * Defaults.fetchFancyAd$default can fill device and app with JSON text from Gson.
     */
    @GET("/ade/v1/adEngine/adBidding")
    @Headers({"urlname:ad", "adtype:27"})
    Call<AdModels2.Response> fetchFancyAd(
            @Query(encoded = true, value = "ip") String ip,
            @Query(encoded = true, value = "ua") String ua,
            @Query(encoded = true, value = "si") String si,
            @Query(encoded = true, value = "mkey") String mkey,
            @Query(encoded = true, value = "device_type") int device_type,
            @Query(encoded = true, value = "device") String device,
            @Query(encoded = true, value = "v") int v,
            @Query(encoded = true, value = "app") String app);

    /**
     * The request is an AdModels4.Request object, so the configured converter serializes it; most
     * other ad posts here take a prebuilt String instead.
     */
    @Headers({"urlname:ad", "adtype:16"})
    @POST("/shuttle")
    Call<AdModels4.Response> requestShuttle(@Body AdModels4.Request body);

    /**
     * Headers in the map are added to the fixed ones for this call only.
     */
    @Headers({"urlname:third_content", "third_type:1", "Content-Type:application/json"})
    @POST("/headLine/articleListApi")
    Call<ResponseModels.HttResponse> fetchArticleList(@Body String body, @HeaderMap Map<String, Object> head);

    @Headers({"ContentType: application/json", "urlname:ad", "adtype:19"})
    @POST("/frontend/api/ad/pull")
    Call<AdApiModels.Response> requestFrontendAd(@Body AdApiModels.Request request);

    /**
     * All eighteen values are sent as query parameters; Defaults.fetchFsa99Ad$default can fill
     * most of them from the device.
     */
    @Headers({"urlname:ad", "adtype:20"})
    @GET("/arequest")
    Call<Fsa99Response> fetchFsa99Ad(@Query("rid") String rid,
                                  @Query("version") String version,
                                  @Query("timestamp") long timestamp,
                                  @Query("slotid") String slotid,
                                  @Query("reqtimes") int reqtimes,
                                  @Query("apppackage") String apppackage,
                                  @Query("appversion") String appversion,
                                  @Query("devicetype") String devicetype,
                                  @Query("ostype") String ostype,
                                  @Query("osversion") String osversion,
                                  @Query("imei") String imei,
                                  @Query("androidid") String androidid,
                                  @Query("brand") String brand,
                                  @Query("model") String model,
                                  @Query("ip") String ip,
                                  @Query("ua") String ua,
                                  @Query("networktype") String networktype,
                                  @Query("operatortype") String operatortype);

    /**
     * head adds per-call headers alongside the fixed version header.
     */
    @Headers({"urlname:ad", "adtype:21", "ContentType: application/json; charset=utf-8", "X-CAD-S2S-VER: 2.0"})
    @POST("/core/ssp/bid/chance")
    Call<BidModels.Response> requestBidChance(@Body String data, @HeaderMap Map<String, Object> head);

    @Headers({"urlname:ad", "adtype:22", "ContentType: application/json; charset=utf-8"})
    @POST("/postv")
    Call<PostAdResponse.AdItem> postAd(@Body String body);

    @Headers({"urlname:ad", "adtype:24", "content-type:application/json;charset=utf-8"})
    @POST("/zmtmobads/v4/getAd.do")
    Call<AdModels.Response> requestZmAd(@Body String body);

    @Headers({"urlname:ad", "adtype:25", "Content-Type: application/json; charset=utf-8"})
    @POST("/v2/sts/ch/236")
    Call<AdModel.Response> requestStsAd(@Body String body, @HeaderMap Map<String, Object> head);

    /**
     * Query parameters come entirely from the map, one entry per parameter.
     */
    @Headers({"urlname:source_163"})
    @GET("/api-server/api/v1/info/raw/list")
    Call<NewsModels2.Result<NewsModels2.NewsResult>> fetchRawInfoList(@QueryMap Map<String, Object> param);

    @Headers({"urlname:source_163"})
    @GET("/api-server/api/v1/info/raw/related")
    Call<NewsModels2.Result<NewsModels2.Recommend>> fetchRawRelated(@QueryMap Map<String, Object> param);

    @Headers({"urlname:ad", "adtype:28", "ContentType: application/json; charset=utf-8"})
    @POST("/ad/get")
    Call<AdFetcher.Ad4Response> requestAdGet(@Body String body);

    @Headers({"urlname:source_163"})
    @GET("/api-server/api/v1/channel/list")
    Call<NewsModels2.Result<NewsModels2.ChannelResult>> fetchChannelList(@QueryMap Map<String, Object> param);

    @Headers({"urlname:source_163"})
    @GET("/api-server/api/v1/info/raw/detail")
    Call<NewsModels2.Result<NewsModels2.NewDetail>> fetchRawInfoDetail(@QueryMap Map<String, Object> param);

    @GET()
    Call<List<HotSearch.HotSearchItem>> fetchRawList(@Url String url);

    /**
     * Same as fetchRawList, but the body comes back as a String.
     */
    @GET
    Call<String> fetchRaw(@Url String url);

    @Headers({"urlname:ad", "adtype:31"})
    @POST("/adx/ad")
    Call<YinMiAdSource.Response> requestAdx(@Body String body);

    /**
     * Fills in the default argument values selected by the bit mask, then delegates to the service.
     */
    final class Defaults {
        /**
         * Bit i of mask stands for argument i after service, counting tagId as 0, and a set bit
         * replaces that argument with a default. For example mask 32 + 128 = 160 sets os to 1 and
         * carrier to 0, and mask 65536 sends lat as null so it is left out of the query.
         */
        @Headers({"urlname:ad", "adtype:14"})
        @GET("/ssp")
        public static Call fetchRsAd$default(ApiService service, String tagId, String appId, String appName, String pkgName, String appVersion, int os, String osv, int carrier, int conn, String ip, String make, String model, String imei, String androidId, String mac, String lon, String lat, int sw, int sh, int deviceType, String ua, int adt, int mask, Object superCall) {
            // A non-null superCall is rejected; only direct calls with a mask are handled.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchRsAd");
            }
            // Defaults: os 1, carrier 0, conn 0, lon and lat null, deviceType 1, adt 3; every
            // other argument passes through as given.
            return service.fetchRsAd(tagId, appId, appName, pkgName, appVersion, (mask & 32) != 0 ? 1 : os, osv, (mask & 128) != 0 ? 0 : carrier, (mask & 256) != 0 ? 0 : conn, ip, make, model, imei, androidId, mac, (mask & 32768) != 0 ? (String) null : lon, (65536 & mask) != 0 ? (String) null : lat, sw, sh, (mask & 524288) != 0 ? 1 : deviceType, ua, (mask & 2097152) != 0 ? 3 : adt);
        }

        @GET("/arequest")
        @Headers({"urlname:ad", "adtype:20"})
        public static Call fetchFsa99Ad$default(ApiService service, String rid, String version, long timestamp, String slotId, int reqTimes, String appPackage, String versionCode, String deviceType, String osType, String osVersion, String imei, String androidID, String brand, String model, String ip, String ua, String netType, String operatorType, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchFsa99Ad");
            }
            // Bits follow argument order starting with rid as bit 0, so 0x2 is version, 0x10
            // reqTimes and 0x40 the app version. With mask 0x2 | 0x10 = 0x12 the request goes out
            // with version 1.2 and reqtimes 1, all else as passed.
            String version_1 = (mask & 2) != 0 ? "1.2" : version;
            int reqTimes_1 = (mask & 0x10) != 0 ? 1 : reqTimes;
            String versionCode_1;
            if ((mask & 0x40) != 0) {
                // The appversion query receives the app's version name read through AppUtil, not a
                // version code.
                versionCode_1 = AppUtil.getVersionName(TopNewApplication.getAppInstance());
            } else {
                versionCode_1 = versionCode;
            }
            // Bits 0x80 and 0x100 give the fixed values phone and android; 0x200, 0x1000 and
            // 0x2000 read the OS release, brand and model from Build.
            String deviceType_1 = (mask & 0x80) != 0 ? "phone" : deviceType;
            String osType_1 = (mask & 0x100) != 0 ? "android" : osType;
            String osVersion_1;
            if ((mask & 0x200) != 0) {
                osVersion_1 = Build.VERSION.RELEASE;
            } else {
                osVersion_1 = osVersion;
            }
            String imei_1;
            if ((mask & 0x400) != 0) {
                // A null device id becomes an empty string, so the imei parameter is still sent,
                // empty, rather than dropped.
                String deviceImei = com.umeng.commonsdk.statistics.common.DeviceConfig.getDeviceIdForGeneral(TopNewApplication.getAppInstance());
                imei_1 = deviceImei == null ? "" : deviceImei;
            } else {
                imei_1 = imei;
            }
            String androidID_1;
            if ((mask & 0x800) != 0) {
                // Same null-to-empty rule for the Android id.
                String deviceAndroidId = com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(TopNewApplication.getAppInstance());
                androidID_1 = deviceAndroidId == null ? "" : deviceAndroidId;
            } else {
                androidID_1 = androidID;
            }
            String brand_1;
            if ((mask & 0x1000) != 0) {
                brand_1 = Build.BRAND;
            } else {
                brand_1 = brand;
            }
            String model_1;
            if ((mask & 0x2000) != 0) {
                model_1 = Build.MODEL;
            } else {
                model_1 = model;
            }
            String ip_1;
            if ((mask & 0x4000) != 0) {
                ip_1 = NetworkUtil.getNetIp();
            } else {
                ip_1 = ip;
            }
            // The user agent comes from AppUtil2 when bit 0x8000 is set, just as bit 0x4000 asks
            // NetworkUtil for the IP.
            String ua_1 = (mask & 0x8000) != 0 ? AppUtil2.getUserAgent() : ua;
            String netType_1;
            if ((mask & 0x10000) != 0) {
                // WIFI, 2G, 3G and 4G map to fixed labels; any other network type, or null, yields
                // an empty string.
                NetType networkType = NetworkUtil.getNetworkType(TopNewApplication.getAppInstance());
                if (networkType != null) {
                    switch (networkType) {
                        case WIFI:
                            netType_1 = "WIFI";
                            break;
                        case G2:
                            netType_1 = "2G";
                            break;
                        case G3:
                            netType_1 = "3G";
                            break;
                        case G4:
                            netType_1 = "4G";
                            break;
                        default:
                            netType_1 = "";
                            break;
                    }
                } else {
                    netType_1 = "";
                }
            } else {
                netType_1 = netType;
            }
            String operatorType_1;
            if ((mask & 0x20000) != 0) {
                // The three named carrier constants map to fixed labels, and any other value, or
                // null, becomes Other.
                OperatorType operator = NetworkUtil.getOperatorType(TopNewApplication.getAppInstance());
                if (operator != null) {
                    switch (operator) {
                        case ChinaMobile:
                            operatorType_1 = "ChinaMobile";
                            break;
                        case ChinaUnicom:
                            operatorType_1 = "ChinaUnicom";
                            break;
                        case ChinaTelecom:
                            operatorType_1 = "ChinaTelcom";
                            break;
                        default:
                            operatorType_1 = "Other";
                            break;
                    }
                } else {
                    operatorType_1 = "Other";
                }
            } else {
                operatorType_1 = operatorType;
            }

            // rid, timestamp, slotId and appPackage are never defaulted and always pass through
            // unchanged.
            return service.fetchFsa99Ad(rid, version_1, timestamp, slotId, reqTimes_1, appPackage, versionCode_1, deviceType_1, osType_1, osVersion_1, imei_1, androidID_1, brand_1, model_1, ip_1, ua_1, netType_1, operatorType_1);
        }

        @GET("/ade/v1/adEngine/adBidding")
        @Headers({"urlname:ad", "adtype:27"})
        public static Call fetchFancyAd$default(ApiService service, String ip, String ua, String si, String mkey, int deviceType, String device, int v, String app, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchFancyAd");
            }
            // Bits follow the argument order from ip as bit 0: 1 fetches the current IP, 2 the
            // user agent, 16 and 64 set deviceType and v to 1, and 32 and 128 serialize a new
            // default Device or App object to JSON with GsonUtil. si and mkey are never defaulted.
            return service.fetchFancyAd((mask & 1) != 0 ? NetworkUtil.getNetIp() : ip, (mask & 2) != 0 ? AppUtil2.getUserAgent() : ua, si, mkey, (mask & 16) != 0 ? 1 : deviceType, (mask & 32) != 0 ? GsonUtil.GsonString(new AdModels2.AdRequest.Device()) : device, (mask & 64) != 0 ? 1 : v, (mask & 128) != 0 ? GsonUtil.GsonString(new AdModels2.AdRequest.App()) : app);
        }
    }
}
