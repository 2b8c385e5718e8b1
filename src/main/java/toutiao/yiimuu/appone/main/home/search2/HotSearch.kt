/*
 * Fetches a list of hot search entries and hands it to a view through a model and presenter pair.
 * HotSearchPresenter.loadHotItems moves onto the network executor and asks HotSearchModel to
 * enqueue a Retrofit call. It then posts the outcome back through the main-thread executor. There
 * a non-null body goes to loadDataSuccess, and a failure or a missing body goes to loadDataFail,
 * but only while the view reports itself active.
 */
package toutiao.yiimuu.appone.main.home.search2

import com.quadario.common.mvpBase.BaseModel
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.mvpBase.BaseView
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import toutiao.yiimuu.appone.net.ApiClient

class HotSearch {

    interface HotSearchView : BaseView<@JvmSuppressWildcards List<HotSearchItem>>

    class HotSearchModel : BaseModel() {

        /**
         * If apiService or the returned call is null, nothing is enqueued and the callback is
         * never invoked, so the view gets neither a success nor a failure.
         */
        fun loadHotItems(callback: Callback<List<HotSearchItem>>) {
            ApiClient.getInstance().apiService?.let {
                it.fetchRawList("http://api.m.sm.cn/rest?method=tools.hot&size=0&from=PARTNER_ID")
                        ?.run {
                            enqueue(callback)
                        }
            }
        }
    }

    class HotSearchPresenter(view: HotSearchView) : BasePresenter<HotSearchModel, HotSearchView>(view) {

        override fun createModel() = newModel()

        protected fun newModel() = HotSearchModel()

        fun loadHotItems() {
            appExecutors.networkIO().execute {
                // Both branches re-post to the main-thread executor and test isActive first, so a
                // result that arrives after the view has gone is dropped.
                model?.loadHotItems(object : Callback<List<HotSearchItem>> {
                    override fun onFailure(call: Call<List<HotSearchItem>>, t: Throwable) {
                        appExecutors.mainThread().execute {
                            if (view?.isActive == true) {
                                // t.message can be null, so loadDataFail may receive null.
                                view?.loadDataFail(t.message)
                            }
                        }
                    }

                    override fun onResponse(call: Call<List<HotSearchItem>>, response: Response<List<HotSearchItem>>) {
                        appExecutors.mainThread().execute {
                            if (view?.isActive == true) {
                                // Retrofit gives a null body for a non-2xx response, so an HTTP
                                // error is reported through loadDataFail.
                                val body = response.body()
                                if (body != null) {
                                    view?.loadDataSuccess(body)
                                } else {
                                    view?.loadDataFail(response.message())
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Serializable, so items can be put into a Bundle or an Intent extra.
     */
    data class HotSearchItem(val title: String, val hot_flag: Int, val url: String) : Serializable {
        override fun toString(): String {
            return "SmSearchItem(title=$title, hot_flag=$hot_flag, url=$url)"
        }
    }
}
