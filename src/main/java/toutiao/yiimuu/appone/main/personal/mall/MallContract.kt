/*
 * Backs a shop screen that shows banners, a money balance and a page of products. MallModel adds
 * the caller's parameters to the common ones from requestMap and sends them through ApiClient.
 * MallPresenter starts each request on the network executor, then moves to the main thread and
 * hands the result to the MallView only if the view is still active. Banner responses become an
 * Entity, and product responses become a title plus a list of Product read from the "ja" array.
 * The companion helper pulls http URLs out of quoted text.
 */
package toutiao.yiimuu.appone.main.personal.mall

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quadario.common.mvpBase.BaseModel
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.mvpBase.BaseView
import com.quadario.common.net.NetCallBack
import com.quadario.common.utils.AppUtil2
import com.quadario.common.utils.GsonUtil
import toutiao.yiimuu.appone.net.ApiClient
import java.io.Serializable

class MallContract {

    /**
     * Screen contract: loadDataSuccess and loadDataFail come from BaseView with Entity, while the
     * product calls have their own success and error methods.
     */
    interface MallView : BaseView<Entity> {
        fun showBalance(balance: Double)
        fun showProducts(products: List<Product>?, title: String)
        fun showProductsError(code: Int?, message: String?)
    }

    class MallModel : BaseModel() {

        /**
         * Sends no extra parameters, only what requestMap adds to an empty map.
         */
        fun requestBanners(context: Context, callback: NetCallBack<JsonObject>) {
            val params = requestMap(context, HashMap())
            ApiClient.getInstance().request("news.MallHandler.findBanner", params, callback)
        }

        /**
         * The page is passed through without checks, so the caller decides which number the first
         * page uses.
         */
        fun requestProducts(context: Context, page: Int, callback: NetCallBack<JsonObject>) {
            val params = HashMap<String, Any>().apply {
                // Only cPage changes between calls; the hot flag and category are the same for
                // every page.
                put("cPage", page)
                put("ishot", 1)
                put("categoryid", 3)
            }
            val request = requestMap(context, params)
            ApiClient.getInstance().request("news.MallHandler.findProductN", request, callback)
        }
    }

    /**
     * 使用View之前先判断其是否为空，并通过isActive()检查
     * */
    class MallPresenter(view: MallView) : BasePresenter<MallModel, MallView>(view) {

        override fun createModel(): MallModel {
            return MallModel()
        }

        /**
         * Stays 0.0 until an intent is applied. loadBanners shows the server's money but never
         * writes it here.
         */
        var balance = 0.0

        /**
         * The field is set before the view check, so the value is kept even when the view is
         * inactive and nothing is shown.
         */
        fun applyBalanceIntent(intent: Intent?) {
            // A null intent or a missing extra both give 0.0.
            balance = intent?.getDoubleExtra("intent:balance", 0.0) ?: 0.0
            // An inactive or null view skips the display, and nothing re-shows the balance later.
            if (view?.isActive() == true) {
                view?.showBalance(balance)
            }
        }

        /**
         * On success the view gets loadDataSuccess first and then showBalance, so the server's
         * money replaces any balance shown from an intent.
         */
        fun loadBanners(context: Context) {
            // The request starts on the network executor, not the calling thread.
            appExecutors.networkIO().execute {
                model?.requestBanners(context, object : NetCallBack<JsonObject>() {
                    override fun success(result: JsonObject) {
                        handleBanners(result)
                    }

                    // The banner JSON is parsed on the main thread, after the active check, so
                    // parsing is skipped when the view is gone.
                    fun handleBanners(jsonElement: JsonObject) {
                        appExecutors.mainThread()
                            .execute {
                                // Whether the view is active is checked on the main thread when
                                // the result is delivered, not when the request was sent.
                                val active = view?.isActive() == true
                                if (active) {
                                    val bannerData = GsonUtil.GsonToBean(
                                        jsonElement.toString(),
                                        Entity::class.java
                                    )
                                    view?.loadDataSuccess(bannerData)
                                    // A null money from the server is shown as 0.0.
                                    view?.showBalance(bannerData.money ?: 0.0)
                                }
                            }
                    }

                    override fun onfail(message: String?, code: Int, e: Throwable) {
                        appExecutors.mainThread().execute {
                            val active = view?.isActive() == true
                            if (active) {
                                view?.loadDataFail(message)
                            }
                        }
                    }
                })
            }
        }

        /**
         * Each call fetches one page, and results are not merged here; the view receives only that
         * page's list.
         */
        fun loadProducts(context: Context, page: Int) {
            appExecutors.networkIO().execute {
                model?.requestProducts(context, page, object : NetCallBack<JsonObject>() {
                    override fun success(result: JsonObject) {
                        handleProducts(result)
                    }

                    fun handleProducts(jsonElement: JsonObject) {
                        // "title" is read just below, outside the try, so a missing or non-string
                        // title is not handled by this method's catch.
                        var tmpProducts: ArrayList<Product>?
                        val title = jsonElement.get("title").asString
                        // A missing "ja" array or a parse failure gives null products, so the view
                        // is still called rather than the error path.
                        tmpProducts = try {
                            val productsJson = jsonElement.getAsJsonArray("ja").toString()
                            GsonUtil.jsonToList(productsJson, Product::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        // Parsing runs before this hop, so the main thread only delivers the
                        // result.
                        appExecutors.mainThread().execute {
                            val active = view?.isActive() == true
                            if (active) {
                                view?.showProducts(tmpProducts, title)
                            }
                        }
                    }

                    // The failure code is always a non-null Int here, even though
                    // showProductsError accepts null.
                    override fun onfail(message: String?, code: Int, e: Throwable) {
                        appExecutors.mainThread().execute {
                            val active = view?.isActive() == true
                            if (active) {
                                view?.showProductsError(code, message)
                            }
                        }
                    }
                })
            }
        }

    }

    /**
     * Both this banner response and the product response use the "ja" key for their lists.
     */
    data class Entity(
        // @SerializedName ：给变量取别名
        @SerializedName("ja")
        val banners: List<Banner>?,
        val money: Double?
    ) : Serializable

    data class Banner(
        val id: Long?,
        val title: String?,
        @SerializedName("image_url")
        val imageUrl: String?,
        val url: String?,
        val isOpen: Int?,
        val desc: String?,
        @SerializedName("date_time")
        val dateTime: Long?
    ) : Serializable

    /**
     * The type field defaults to 3 when the constructor is called from Kotlin without it.
     */
    data class Product(
        @SerializedName("pcid")
        var id: Long?,
        var type: Int = 3,
        var title: String?,
        var price: Double?,
        var offerPrice: Double?,
        @SerializedName("rnum")
        val personNum: Int?,
        @SerializedName("image_url")
        val imageUrls: String?,
        val desc: String?,
        @SerializedName("date_time")
        val dateTime: Long?
    ) : Serializable

    companion object {
        fun extractHttpUrls(content: String?): List<String>? {
            return if (!TextUtils.isEmpty(content)) {
                val urlList = mutableListOf<String>()
                // content is non-null here because TextUtils.isEmpty treats null as empty.
                content!!.split("\"").forEach {
                    // Pieces are kept in the order they appear, and duplicates are not removed.
                    if (AppUtil2.isHttpUrl(it)) {
                        urlList.add(it)
                    }
                }
                urlList
            } else {
                null
            }
        }
    }
}
