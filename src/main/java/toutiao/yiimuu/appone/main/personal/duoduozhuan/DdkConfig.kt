package toutiao.yiimuu.appone.main.personal.duoduozhuan

import java.io.Serializable

/**
 * Answer of news.DdkTaskHandler.getDdkConfig: the watch-ads task (kggJo), the read-hot-articles task (krwJo) and
 * the daily and time-limited task lists shown in the two tabs.
 */
data class DdkConfig(
    val kggJo: DuoduoZhuanTaskItem,
    val krwJo: DuoduoZhuanTaskItem,
    val dailyJa: ArrayList<DuoduoZhuanTaskItem>,
    val limitJa: ArrayList<DuoduoZhuanTaskItem>
) : Serializable {

    /**
     * One task: time is the cool-down left in ms, trule the seconds (or articles) a visit takes, gold the reward
     * of one completion, currNum/maxNum today's completions; status 1 = done.
     */
    data class DuoduoZhuanTaskItem(
        val title: String?,
        val desc: String?,
        val ruleDesc: String?,
        val icon: String?,
        val gold: Int,
        val maxNum: Int,
        val currNum: Int,
        val time: Long,
        val url: String?,
        val pcid: Int,
        val trule: Int,
        val type: Int,
        val status: Int
    ) : Serializable
}
