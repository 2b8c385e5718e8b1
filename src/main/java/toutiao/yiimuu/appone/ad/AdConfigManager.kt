/*
 * Initializes the ad SDKs, pulls ad configuration from the server, and splices ad placeholder
 * items into feed lists. fetchAdConfig fills the object-level type lists, gaps and counters. The
 * insert methods then read these values, drawing ad types from round-robin pools that refill from
 * the network lists. refreshAdConfig first applies the AdConfigInfo cached in SharedPreferences,
 * then replaces adList only when the server's configVersion differs, and pickAd chooses from that
 * list. startDownload queues an APK download through ThinDownloadManager and relays its status to
 * a DownloadListener.
 */
package toutiao.yiimuu.appone.ad

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.thin.downloadmanager.DefaultRetryPolicy
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListenerV1
import com.thin.downloadmanager.ThinDownloadManager
import com.db.ta.sdk.TaSDK
import com.google.gson.JsonObject
import com.miui.zeus.mimo.sdk.MimoSdk
import com.qq.e.comm.managers.GDTADManager
import com.quadario.common.net.NetCallBack
import com.quadario.common.utils.AppUtil
import com.quadario.common.utils.BASE64
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.LogUtil
import com.quadario.common.utils.NetworkUtil
import com.quadario.common.utils.SPUtil
import java.io.File
import java.lang.ref.WeakReference
import kotlin.random.Random
import toutiao.yiimuu.appone.adconfig.AdPosKey
import toutiao.yiimuu.appone.base.TopNewApplication
import toutiao.yiimuu.appone.config.AdConfig
import toutiao.yiimuu.appone.ad3.AdConfigInfo
import toutiao.yiimuu.appone.ad3.AdInfo
import toutiao.yiimuu.appone.ad3.AdItem
import toutiao.yiimuu.appone.ad3.DownloadAdInfo
import toutiao.yiimuu.appone.net.ApiClient
import toutiao.yiimuu.appone.util.Androidutils

object AdConfigManager {
    private val defaultAdTypes = intArrayOf(1, 11)

    private val emptyTypes = intArrayOf()
    @JvmField
    var sdkEnabled = false

    /** 推荐流广告插入的广告类型（按顺序循环使用，来自网络配置），初始为空从网络获取 */
    @JvmStatic
    var adNetRecommendTypes: ArrayList<Int>? = null

    /** 详情流广告插入的广告类型（按顺序循环使用，来自网络配置），初始为空从网络获取 */
    @JvmStatic
    var adNetDetailTypes: ArrayList<Int>? = null

    /** 超级点击广告类型（来自网络配置），初始为空从网络获取 */
    @JvmStatic
    var superClickTypes: ArrayList<Int>? = null

    /** 无穷轮询队列：推荐流广告类型临时池（用尽后从 adNetRecommendTypes 重填一轮） */
    private val adNetRecommendTempTypePool = ArrayList<Int>()

    /** 无穷轮询队列：详情流广告类型临时池（用尽后从 adNetDetailTypes 重填一轮） */
    private val adNetDetailTempTypePool = ArrayList<Int>()

    /** 超级点击广告类型临时池 */
    private val superClickTempTypePool = ArrayList<Int>()
    /** 超级点击每次展示的任务数 */
    const val SUPER_CLICK_GROUP_SIZE = 4

    /** 超级点击列表过期（分钟），返回页面时超过则刷新 */
    const val SUPER_CLICK_REFRESH_MINUTES = 5
    /** 推荐流首条广告插入位置（下标）及广告间隔（条），来自网络配置，默认4 */
    private var firstAdPosition = 4

    /** 详情流广告间隔（条，来自网络配置，默认2条） */
    private var adGap = 2
    /**
     * Overwritten by "pCount" from the fetchAdConfig response, and reset to 30 when that field is
     * missing or not an int.
     */
    @JvmStatic
    var pageCount = 30
    @JvmField
    var appId = ""
    /**
     * Replaced by the response's "url". It falls back to this default when the field is absent,
     * unreadable or empty.
     */
    @JvmField
    var adConfigUrl = "https://a.news.example/api/d/5gv0si"
    @JvmField
    var latitude = 32.210406
    @JvmField
    var longitude = 121.622480
    @JvmField
    var sysOpen = 1
    /**
     * Taken from "s_ad_count". Unlike pageCount, it keeps its current value when the field is
     * missing.
     */
    @JvmField
    var adCount = 30
    @JvmField
    var adCacheTime = 5

    /**
     * Stored GDT ids are loaded into AdConfig.GdtConfig before GDTADManager is initialized, so a
     * cached appId is used. MimoSdk is set up only when Androidutils.isXiaomi() is true.
     */
    @JvmStatic
    fun init(application: Application) {
        loadGdtConfig(application)
        TaSDK.init(application)
        if (Androidutils.isXiaomi()) {
            MimoSdk.init(application, "", "fake_app_key", "fake_app_token")
            MimoSdk.setEnableUpdate(false)
        }
    }
    /**
     * True only when initWith succeeded and the later poFactory probe threw nothing.
     */
    @JvmField
    var gdtInitialized = false
    /**
     * Decodes a Base64 JSON AdPosKey from preferences and copies its position ids into
     * AdConfig.GdtConfig. It then initializes GDTADManager with that appId. When nothing is
     * stored, whatever appId GdtConfig already holds is used.
     */
    private fun loadGdtConfig(context: Context) {
        val json = SPUtil.getInstance(context).getString("", "")
        if (!TextUtils.isEmpty(json)) {
            val bytes = BASE64.decode(json)
            val string = String(bytes, Charsets.UTF_8)
            val adPosKey = GsonUtil.GsonToBean(string, AdPosKey::class.java)
            AdConfig.GdtConfig.appId = adPosKey.appId
            AdConfig.GdtConfig.bannerPosId = adPosKey.bannerPosId
            AdConfig.GdtConfig.interstitialPosId = adPosKey.interteristalPosId
            AdConfig.GdtConfig.nativeCommentPosId = adPosKey.nativeCommentPosId
            AdConfig.GdtConfig.nativeExpressPosId = adPosKey.nativeExpressPosId
            AdConfig.GdtConfig.nativeExpressDetailPosId = adPosKey.nativeExpressDetailPosId
            AdConfig.GdtConfig.nativeExpressSupportVideoPosId = adPosKey.nativeExpressSupportVideoPosId
            AdConfig.GdtConfig.nativePosId = adPosKey.nativePosId
            AdConfig.GdtConfig.splashPosId = adPosKey.splashPosId
        }

        gdtInitialized = GDTADManager.getInstance().initWith(context, AdConfig.GdtConfig.appId)
        // Reading pm.poFactory acts as a probe: any exception here marks the SDK as not
        // initialized, even if initWith returned true.
        try {
            GDTADManager.getInstance().pm.poFactory
        } catch (e: Exception) {
            e.printStackTrace()
            gdtInitialized = false
        }
    }

    /**
     * 重置广告插入配置
     */
    @JvmStatic
    fun reset(context: Context) {
        // Clearing both type lists makes the next insertAds or insertRecommendAds call trigger
        // fetchAdConfig. The temp pools are not cleared, so leftover types from the previous round
        // are still served first.
        adNetRecommendTypes = null
        adNetDetailTypes = null
        adGap = 2
        firstAdPosition = 4
    }
    /**
     * Compares the Gson JSON of adInfo with the Base64-decoded string stored under key. It writes
     * the new JSON only when they differ and returns true exactly when it wrote.
     */
    private fun persistIfChanged(key: String, adInfo: AdPosKey): Boolean {
        val context = TopNewApplication.getAppInstance()
        val sp = SPUtil.getInstance(context)
        val newJson = GsonUtil.GsonString(adInfo)
        val oldBytes = BASE64.decode(sp.getString(key, ""))
        val oldStr = String(oldBytes, Charsets.UTF_8)
        val changed = newJson != oldStr
        if (changed) {
            val newBytes = newJson.toByteArray(Charsets.UTF_8)
            sp.putString(key, BASE64.encode(newBytes))
        }
        return changed
    }

    /**
     * Sends device model, stored userid, version code and channel. The response is handled
     * asynchronously, so callers that trigger this still use the current values for the ongoing
     * insert.
     */
    @JvmStatic
    fun fetchAdConfig(context: Context) {
        val params = hashMapOf<String, Any>()
        params["type"] = AppUtil.getPhone_model()
        params["userid"] = SPUtil.getInstance(context).getString("userid_newtop", "")
        params["and_version"] = AppUtil.getVersionCode(context)
        params["channel"] = AppUtil.getChannel(context)
        params[""] = 1
        val paramsStr = GsonUtil.GsonString(params)
        ApiClient.getInstance().requestData("news.ExchangeHandler.adConfigN", paramsStr, object : NetCallBack<JsonObject>(){
            override fun success(`object`: JsonObject?) {
                parseResponse(`object` as JsonObject)
            }

            // The first try block persists each ad position entry. An exception there skips the
            // remaining entries but not the parsing below, and each later field has its own
            // fallback.
            fun parseResponse(jsonElement: JsonObject) {
                try {
                    val jsonArray = jsonElement.getAsJsonArray("")
                    val arrayCount = jsonArray.size()

                    for (i in 0 until arrayCount) {
                        val dataJson = jsonArray.get(i).toString()
                        val adPosKey: AdPosKey = GsonUtil.GsonToBean<AdPosKey>(dataJson, AdPosKey::class.java)
                        // GDT is re-initialized only when persistIfChanged actually stored a
                        // different entry, so an unchanged config causes no SDK reload.
                        if (persistIfChanged(adPosKey.adType, adPosKey)) {
                            when (adPosKey.adType) {
                                "" -> {
                                    loadGdtConfig(context)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // The reported device IP goes to NetworkUtil unless it starts with a loopback
                    // prefix. A missing field is only logged.
                    val ip = jsonElement.get("deviceip").asString
                    if (!ip.startsWith("127.0") && !ip.startsWith("")) {
                        NetworkUtil.setNetworkIp(ip)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                adCount = try { jsonElement.get("s_ad_count").asInt } catch (e: Exception) { adCount }
                adCacheTime = try { jsonElement.get("s_ad_cache_time").asInt } catch (e: Exception) { adCacheTime }
                sysOpen = try { jsonElement.get("").asInt } catch (e: Exception) { 1 }
                pageCount = try { jsonElement.get("pCount").asInt } catch (e: Exception) { 30 }
                // adNetRecommendTypes always becomes non-null here, even when empty. insertAds
                // then stops refetching, and nextAdNetRecommendType falls back to type 1.
                val arr = jsonElement.getAsJsonArray("")
                val list = ArrayList<Int>()
                val n = arr?.size() ?: 0
                for (i in 0 until n) list.add(arr.get(i).asInt)
                adNetRecommendTypes = list
                // Fallback is 2 here, while reset restores 4.
                firstAdPosition = try { jsonElement.get("").asInt } catch (e: Exception) { 2 }
                val detailJsonArray = jsonElement.getAsJsonArray("")
                val detailList = ArrayList<Int>()
                if (detailJsonArray != null) {
                    val n = detailJsonArray.size()
                    for (i in 0 until n) detailList.add(detailJsonArray.get(i).asInt)
                }
                val superClickArray = jsonElement.getAsJsonArray("")
                val superClickList = ArrayList<Int>()
                if (superClickArray != null) {
                    val n = superClickArray.size()
                    for (i in 0 until n) superClickList.add(superClickArray.get(i).asInt)
                }
                // Both lists are replaced, never merged. A null array yields an empty list.
                superClickTypes = superClickList
                adNetDetailTypes = detailList
                // Keeps the current gap when "rnum" is absent, and uses 2 only when the field
                // exists but cannot be read as an int.
                adGap = try { if (jsonElement.has("rnum")) jsonElement.get("rnum").asInt else adGap } catch (e: Exception) { 2 }
                adConfigUrl = try { if (jsonElement.has("url")) jsonElement.get("url").asString else "https://a.news.example/api/d/5gv0si" } catch (e: Exception) { "https://a.news.example/api/d/5gv0si" }
                if (android.text.TextUtils.isEmpty(adConfigUrl)) {
                    adConfigUrl = "https://a.news.example/api/d/5gv0si"
                }
            }

            // Failures are ignored: all fields keep their previous values, and null type lists
            // make the next insert call fetch again.
            override fun onfail(errorRes: String?, errorCode: Int, throwable: Throwable?) {
            }

        }
            )
    }
    /** 当前广告配置版本（版本一致时不更新） */
    @JvmField
    var configVersion: String = ""
    /** 当前生效的广告列表 */
    @JvmField
    var adList: ArrayList<AdInfo> = arrayListOf()

    /**
     * 推荐流广告插入入口：配置缺失时先拉取配置，再在固定位置插入广告 item。
     */
    @JvmStatic
    fun insertAds(infoList: ArrayList<Any>): ArrayList<Any> {
        // Refreshes when no ads are loaded or no version is known. Both requests are asynchronous,
        // so this call inserts using the values held right now.
        if (adList.isEmpty() || TextUtils.isEmpty(configVersion)) {
            refreshAdConfig(TopNewApplication.getAppInstance())
        }
        if (adNetRecommendTypes == null && TopNewApplication.getAppInstance() != null) {
            fetchAdConfig(TopNewApplication.getAppInstance())
        }
        val infoListSize = infoList.size
        for (i in 0 until infoListSize) {
            // With firstAdPosition 4, positions are 4, 9, 14…, leaving four original items between
            // ads. For 10 items: insert at 4 (size 11), then at 9 (size 12); 14 > 12, so nothing
            // more is inserted.
            val plus = firstAdPosition + (firstAdPosition + 1) * i
            if (plus <= infoList.size) {
                infoList.add(plus, AdItem(nextAdNetRecommendType()))
                // The extra AdItem(8) follows only the first ad. It shifts later items by one, so
                // with position 4 only three originals sit between the AdItem(8) and the ad at 9.
                if (plus == firstAdPosition && Androidutils.isXiaomi() && MimoSdk.isSdkReady()) {
                    infoList.add(plus + 1, AdItem(8))
                }
            }
        }
        return infoList
    }
    /**
     * Ignores the network config: AdItem(18) goes at the fixed positions 4, 9, 14… while each
     * position stays within the growing list.
     */
    @JvmStatic
    fun insertPeriodicAds(infoList: ArrayList<Any>): ArrayList<Any> {
        val infoListSize = infoList.size
        for (i in 0 until infoListSize) {
            val plus = 4 + 5 * i
            if (plus <= infoList.size) {
                val element = AdItem(18)
                infoList.add(plus, element)
            }
        }
        return infoList
    }
    /**
     * Uniform choice between types 1 and 2.
     */
    private fun randomAdType(): Int {
        val typePool = arrayListOf(1, 2)
        val randomIndex = java.util.Random().nextInt(typePool.size)
        return typePool[randomIndex]
    }

    /** 取出下一个推荐流广告类型（无穷轮询队列，来自网络配置）。 */
    private fun nextAdNetRecommendType(): Int {
        val types = adNetRecommendTypes
        if (types.isNullOrEmpty()) return 1
        // The pool is refilled only when empty, so for types [3, 5] calls return 3, 5, 3, 5…. A
        // new config list takes effect only after the current round drains.
        if (adNetRecommendTempTypePool.isEmpty()) adNetRecommendTempTypePool.addAll(types)
        val result = adNetRecommendTempTypePool[0]
        adNetRecommendTempTypePool.removeAt(0)
        return result
    }

    /** 取出下一个详情流广告类型（无穷轮询队列，来自网络配置）。 */
    private fun nextAdNetDetailType(): Int {
        val types = adNetDetailTypes
        if (types.isNullOrEmpty()) return 1
        // Same round-robin as the recommend pool, but fed from adNetDetailTypes. It returns 1 when
        // that list is null or empty.
        if (adNetDetailTempTypePool.isEmpty()) adNetDetailTempTypePool.addAll(types)
        val result = adNetDetailTempTypePool[0]
        adNetDetailTempTypePool.removeAt(0)
        return result
    }

    @JvmStatic
    fun insertRecommendAds(infoList: ArrayList<Any>): ArrayList<Any> {
        // Only a null detail list triggers a fetch, so an empty list from the server does not
        // cause repeated requests.
        if (adNetDetailTypes == null && TopNewApplication.getAppInstance() != null) {
            fetchAdConfig(TopNewApplication.getAppInstance())
        }
        val infoListSize = infoList.size
        for (i in 0 until infoListSize) {
            // With adGap 2, positions are 2, 5, 8…, which keeps two original items between
            // consecutive ads.
            val tempGap = (adGap + 1) * i
            val plus =
                adGap + tempGap
            if (plus <= infoList.size) {
                // When a position equals firstAdPosition, a random type 1 or 2 replaces the pool
                // type. With adGap 2 and firstAdPosition 5, the ad at index 5 is random.
                var element = if (plus == firstAdPosition) {
                    AdItem(randomAdType())
                } else {
                    AdItem(nextAdNetDetailType())
                }
                infoList.add(plus, element)
            }
        }
        return infoList
    }
    fun insertFixedAds(infoList: ArrayList<Any>): ArrayList<Any> {
        // Each check sees the size after earlier inserts, so ads land at 2, 5 and 8 with two
        // original items between them. Lists of three or fewer items get at most one ad.
        if (infoList.size>2) infoList.add(2, AdItem(2))
        if (infoList.size>5) infoList.add(5, AdItem(2))
        if (infoList.size>8) infoList.add(8, AdItem(2))
        return infoList
    }
    interface AdListener {
        fun onResult(adName: String, adId: String)
        fun onAdEvent(adInfo: DownloadAdInfo?, adId: Int)
    }
    /**
     * Receives the status callbacks relayed from the ThinDownloadManager listener. onStart fires
     * after the request is queued.
     */
    interface DownloadListener {
        fun onStart()
        fun onProgress(downloaded: Long, total: Long, percent: Int)
        fun onComplete(savePath: String?)
        fun onFail(errorCode: Int, errorMsg: String?)
    }
    @JvmStatic
    fun startDownload(
        context: WeakReference<Context?>?,
        adInfo: DownloadAdInfo,
        downloadTask: ThinDownloadManager,
        adListener: DownloadListener,
    ) {
        // Returns without any callback when the context is already collected.
        val ctx = context?.get() ?: return
        val originUri = Uri.parse(adInfo.downloadUrl)
        val directory = File(ctx.filesDir, "downloads")
        // On API N and above, files go to the app-internal files/downloads directory; older
        // versions use the public Downloads directory.
        val baseDir: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0 及以上：使用内部存储
            directory
        } else {
            // 旧版：使用外部公共下载目录
            @Suppress("DEPRECATION")
            val extDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )
            extDir
        }
        // A null pkgName yields just ".apk". A name resolving outside baseDir, for example one
        // containing "../", stops the method without callbacks.
        val destinationFile = File(baseDir, "${adInfo.pkgName ?: ""}.apk")
        if (!isInsideDir(baseDir, destinationFile)) {
            return
        }
        // 删除已存在的旧文件
        val destinationUri = Uri.parse(destinationFile.path)
        // A stale APK with the same name is removed first. A failure is only logged and the
        // download still proceeds.
        try {
            var file = File(destinationUri.path!!)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Captured by the listener, so a 416 failure re-queues the same request once. onFail is
        // still reported before that retry.
        var mRetried = false
        val task = DownloadRequest(originUri)
            .setRetryPolicy(DefaultRetryPolicy())
            .setDestinationURI(destinationUri)
            .setDeleteDestinationFileOnFailure(true)
            .setPriority(
                DownloadRequest.Priority.HIGH
            )
            .setStatusListener(object : DownloadStatusListenerV1 {
                override fun onDownloadComplete(task: DownloadRequest?) {
                    LogUtil.e(">>> ${task?.downloadId}")
                    adListener.onComplete(task?.getDestinationURI()?.path)
                }

                override fun onDownloadFailed(task: DownloadRequest?, errorCode: Int, msg: String?) {
                    LogUtil.e(">>> ${task?.downloadId} " + " >>> $errorCode" + "  >>> $msg")
                    adListener.onFail(errorCode, msg)
                    if (errorCode == 416 && !mRetried) {
                        downloadTask.add(task)
                        mRetried = true
                    }
                }

                override fun onProgress(task: DownloadRequest?, downloadBytes: Long, totalBytes: Long, percent: Int) {
                    LogUtil.e(">>> ${task?.downloadId} >>> $downloadBytes >>> $totalBytes >>> $percent")
                    adListener.onProgress(downloadBytes, totalBytes, percent)
                }
            })
        downloadTask.add(task)
        adListener.onStart()
    }
    /**
     * Requires the canonical path to start with the base plus a separator, so the base itself and
     * siblings like "downloads2" are rejected. Any I/O error counts as outside.
     */
    private fun isInsideDir(base: File, file: File): Boolean {
        return try {
            file.canonicalPath.startsWith(base.canonicalPath + File.separator)
        } catch (e: Exception) {
            false
        }
    }
    @JvmStatic
    fun refreshAdConfig(context: Context) {
        // Applying the cached config first makes adList usable before the network answers, and
        // sets the configVersion sent to the server.
        val sp = SPUtil.getInstance(context)
        val key = "AD_CONFIG_INFO"

        // 1. 读取本地广告配置
        val localJson = sp.getString(key, "")
        if (TextUtils.isEmpty(localJson)) {
            // 清空配置版本号
            configVersion = ""
        } else {
            val localConfig = GsonUtil.GsonToBean(localJson, AdConfigInfo::class.java)
            applyAdConfig(localConfig)
        }

        // 2. 请求最新的广告配置
        val params = hashMapOf<String, Any>()
        params["type"] = AppUtil.getPhone_model()
        params["userid"] = SPUtil.getInstance(context).getString("userid_newtop", "")
        params["and_version"] = AppUtil.getVersionCode(context)
        params["channel"] = AppUtil.getChannel(context)
        /**
         * 当前版本配置
         */
        params["config_version"] = configVersion
        params[""] = 1
        val tempParams: HashMap<String, Any> = params
        val paramsStr = GsonUtil.GsonString(tempParams)
        ApiClient.getInstance().requestData(
            "news.ExchangeHandler.getAdConfigN",
            paramsStr,
            object : NetCallBack<JsonObject>() {
                override fun success(`object`: JsonObject?) {
                    parseResponse(`object` as JsonObject)
                }

                fun parseResponse(jsonObject: JsonObject) {
                    val newJson = jsonObject.toString()
                    val oldBean = GsonUtil.GsonToBean(newJson, AdConfigInfo::class.java)
                    // 1) 比较版本号：无变化就不保存
                    val newVersion = oldBean.configVersion
                    // An unchanged version means nothing is stored and adList stays as it is.
                    if (newVersion == configVersion) return

                    // 2) 版本号有变化 -> 保存 newJson
                    SPUtil.getInstance(context).putString(key, jsonObject.toString())

                    // 3) 更新内存数据
                    applyAdConfig(oldBean)

                }

                override fun onfail(errorRes: String?, errorCode: Int, throwable: Throwable?) {
                }
            })

    }
    /**
     * adList is replaced, not merged. Null fields become an empty version string and an empty
     * list.
     */
    fun applyAdConfig(adConfigInfo: AdConfigInfo) {
        configVersion = adConfigInfo.configVersion ?: ""
        adList = adConfigInfo.adJa ?: arrayListOf()
    }
    @JvmStatic
    fun pickAd(adtype: Int): AdInfo? {
        val matches = ArrayList<AdInfo>()
        for (item in adList) {
            if (item.AD_ID == adtype) {
                matches.add(item)
            }
        }
        if (matches.isEmpty()) {
            return null
        }
        return matches[Random.nextInt(0, matches.size)]
    }
}
