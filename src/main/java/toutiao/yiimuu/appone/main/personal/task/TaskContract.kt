/*
 * Fetches the task hall list through "news.TaskHandler.taskHall" and shows it on a task screen.
 * TaskPresenter starts the request on the networkIO executor. Both the success and the failure
 * paths are posted to the mainThread executor before the view is checked for activity and updated.
 * The "ja" array of the reply is parsed into Entity objects. A pcid read from the launching Intent
 * is stored separately for callers to fetch.
 */
package toutiao.yiimuu.appone.main.personal.task

import android.content.Context
import android.content.Intent
import com.google.gson.JsonObject
import com.quadario.common.mvpBase.BaseModel
import com.quadario.common.mvpBase.BasePresenter
import com.quadario.common.mvpBase.BaseView
import com.quadario.common.net.NetCallBack
import com.quadario.common.utils.GsonUtil
import toutiao.yiimuu.appone.net.ApiClient
import java.io.Serializable

class TaskContract {
    /**
     * task
     */
    data class Entity(
            var pcid: Long,
            var type: Int = 1 , // 类型
            var gold: Int, // 金币
            var status: Int, // 状态
            var desc: String // 详情描述
    ) : Serializable

    /**
     * TaskView
     */
    interface TaskView : BaseView<List<Entity>> {

    }

    class TaskModel : BaseModel() {

        /*
        *  任务大厅列表
        * */
        fun fetchTaskHall(context: Context, callback: NetCallBack<JsonObject>) {
            val param = requestMap(context, HashMap<String, Any>())
            ApiClient.getInstance().requestData("news.TaskHandler.taskHall", param, callback)
        }
    }

    class TaskPresenter(view: TaskView) : BasePresenter<BaseModel, TaskView>(view) {
        private var pcid: Long? = null

        override fun createModel(): BaseModel? {
            return createTaskModel()
        }

        protected fun createTaskModel(): TaskModel? {
            return TaskModel()
        }

        fun loadPcid(intent: Intent?) {
            // A null intent leaves pcid null, while a non-null intent without the extra yields 0L.
            pcid = intent?.getLongExtra("pcid",0L)
        }

        fun loadTasks(context: Context) {
            // The model call is issued from the network IO executor, and its callback is passed
            // through addCallback before being handed to the model.
            appExecutors.networkIO().execute(Runnable {
                (getModel() as TaskModel?)?.fetchTaskHall(context, addCallback(object : NetCallBack<JsonObject>() {
                    override fun success(o: JsonObject) {
                        handleTasks(o)
                    }


                    override fun onfail(message: String?, code: Int, error: Throwable) {
                        // The view is touched only from the main-thread executor, since this
                        // callback can arrive off the main thread.
                        appExecutors.mainThread().execute(Runnable {
                            if ((getView() as TaskView?)?.isActive() == true) {
                                (getView() as TaskView?)?.loadDataFail(message)
                            }
                        })
                    }
                }))
            })
        }

        private fun handleTasks(jsonElement: JsonObject) {
            appExecutors.mainThread().execute(Runnable {
                // The activity check comes before parsing, so an inactive view skips the Gson work
                // entirely.
                if ((getView() as TaskView?)?.isActive() != true) {
                    return@Runnable
                }
                // Parsing runs inside the main-thread runnable, so a large "ja" array is
                // deserialized on that executor.
                val json: String = jsonElement.getAsJsonArray("ja").toString()
                val taskList = GsonUtil.jsonToList(json, Entity::class.java)
                (getView() as TaskView?)?.loadDataSuccess(taskList)
            })
        }

        fun getPcid(): Long? {
            return pcid
        }
    }


}
