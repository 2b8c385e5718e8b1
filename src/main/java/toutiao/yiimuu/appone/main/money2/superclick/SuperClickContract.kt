/*
 * MVP contract for a task list screen: the model posts named requests through ApiClient, and the
 * presenter runs them on the network executor, then moves back to the main thread before touching
 * the view. loadTasks fetches the list, parses it into TaskEntity and passes it to
 * loadDataSuccess. submitTask reports one task by pcid and type, and passes the gold value from
 * the response to onGoldUpdated. Both paths drop results once the view is inactive and send
 * failures to loadDataFail.
 */
package toutiao.yiimuu.appone.main.money2.superclick

import android.content.Context
import android.content.Intent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quadario.common.mvpBase.BaseModel
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.mvpBase.BaseView
import com.quadario.common.net.NetCallBack
import com.quadario.common.utils.GsonUtil
import com.quadario.common.utils.LogUtil
import java.io.Serializable
import java.util.HashMap
import toutiao.yiimuu.appone.ad3.DownloadAdInfo
import toutiao.yiimuu.appone.net.ApiClient

class SuperClickContract {

    /**
     * type, title and status are var, so a parsed item can be updated in place, while pcid stays
     * fixed as the task's identity.
     */
    data class TaskItem(
        val pcid: Long,
        var type: Int,
        var title: String,
        val gold: Int,
        val shortName: String?,
        val channelType: Int,
        var status: Int,
        val desc: String?
    ) : Serializable {
        override fun toString(): String {
            return "Task(pcid=$pcid, type=$type, title=$title, gold=$gold, shortName=$shortName, " +
                    "channelType=$channelType, status=$status, desc=$desc)"
        }
    }

    /**
     * begin defaults to false, so a batch built from tasks alone is marked as not started.
     */
    data class TaskBatch(
        val tasks: List<TaskItem>,
        val begin: Boolean = false
    ) : Serializable {
        override fun toString(): String {
            return "DoubleTask(tasks=$tasks, begin=$begin)"
        }
    }

    /**
     * Gson maps the JSON keys ja and secondtime onto these fields. tasks is left null when ja is
     * absent, so readers must handle null as well as an empty list.
     */
    data class TaskEntity(
        @SerializedName("ja") val tasks: List<TaskItem>?,
        @SerializedName("secondtime") val secondTime: Long,
    ) : Serializable {
        override fun toString(): String {
            return "Entity(tasks=$tasks, secondTime=$secondTime)"
        }
    }

    /**
     * Adds a per-task gold callback to the load success and failure callbacks from BaseView.
     */
    interface SuperClickView : BaseView<TaskEntity> {
        fun onGoldUpdated(pcid: Long, gold: Int)
    }

    interface ResultCallback {
        fun onResultText(text: String, pcid: Long, type: Int, desc: String?)

        fun onResultItem(item: DownloadAdInfo, pcid: Long, type: Int, status: Int)
    }

    class SuperClickModel : BaseModel() {

        fun fetchTasks(context: Context, callback: NetCallBack<JsonObject>) {
            val map = HashMap<String, Any>()
            // The map stays empty, so the fetch adds no parameters of its own to the request that
            // requestMap builds.
            val json = requestMap(context, map)

            ApiClient.getInstance().requestData("news.UserVipHandler.getChaoJiDian", json, callback)
        }

        fun updateTask(context: Context, pcid: Long, type: Int, callback: NetCallBack<JsonObject>) {
            val map = HashMap<String, Any>()
            // pcid and type are the only parameters, and they identify which task the server
            // updates.
            map["pcid"] = pcid
            map["type"] = type
            val json = requestMap(context, map)

            ApiClient.getInstance().requestData("news.UserVipHandler.setChaoJiDian", json, callback)
        }
    }

    class SuperClickPresenter(view: SuperClickView) : BasePresenter<SuperClickModel, SuperClickView>(view) {

        override fun createModel(): SuperClickModel {
            return newModel()
        }

        protected fun newModel(): SuperClickModel {
            return SuperClickModel()
        }

        fun handleIntent(intent: Intent) {}

        fun loadTasks(context: Context) {
            // Network calls run on the networkIO executor, and each callback below posts its view
            // work back to mainThread.
            appExecutors.networkIO().execute {
                model?.fetchTasks(context, object : NetCallBack<JsonObject>() {
                    override fun success(jsonElement: JsonObject) {
                        onJsonReceived(jsonElement)
                    }

                    fun onJsonReceived(jsonElement: JsonObject) {
                        appExecutors.mainThread().execute {
                            // Skips the update when the view is no longer active, so a closed
                            // screen does not receive late results.
                            if (view?.isActive == true) {
                                LogUtil.e("gson >> $jsonElement")
                                // The JsonObject is turned back into a string so that GsonUtil can
                                // bind it to TaskEntity.
                                val json = jsonElement.toString()
                                val base = GsonUtil.GsonToBean(json, TaskEntity::class.java)

                                view?.loadDataSuccess(base)
                            }
                        }
                    }

                    override fun onfail(s: String?, code: Int, e: Throwable) {
                        appExecutors.mainThread().execute {
                            if (view?.isActive == true) {
                                view?.loadDataFail(s)
                            }
                        }
                    }
                })
            }
        }

        fun submitTask(context: Context, pcid: Long, type: Int) {
            appExecutors.networkIO().execute {
                model?.updateTask(context, pcid, type, object : NetCallBack<JsonObject>() {

                    override fun success(jsonElement: JsonObject) {
                        appExecutors.mainThread().execute {
                            if (view?.isActive == true) {
                                // Expects the response to carry an integer gold field, which is
                                // forwarded together with the pcid that was submitted.
                                val gold = jsonElement.get("gold").asInt
                                view?.onGoldUpdated(pcid, gold)
                            }
                        }
                    }

                    // Uses the same loadDataFail as the list fetch and passes only the message, so
                    // code and e are not forwarded to the view.
                    override fun onfail(s: String?, code: Int, e: Throwable) {
                        appExecutors.mainThread().execute {
                            if (view?.isActive == true) {
                                view?.loadDataFail(s)
                            }
                        }
                    }

                })
            }
        }

    }
}
